package com.tallenia.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.member.BaseMember;
import com.tallenia.utils.QCUtility;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Member list row showing the name, id and avatar, plus a label marking the group admin.
 */
public class ChatMemberViewHolder extends BaseViewHolder {

    private BaseObject model;
    private CircleImageView avatar;
    private TextView name,userId,groupAdminLabel;
    private String adminId;

    public ChatMemberViewHolder(Context context,
                                View itemView,
                                RecyclerOnClickListener onClickListener,
                                RecyclerOnLongClickListener onLongClickListener,String adminId) {
        super(context, itemView, onClickListener, onLongClickListener);
        // Assigned after the super constructor, so initUIComponents and addListener cannot see it.
        // Only updateView reads it.
        this.adminId=adminId;
    }

    @Override
    public void updateView(int position, BaseObject model) {
        // The model must be a BaseMember, or the cast throws. The name is the first and last name
        // joined by one space.
        getName().setText(((BaseMember) model).getFirstName()+ " "+ ((BaseMember) model).getLastName());
        getId().setText(((BaseMember) model).getMemberId());
        Picasso.get().load(QCUtility.createProfilePictureUrl(getContext(),  ((BaseMember) model).getMemberId()))
                .placeholder(R.drawable.thumbnail)
                .error(R.drawable.thumbnail)
                .into(getAvatar());

        // With no adminId the label is hidden on every row. Both branches set visibility
        // explicitly because recycled rows keep the previous state.
        if(adminId!=null)
        {
            getGroupAdminLabel().setVisibility(((BaseMember) model).getMemberId().equals(adminId)? View.VISIBLE :View.GONE);
        }
        else
        {
            getGroupAdminLabel().setVisibility(View.GONE);
        }

    }

    @Override
    protected void initUIComponents() {
        avatar = (CircleImageView) getView().findViewById(R.id.avatar);
        name = (TextView) getView().findViewById(R.id.name);
        userId = (TextView) getView().findViewById(R.id.userId);
        groupAdminLabel = (TextView) getView().findViewById(R.id.group_admin_label);
    }

    @Override
    protected void addListener() {
        // Handlers are attached only for listeners that were supplied. Rows without a click
        // listener do not react to taps.
        if (getOnClickListener() != null) {
            getView().setOnClickListener(this);
        }

        if (getOnLongClickListener() != null) {
            getView().setOnLongClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        if (getOnClickListener() != null) {
            // Passes the model stored through setModel, not the one given to updateView. It stays
            // null unless the caller sets it.
            getOnClickListener().onClickListener(v, model);
        }
    }

    public BaseObject getModel() {
        return model;
    }

    public void setModel(BaseObject model) {
        this.model = model;
    }

    public CircleImageView getAvatar() {
        return avatar;
    }

    @Override
    public boolean onLongClick(View v) {
        if (getOnLongClickListener() != null) {
            getOnLongClickListener().onLongClickListener(v, model);
        }
        // The long click is always consumed, even when no listener is attached.
        return true;
    }

    public TextView getName() {
        return name;
    }

    public TextView getId() {
        return userId;
    }

    public TextView getGroupAdminLabel() {
        return groupAdminLabel;
    }

}
