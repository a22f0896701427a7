package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.ChangeEvents;
import com.ixrino.cloudmessage.observable.EventsListeners;
import com.ixrino.cloudmessage.observable.ListinerCategory;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.viewholder.ViewHolderMyMessage;

import java.util.List;

/**
 * AdapterMyMessage Class
 *
 */
public class AdapterMyMessage extends AdapterMessage {

    /* A Boolean that specify to show or not the check boxes in activity */
    private boolean isShowChkBoxes;

    /**
     * Constructor
     *
     * @param context
     * @param resId The resources Id for the inflated layout
     * @param list  The list that holds data of the cells
     */
    public AdapterMyMessage(Context context, int resId, List<BaseModel> list) {
        super(context, resId, list);
    }


    /**
     * set IsShowChkBoxe by a boolean
     *
     * @param isShowChkBoxe
     */
    public void setShowChkBoxes(boolean isShowChkBoxe) {
        this.isShowChkBoxes = isShowChkBoxe;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of an appropriate type before using.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderMyMessage viewHolder;

        //Create new views.
        if (convertView == null) {
            convertView = getInflater().inflate(getResource(), null);
        }
        // If getItem throws IndexOutOfBoundsException, a LISTING RELOAD event is broadcast and the
        // exception is tracked. The view is then returned without being bound for this position,
        // so it can still show an earlier row. Other exceptions are not caught.
        try {
            viewHolder = (ViewHolderMyMessage) convertView.getTag();
            if (viewHolder == null) {
                //Create and initialize viewholder for this row's view.
                viewHolder = new ViewHolderMyMessage(getContext(), convertView);
                convertView.setTag(viewHolder);
            }

            //Use information from data model object to set view
            SavedMessage myMessage = (SavedMessage) getItem(position);
            // The checkbox flag is pushed on every bind, so recycled rows follow setShowChkBoxes.
            viewHolder.setShowChkBoxes(isShowChkBoxes);
            viewHolder.updateView(myMessage);
        } catch (IndexOutOfBoundsException ex) {
            EventsListeners.getInstance().broadCastEvent(ListinerCategory.LISTING, ChangeEvents.RELOAD, null);
            DebugHelper.trackException(ex);
        }
        return convertView;
    }


    /**
     * Set the updated messages array.
     *
     * @param data
     */
    public void setMessagesArray(List<BaseModel> data) {
        // Replaces only the list behind getAllData and getCount; the list is not refreshed here.
        super.setData(data);
    }

}
