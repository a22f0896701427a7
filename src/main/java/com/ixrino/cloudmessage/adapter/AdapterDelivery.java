package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.viewholder.ViewHolderDeliveryReport;

import java.util.List;

/**
 * This Class will be used as custom aapter to show audience of delivery reports
 *
 */
public class AdapterDelivery extends AdapterBase {

    /* The resources Id for the inflated layout*/
    private int resId;
    /* isInbox is true if this delivery report is for inbox message*/
    private boolean isInbox;
    /* isBroadcasted is true if this message is for is broadcasted to audience*/
    private boolean isBroadcasted;
    /* regStatus to show if the status of the contact is updated */
    private boolean isStatusUpdated;


    /**
     * Constructor
     *
     * @param context
     * @param resId        The resources Id for the inflated layout
     * @param deliveryList The list that holds data of the cells.
     * @param isBroadcast  Represents if the message is broadcasted to audience or not
     * @param isInbox      Represents if there are delivery reports for Inbox
     */
    public AdapterDelivery(Context context, int resId, List<BaseModel> deliveryList, boolean isBroadcast, boolean isInbox) {
        // isStatusUpdated is not set here and stays false until setStatusUpdated is called.
        super(context, resId, deliveryList);
        this.resId = resId;
        this.isInbox = isInbox;
        this.isBroadcasted = isBroadcast;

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


        ViewHolderDeliveryReport viewHolder;
        /* Create new views.*/
        if (convertView == null) {
            // Inflated against the parent without attaching, so its layout params apply.
            convertView = getInflater().inflate(resId, parent, false);
        }

        // The tag is read even for a freshly inflated view; a null tag means a holder is created
        // below.
        viewHolder = (ViewHolderDeliveryReport) convertView.getTag();
        if (viewHolder == null) {
            //Create and initialize viewholder for this row's view.
            viewHolder = new ViewHolderDeliveryReport(getContext(), convertView);
            //Remember the viewholder, so we can directly access the UIcontrols without looking them up.
            convertView.setTag(viewHolder);
        }

        // One holder serves many positions, so position and all flags are reapplied on each bind
        // before updateView.
        viewHolder.setPosition(position);
        viewHolder.setBroadcasted(isBroadcasted);
        viewHolder.setInbox(isInbox);
        viewHolder.setStatusUpdated(isStatusUpdated);
        // getItem reads the list setData installs.
        viewHolder.updateView(getItem(position));
        return convertView;
    }

    /**
     * Set isStatusUpdated by status.
     *
     * @param status
     */
    public void setStatusUpdated(boolean status) {
        // Takes effect when rows are next bound; the list is not refreshed here.
        isStatusUpdated = status;
    }
}
