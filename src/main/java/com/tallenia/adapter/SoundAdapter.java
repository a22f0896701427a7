/*
 * Binds each list item to a SoundViewHolder with tap handling only: the constructor passes null as
 * the long-click listener, and each holder is built with just the click listener.
 */
package com.tallenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.viewholder.SoundViewHolder;

import java.util.List;

public class SoundAdapter extends BaseAdapter {
    public SoundAdapter(Context context, List<BaseObject> collection, int resLayoutId, RecyclerOnClickListener onClickListener) {
        // As a result, getOnLongClickListener returns null for this adapter.
        super(context, collection, resLayoutId, onClickListener, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getResLayoutId(), parent, false);
        return new SoundViewHolder(getContext(), view, getOnClickListener());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched by position and handed to the holder before updateView, so a recycled holder
        // redraws for the new item.
        BaseObject model = getCollection().get(position);
        SoundViewHolder thisHolder = (SoundViewHolder) holder;
        thisHolder.setModel(model);
        thisHolder.updateView(position, model);
    }

    @Override
    public int getItemCount() {
        // A null collection yields zero rows.
        return getCollection() == null ? 0 : getCollection().size();
    }
}
