package com.ixrino.cloudmessage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.viewholder.ViewHolderDownline;

import java.util.List;

/**
 * Shows StrongGroupMember rows. The adapter-wide flags are pushed into the holder on every bind,
 * so a recycled row picks up later setReadOnly and setSlidedPosition changes.
 */
public class AdapterAddDownline  extends  AdapterBase {

    /* The resources Id for the inflated layout*/
    private int resource;
    /* Is Secondary group */
    private boolean isSecondaryGroup;
    /* The listener that is called when a user taps on "x" button */
    private View.OnClickListener clickListner;
    /* Keeps the position of the cell that is slided */
    private int slidedPosition = -1;
    /* Boolean Denotes that this function is called for including a parent's los in his/her group, value will be false if this adapter is called for viewind dipslaying Parents Group Members */
    private boolean isParentLosIncluded;
    /* the top percentage dispalyed to parent */
    private String topFromParent;
    /* Is Readonly  */
    private boolean isReadOnly;
    /**
     * Like isDrillAble, this is given to a holder only when that holder is first created. No
     * setter changes it afterwards.
     */
    private boolean isConnection;
    private boolean isDrillAble;

    /* The listener that is called when a user tap on check box of an included or excluded los cell of exlude group */
    private CompoundButton.OnCheckedChangeListener checkChangeListner;


    /**
     * Constructor.
     *
     * @param context
     * @param resource            The resources Id for the inflated layout
     * @param allData             The list that holds data of the cells
     * @param clickListner        The listener that is called when a user taps on "x" button
     * @param isParentLosIncluded Boolean Denotes that this function is called for including a parent's los in his/her group, value will be false if this adapter is called for viewind dipslaying Parents Group Members
     * @param topFromParent       the top percentage dispalyed to parent
     */
    public AdapterAddDownline(Context context, int resource, List<BaseModel> allData, View.OnClickListener clickListner, boolean isParentLosIncluded, String topFromParent, CompoundButton.OnCheckedChangeListener checkChangeListner, boolean isReadOnly, boolean isSecondaryGroup, boolean isConnection, boolean isDrillAble) {
        super(context, resource, allData);
        this.resource = resource;
        this.clickListner = clickListner;
        this.isParentLosIncluded = isParentLosIncluded;
        this.topFromParent = topFromParent;
        this.checkChangeListner = checkChangeListner;
        this.isReadOnly = isReadOnly;
        this.isSecondaryGroup = isSecondaryGroup;
        this.isConnection = isConnection;
        this.isDrillAble = isDrillAble;
    }

    /**
     * A value of -1 means no row is slid. The new value reaches rows only when they are next
     * bound, because this method does not refresh the list.
     */
    public void setSlidedPosition(int slidedPosition) {
        this.slidedPosition = slidedPosition;
    }


    public boolean isReadOnly() {
        return isReadOnly;
    }

    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderDownline viewHolder;

        //Create new views.
        if (convertView == null) {
            // With a null parent, the root layout_ attributes of the row layout are not applied.
            convertView = getInflater().inflate(resource, null);
        }

        // The tag is checked even for a freshly inflated view, so any view without a holder gets
        // one.
        viewHolder = (ViewHolderDownline) convertView.getTag();
        if (viewHolder == null) {
            //Create and initialize viewholder for this row's view.
            viewHolder = new ViewHolderDownline(getContext(), convertView, clickListner, checkChangeListner, isReadOnly, isSecondaryGroup, topFromParent, this, isConnection, isDrillAble);
            convertView.setTag(viewHolder);
        }

        // getItem reads the list setData installs. Every item must be a StrongGroupMember. A
        // null row skips the flag but is still passed to updateView.
        StrongGroupMember row = (StrongGroupMember) getItem(position);
        if (row != null) {
            // This overwrites the model's flag with the adapter-wide value on every bind.
            row.setHasLosIncluded(isParentLosIncluded);
        }
        // The holder is reused across positions and was built with the flags of its first bind, so
        // these are reset each time.
        viewHolder.setPosition(position);
        viewHolder.setSecondaryGroup(isSecondaryGroup);
        viewHolder.setReadOnly(isReadOnly);
        viewHolder.updateView(row);
        viewHolder.setSlidedPosition(slidedPosition);
        return convertView;
    }

}
