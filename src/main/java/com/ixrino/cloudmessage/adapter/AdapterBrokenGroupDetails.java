package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.viewholder.ViewHolderBrokenGroups;

import java.util.List;

/**
 * This Class will be used as custom aapter to show Broke Group details
 *
 */
public class AdapterBrokenGroupDetails extends AdapterGroups{


    /**
     * Uses the layout id and count of AdapterGroups; only the row holder differs.
     */
    public AdapterBrokenGroupDetails(Context context, int resId, List<BaseModel> allData) {
        super(context, resId, allData);
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The input position of adapter.
     * @param convertView the view that we rendered.
     * @param parent      The location of converView.
     * @return The altered view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBrokenGroups viewHolder;
        /* Create new views.*/
        if (convertView == null) {
            // The layout id comes from getResId because resId is private in AdapterGroups. Passing
            // the parent with false applies its layout params without attaching the row.
            convertView = getInflater().inflate(getResId(), parent, false);

            //Create and initialize viewholder for this row's view.
            viewHolder = new ViewHolderBrokenGroups(getContext(), convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row must already carry a ViewHolderBrokenGroups tag. Items are read from
            // getAllData and must be StrongGroupListingObject.
            viewHolder = (ViewHolderBrokenGroups) convertView.getTag();
        }

        //Use information from data model object to set view
        viewHolder.updateView(((StrongGroupListingObject) getAllData().get(position)));

        return convertView;
    }



}
