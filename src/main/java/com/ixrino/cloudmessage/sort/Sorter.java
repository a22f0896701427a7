/*
 * Holds the app-wide message sort mode in a static field, turns it into a comparator on request,
 * and lets the user pick a new mode from a dialog. The mode starts from the default filter Utility
 * reports when the class loads. It is replaced only through setSortingParams. Each call to
 * getApplicationSortComparator builds fresh comparator objects. Every mode other than plain date
 * order pairs a primary comparator with DateWiseMessageSorter in a ComparatorChain.
 */
package com.ixrino.cloudmessage.sort;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.commands.SortCommand;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.predicates.ComparatorChain;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.ScreenUtils;
import com.ixrino.cloudmessage.utils.Utility;

import java.util.Comparator;

public class Sorter {

    /**
     * Throws so the class is never instantiated, even through reflection; every member is static.
     */
    private Sorter() {
        throw new IllegalStateException("QCUtility class");
    }
    /**
     * Shared by all callers and read on each comparator request, so a change through
     * setSortingParams applies to the next comparator built.
     */
    private static Constants.MessageSortingParams mParams = Utility.getInstance().getDefaultSortingFilter();

    public static Comparator<BaseModel> getApplicationSortComparator() {

        // A mode with no case here yields null, so callers must handle a missing comparator.
        switch (mParams) {
            case SORT_MESSAGES_DATE_WISE:
                return new DateWiseMessageSorter();
            case SORT_UNREAD_MESSAGES_FIRST: {
                // The primary comparator is added first and DateWiseMessageSorter, which orders
                // newest first, second; the same pattern repeats in the cases below.
                ComparatorChain cc = new ComparatorChain();
                cc.addComparator(new MessageStatusSorter(Constants.MessageSortingParams.SORT_UNREAD_MESSAGES_FIRST));
                cc.addComparator(new DateWiseMessageSorter());
                return cc;

            }
            case SORT_READ_MESSAGES_FIRST: {
                ComparatorChain cc = new ComparatorChain();
                cc.addComparator(new MessageStatusSorter(Constants.MessageSortingParams.SORT_READ_MESSAGES_FIRST));
               
                cc.addComparator(new DateWiseMessageSorter());
                return cc;
            }
            case SORT_URGENT_MESSAGE_FIRST: {
                ComparatorChain cc = new ComparatorChain();
                cc.addComparator(new UrgencyWiseMessageSorter());
                cc.addComparator(new DateWiseMessageSorter());
                return cc;
            }
            case SORT_URGENT_UNREAD_MESSAGES_FIRST: {
                ComparatorChain cc = new ComparatorChain();
                cc.addComparator(new UrgentUnreadMessageSorter());
                cc.addComparator(new DateWiseMessageSorter());
                return cc;
            }
            default:
                return null;
        }
    }

    public static Constants.MessageSortingParams getSortingParams() {
        return mParams;
    }

    public static void setSortingParams(Constants.MessageSortingParams params) {
        mParams = params;
    }

    public static void showOptions(final Context mContext) {
        // A single title entry for the option dialog.
        String[] commandTypes = new String[]{mContext.getString(R.string.choose_sort_option)};
        //Create commands
        final SortCommand urgentUnreadFirst = new SortCommand(Constants.MessageSortingParams.SORT_URGENT_UNREAD_MESSAGES_FIRST);
        final SortCommand newerFirst = new SortCommand(Constants.MessageSortingParams.SORT_MESSAGES_DATE_WISE);
        final SortCommand unreadfirst = new SortCommand(Constants.MessageSortingParams.SORT_UNREAD_MESSAGES_FIRST);
        final SortCommand readfirst = new SortCommand(Constants.MessageSortingParams.SORT_READ_MESSAGES_FIRST);
        final SortCommand urgencyFirst = new SortCommand(Constants.MessageSortingParams.SORT_URGENT_MESSAGE_FIRST);


        // With the urgent feature flag on, five options are offered, otherwise only the three
        // non-urgent ones. In each call, every label must sit at the same position as its matching
        // command in the argument list that follows.
        if(AppPreference.getInstance().getBoolean(mContext,"IS_URGENT_FEATURE_ENABLED"))
        {
            ScreenUtils.executeCommandAlert(mContext, commandTypes, new CharSequence[]{mContext.getString(R.string.urgent_unread_first), mContext.getString(R.string.newer_first),mContext.getString(R.string.unread_first),mContext.getString(R.string.read_first),mContext.getString(R.string.urgent_first)}, urgentUnreadFirst, newerFirst,unreadfirst,readfirst,urgencyFirst);
        }
        else{
            ScreenUtils.executeCommandAlert(mContext, commandTypes, new CharSequence[]{mContext.getString(R.string.newer_first),mContext.getString(R.string.unread_first),mContext.getString(R.string.read_first)}, newerFirst,unreadfirst,readfirst);
        }



    }


}
