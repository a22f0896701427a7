package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.viewholder.ViewHolderManageCustomGroups;

import java.util.List;

/**
 * This Class will be used as custom aapter to show custom groups
 *
 */
public class AdapterGroups extends AdapterBase implements Filterable {

    /* The resources Id for the inflated layout*/
    private int resId;
    /*To set EditModeOff*/
    private boolean isEditModeOff = true;

    /**
     * Constructor
     *
     * @param context
     * @param resId    The resources Id for the inflated layout.
     * @param allGroup The list that holds data of the cells.
     */
    public AdapterGroups(Context context, int resId, List<BaseModel> allGroup) {
        super(context, resId, allGroup);
        this.resId = resId;
    }

    /**
     * Same as the base count: a null list gives 0 rows.
     */
    @Override
    public int getCount() {
        return getAllData() != null ? getAllData().size() : 0;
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
        ViewHolderManageCustomGroups viewHolder;
        /* Create new views.*/
        if (convertView == null) {
            // Only a view inflated here gets a holder, so a recycled view must already carry a
            // ViewHolderManageCustomGroups tag.
            convertView = getInflater().inflate(resId, parent, false);

            //Create and initialize viewholder for this row's view.
            viewHolder = new ViewHolderManageCustomGroups(getContext(), convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderManageCustomGroups) convertView.getTag();
        }

        // Every item must be a StrongGroupListingObject.
        StrongGroupListingObject groupObject = (StrongGroupListingObject) getAllData().get(position);
        // This class never changes isEditModeOff, so every row is bound with edit mode off.
        viewHolder.setEditModeOff(isEditModeOff);
        //Use information from data model object to set view
        viewHolder.updateView(groupObject);

        return convertView;
    }

    /**
     * Get the resources Id for the inflated layout.
     *
     * @return Returns the resources Id for the inflated layout.
     */
    public int getResId() {
        // AdapterBrokenGroupDetails inflates with this id because resId is private.
        return resId;
    }

}
