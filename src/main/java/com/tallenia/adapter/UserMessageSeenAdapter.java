/*
 * Binds each list item to a UserMessageSeenViewHolder inflated from the given layout. The holder
 * receives both listeners when it is created, and each bind passes it the item at that position
 * before it redraws.
 */
package com.tallenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.viewholder.UserMessageSeenViewHolder;

import java.util.List;

public class UserMessageSeenAdapter extends BaseAdapter {
    public UserMessageSeenAdapter(Context context, List<BaseObject> collection, int resLayoutId, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener) {
        super(context, collection, resLayoutId, onClickListener, onLongClickListener);
    }

    /**
     * The return type narrows the base's ViewHolder to the concrete holder, but onBindViewHolder
     * still casts back from the raw type.
     */
    @Override
    public UserMessageSeenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getResLayoutId(), parent, false);
        return new UserMessageSeenViewHolder(getContext(), view, getOnClickListener(), getOnLongClickListener());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseObject model = getCollection().get(position);
        UserMessageSeenViewHolder thisHolder = (UserMessageSeenViewHolder) holder;
        // The model is set before updateView so the redraw reads the current item.
        thisHolder.setModel(model);
        thisHolder.updateView(position, model);
    }

    @Override
    public int getItemCount() {
        return getCollection() == null ? 0 : getCollection().size();
    }
}
