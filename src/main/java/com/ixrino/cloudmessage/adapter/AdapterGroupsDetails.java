package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.viewholder.ViewHolderGroupDetail;

import java.util.List;

/**
 * This Class will be used as custom aapter to show Group details
 *
 */
public class AdapterGroupsDetails extends AdapterBase {

    /* The resources Id for the inflated layout*/
    private int resId;
    /* The listener that is called when a user taps on "x" button */
    private View.OnClickListener clickListner;
    /* Keeps the position of group name cell that is slided */
    private int slidedPosition = -1;
    /* The listener that is called when a user tap on check box of an included or excluded los cell of exlude group */
    private CompoundButton.OnCheckedChangeListener checkChangeListner;
    /* A boolean the decide the actions of group detail cells */
    private boolean isEditMode;
    /**
     * Index of the first row whose header is exactly "Exclude". It stays 0 when there is no such
     * row or the list is null or empty. It is computed only once, in the constructor.
     */
    private int excludeMembersIndex;

    /**
     * Constructor
     *
     * @param context
     * @param resId
     * @param messages
     * @param clickListner
     */
    public AdapterGroupsDetails(Context context, int resId, List<BaseModel> messages, View.OnClickListener clickListner, CompoundButton.OnCheckedChangeListener checkChangeListner) {
        super(context, resId, messages);
        this.resId = resId;
        this.clickListner = clickListner;
        this.checkChangeListner = checkChangeListner;
        // Must run after super, since it reads getAllData.
        setExcludeMembersIndex();
    }

    /**
     * Set true if the details are in edit mode else set false.
     *
     * @param isEditMode
     */
    public void setEditMode(boolean isEditMode) {
		/*Set true if the details are in edit mode else set false*/
        this.isEditMode = isEditMode;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setSlidedPosition(int slidedPosition) {
		/*Set the slided position*/
        this.slidedPosition = slidedPosition;
    }


    /**
     * Add all the selected los of an exclude group in exclude group cell.
     *
     * @param members
     */
    public void addMemberInExcludeCell(List<StrongGroupListingObject> members) {
        //Add all the selected los of an exclude group in exclude group cell
        for (StrongGroupListingObject member : members) {
            // Members already present by equals are skipped.
            if (!getAllData().contains(member)) {
                // Appended at the end, after the Exclude header and its rows.
                getAllData().add(getAllData().size(), member);
            }
        }
        // Inserted rows shift positions, so any slid row is cleared.
        slidedPosition = -1;
        // The list was changed in place, so the view must be told to rebind.
        notifyDataSetChanged();
    }

    /**
     * Add all the selected los of an exclude group in include group cell.
     *
     * @param members
     */
    public void addMemberInIcludeCell(List<StrongGroupListingObject> members) {

        //Add all the selected los of an exclude group in include group cell
        for (StrongGroupListingObject member : members) {
            if (!getAllData().contains(member)) {
                // Every member is inserted at the same fixed index, just above the Exclude header.
                // Members therefore end up reversed: inserting A then B at 3 leaves B at 3 and A
                // at 4. Without an Exclude row the index is 0, so members go to the top.
                getAllData().add(excludeMembersIndex, member);
            }
        }
        slidedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Set Exclude members Index if an exclude members cell exist.
     */
    private void setExcludeMembersIndex() {
		/*Set Exclude members Index if an exclude members cell exist*/
        if (getAllData() != null && !getAllData().isEmpty()) {
            for (int index = 0; index < getAllData().size(); index++) {
                // The match on "Exclude" is exact and case-sensitive.
                if (((StrongGroupListingObject) getAllData().get(index)).getHeader() != null && "Exclude".equals(((StrongGroupListingObject) getAllData().get(index)).getHeader())) {
                    excludeMembersIndex = index;
                    break;
                }
            }
        }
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
        ViewHolderGroupDetail viewHolder;
		/*Create new views*/
        if (convertView == null) {
			/*inflate the view*/
            convertView = getInflater().inflate(resId, parent, false);

            //Create and initialize viewholder for this row's view.
            viewHolder = new ViewHolderGroupDetail(getContext(), convertView, position, this, clickListner, checkChangeListner);
            //Remember the viewholder, so we can directly access the UIcontrols without looking them up.
            convertView.setTag(viewHolder);
        } else {
            //get the viewholder
            viewHolder = (ViewHolderGroupDetail) convertView.getTag();
        }

        //get the current group detail Object
        StrongGroupListingObject groupDetail = (StrongGroupListingObject) getAllData().get(position);
        // The holder was built with the position of its first bind, so position, edit mode and
        // slide position are reset on every bind.
        viewHolder.setEditMode(isEditMode);
		/*set position of the item*/
        viewHolder.setPosition(position);
		/*update the views*/
        viewHolder.updateView(groupDetail);
        // The slide position is applied after updateView has bound the row.
        viewHolder.setSlidedPosition(slidedPosition);
        return convertView;
    }


}
