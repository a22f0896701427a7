/*
 * Lists members for picking. Rows are inflated from one layout into MemberViewHolder, and each
 * bind marks the row selected or not by checking the caller's list of selected users.
 */
package com.tallenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallenia.R;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.member.BaseMember;
import com.tallenia.viewholder.MemberViewHolder;

import java.util.List;

public class MemberAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's changes show up after the adapter is notified; contains
     * scans the list and compares items with equals.
     */
    private List<BaseMember> selectedUsers;

    public MemberAdapter(Context context, List<BaseObject> collection, List<BaseMember> selectedUsers, int resLayoutId, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener) {
        super(context, collection, resLayoutId, onClickListener, onLongClickListener);
        this.selectedUsers = selectedUsers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getResLayoutId(), parent, false);
        // The holder receives both listeners when it is created; binding only supplies the model.
        return new MemberViewHolder(getContext(), view, getOnClickListener(), getOnLongClickListener());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseObject model = getCollection().get(position);
        MemberViewHolder thisHolder = (MemberViewHolder) holder;
        thisHolder.setModel(model);
        thisHolder.updateView(position, model);

        // Both states are written every time, gray_light for selected and white for unselected,
        // because recycled rows would otherwise keep an earlier member's look.
        boolean isSelected = selectedUsers.contains(model);
        thisHolder.getAction().setSelected(isSelected);
        thisHolder.getView().setBackgroundColor(getContext().getResources().getColor(isSelected ? R.color.gray_light : android.R.color.white));
        thisHolder.getView().setSelected(isSelected);
    }

    @Override
    public int getItemCount() {
        return getCollection() == null ? 0 : getCollection().size();
    }
}
