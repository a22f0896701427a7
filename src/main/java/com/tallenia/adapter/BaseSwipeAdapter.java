/*
 * Gives the swipe library's adapter the same stored context, list, layout id and listeners as
 * BaseAdapter, under the same getter names, so swipe lists are written the same way as the plain
 * ones. The holder type is fixed to ThreadViewHolder, and creating, binding and counting rows are
 * left to subclasses.
 */
package com.tallenia.adapter;

import android.content.Context;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.viewholder.ThreadViewHolder;

import java.util.List;

public abstract class BaseSwipeAdapter extends RecyclerSwipeAdapter<ThreadViewHolder> {
    private Context appContext;
    /**
     * Stored by reference; subclasses read it through getCollection when they bind and count rows.
     */
    private List<BaseObject> listCollection;
    private int resourceLayoutId;
    private RecyclerOnClickListener clickListener;
    private RecyclerOnLongClickListener longClickListener;

    public BaseSwipeAdapter(Context appContext, List<BaseObject> listCollection, int resourceLayoutId, RecyclerOnClickListener clickListener, RecyclerOnLongClickListener longClickListener) {
        this.appContext = appContext;
        this.listCollection = listCollection;
        this.resourceLayoutId = resourceLayoutId;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public List<BaseObject> getCollection() {
        return listCollection;
    }

    public int getResLayoutId() {
        return resourceLayoutId;
    }

    public RecyclerOnClickListener getOnClickListener() {
        return clickListener;
    }

    public RecyclerOnLongClickListener getOnLongClickListener() {
        return longClickListener;
    }

    public Context getContext() {
        return appContext;
    }
}
