/*
 * View holder for a member row that looks up its button, arrow image, text fields and checkbox
 * once and hands them out through getters. initComponents runs the parent's setup first and then
 * caches each child found by id in the row view. The getters return those cached references
 * without any further lookups.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;

/**
 * The type View holder user.
 */
public abstract class ViewHolderUser extends ViewHolder
{
    /**
     * All fields stay null until initComponents runs, and any id absent from the row layout leaves
     * its field null.
     */
    private Button addRemoveAll;
    private ImageView forwardArro;
    private TextView memberName;
    private TextView memberId;
    private TextView downlineMembers;
    private TextView losIncluded;
    private CheckBox includeUser;

    /**
     * Instantiates a new View holder user.
     */
    protected ViewHolderUser(Context context, View rowView)
    {
        super(context, rowView);
    }

    @Override
    protected void initComponents(View rowView)
    {
        // Calls the parent's setup first, so whatever it prepares exists before this class caches
        // its child views.
        super.initComponents(rowView);

        addRemoveAll = rowView.findViewById(R.id.addRemoveAllLos);
        forwardArro = rowView.findViewById(R.id.forwardArro);
        memberName = rowView.findViewById(R.id.memberName);
        memberId = rowView.findViewById(R.id.memberId);
        downlineMembers = rowView.findViewById(R.id.downlineMembers);
        losIncluded = rowView.findViewById(R.id.losIncluded);
        includeUser = rowView.findViewById(R.id.includeUser);
    }

    /**
     * Gets add remove all.
     */
    public Button getAddRemoveAll()
    {
        return addRemoveAll;
    }

    /**
     * Gets forward arro.
     */
    public ImageView getForwardArro()
    {
        return forwardArro;
    }

    /**
     * Gets member name.
     */
    public TextView getMemberName()
    {
        return memberName;
    }

    /**
     * Gets member id.
     */
    public TextView getMemberId()
    {
        return memberId;
    }

    /**
     * Gets downline members.
     */
    public TextView getDownlineMembers()
    {
        return downlineMembers;
    }

    /**
     * Gets los included.
     */
    public TextView getLosIncluded()
    {
        return losIncluded;
    }

    /**
     * Gets include user.
     */
    public CheckBox getIncludeUser()
    {
        return includeUser;
    }
}
