/*
 * Shared base for the list adapters. It holds the context, the backing list, a row layout resource
 * id and the click and long-click listeners given at construction, and exposes them through
 * getters that subclasses use when they create and bind rows. The three abstract overrides make
 * each subclass supply its own holder creation, binding and item count.
 */
package com.tallenia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Kept by reference rather than copied, so items a caller adds or removes later show up once
     * the adapter is notified.
     */
    private List<BaseObject> collection;

    private int resLayoutId;

    private RecyclerOnClickListener onClickListener;
    private RecyclerOnLongClickListener onLongClickListener;

    public BaseAdapter(Context context, List<BaseObject> collection, int resLayoutId, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener) {
        this.context = context;
        this.collection = collection;
        this.resLayoutId = resLayoutId;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    public List<BaseObject> getCollection() {
        return collection;
    }

    public int getResLayoutId() {
        return resLayoutId;
    }

    public RecyclerOnClickListener getOnClickListener() {
        return onClickListener;
    }

    public RecyclerOnLongClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public abstract int getItemCount();
}
