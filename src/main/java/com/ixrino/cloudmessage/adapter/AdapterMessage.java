package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.viewholder.ViewHolderMessage;

import java.util.List;

/**
 * AdapterMessage Class
 *
 */
public class AdapterMessage extends AdapterBase {
    /* The resources Id for the inflated layout*/
    private int resource;

    /**
     * Constructor
     *
     * @param context
     * @param resourceId   The resources Id for the inflated layout
     * @param textViewList The list that holds data of the cells
     */
    public AdapterMessage(Context context, int resourceId, List<BaseModel> textViewList) {
        super(context, resourceId, textViewList);
        this.resource = resourceId;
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
        ViewHolderMessage viewHolder;

        //Create new views.
        if (convertView == null) {
            // With a null parent, the root layout_ attributes of the row layout are not applied.
            convertView = getInflater().inflate(resource, null);
        }
        // The tag is read even for a fresh view; a null tag means a holder is created here.
        viewHolder = (ViewHolderMessage) convertView.getTag();
        if (viewHolder == null) {
            //Create and initialize viewholder for this row's view.
            viewHolder = new ViewHolderMessage(getContext(), convertView);
            convertView.setTag(viewHolder);
        }

        //Use information from data model object to set view
        SavedMessage myMessage = (SavedMessage) getItem(position);
        // The item comes from getItem, the list setData installs, and must be a SavedMessage.
        viewHolder.updateView(myMessage);
        return convertView;
    }

    /**
     * Get The resources Id for the inflated layout
     *
     * @return
     */
    public int getResource() {
        // AdapterMyMessage inflates with this id because the field is private.
        return resource;
    }

}
