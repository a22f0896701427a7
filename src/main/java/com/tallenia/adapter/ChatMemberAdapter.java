/*
 * Binds each list item to a ChatMemberViewHolder inflated from the given layout. The admin id
 * supplied at construction is handed to every holder when it is created, and binding sets the
 * model and then asks the holder to redraw.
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
import com.tallenia.viewholder.ChatMemberViewHolder;

import java.util.List;

public class ChatMemberAdapter extends BaseAdapter {
    /**
     * Set only in the constructor, so every holder this adapter creates receives the same value.
     */
    private String adminId;

    public ChatMemberAdapter(Context context, List<BaseObject> collection, int resLayoutId, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener, String adminId) {
        super(context, collection, resLayoutId, onClickListener, onLongClickListener);
        this.adminId = adminId;
    }

    @Override
    public ChatMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getResLayoutId(), parent, false);
        return new ChatMemberViewHolder(getContext(), view, getOnClickListener(), getOnLongClickListener(), adminId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseObject model = getCollection().get(position);
        ChatMemberViewHolder thisHolder = (ChatMemberViewHolder) holder;
        // The model is set before updateView so the redraw uses the item at this position.
        thisHolder.setModel(model);
        thisHolder.updateView(position, model);
    }

    @Override
    public int getItemCount() {
        return getCollection() == null ? 0 : getCollection().size();
    }
}
