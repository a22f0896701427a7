/*
 * Feeds the swipe adapter base. Rows are inflated from the given layout, each ThreadViewHolder
 * receives both listeners and the member id when it is created, and binding sets the item and asks
 * the holder to redraw.
 */
package com.tallenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.viewholder.ThreadViewHolder;

import java.util.List;

public class ThreadAdapter extends BaseSwipeAdapter {
    /**
     * Set once in the constructor and passed to every holder this adapter creates.
     */
    private String memberId;

    public ThreadAdapter(Context context, List<BaseObject> collection, int resLayoutId,
                         RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener,
                         String memberId) {
        super(context, collection, resLayoutId, onClickListener, onLongClickListener);
        this.memberId = memberId;
    }

    @Override
    public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getResLayoutId(), parent, false);
        return new ThreadViewHolder(getContext(), view, getOnClickListener(), getOnLongClickListener(), memberId);
    }

    /**
     * Typed to ThreadViewHolder through the base's generic parameter, so no cast is needed here.
     */
    @Override
    public void onBindViewHolder(ThreadViewHolder holder, int position) {
        BaseObject model = getCollection().get(position);
        holder.setModel(model);
        holder.updateView(position, model);
    }

    @Override
    public int getItemCount() {
        // A null collection counts as empty.
        return getCollection() == null ? 0 : getCollection().size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return 0;
    }

}
