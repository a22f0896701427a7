package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.viewholder.ViewHolderContacts;

import java.util.List;

/**
 * Contact rows. The holder is kept under a keyed tag instead of the plain tag.
 */
public class AdapterContacts extends AdapterBase {

    /* The resources Id for the inflated layout*/
    private int resId;
    /* The selected contacts*/
    private List<Group> selectedContacts;
    /* regStatus to show if the status of the contact is updated */
    private boolean isStatusUpdated;

    /**
     * Constructor
     *
     * @param context
     * @param resId            The resources Id for the inflated layout
     * @param contacts         The list that holds data of the cells
     * @param selectedContacts The selected contacts
     */
    public AdapterContacts(Context context, int resId, List<BaseModel> contacts, List<Group> selectedContacts) {
        super(context, resId, contacts);
        this.resId = resId;
        this.selectedContacts = selectedContacts;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderContacts viewHolder;
        /* Create new views.*/
        if (convertView == null) {
            // setTag with a key needs a resource id, so R.string.holder_key serves as that key.
            // The holder must be read back with the same key.
            convertView = getInflater().inflate(resId, parent, false);
            //Create and initialize viewholder for this row's view.
            viewHolder = new ViewHolderContacts(getContext(), convertView, selectedContacts, isStatusUpdated);
            //Remember the viewholder, so we can directly access the UIcontrols without looking them up.
            convertView.setTag(R.string.holder_key, viewHolder);
        } else {
            //get the viewholder
            viewHolder = (ViewHolderContacts) convertView.getTag(R.string.holder_key);
        }

        // The row is read from getAllData, not from getItem.
        BaseModel row = getAllData().get(position);
        // The holder captured these values at creation, so they are pushed again on every bind.
        // Without this, later setStatusUpdated calls would not reach recycled rows.
        viewHolder.setSelectedContacts(selectedContacts);
        viewHolder.setStatusUpdated(isStatusUpdated);
        viewHolder.updateView(row);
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
