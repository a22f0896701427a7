/*
 * Binds each list item to a MemberUpdateViewHolder inflated from the layout id given at
 * construction. Binding only sets the item at that position and asks the holder to redraw, and the
 * adapter keeps no state beyond what BaseAdapter stores.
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
import com.tallenia.viewholder.MemberUpdateViewHolder;

import java.util.List;

public class MemberUpdateAdapter extends BaseAdapter {
    public MemberUpdateAdapter(Context context, List<BaseObject> collection, int resLayoutId, RecyclerOnClickListener onClickListener, RecyclerOnLongClickListener onLongClickListener) {
        super(context, collection, resLayoutId, onClickListener, onLongClickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getResLayoutId(), parent, false);
        // Listeners are passed to the holder at creation, so one holder serves many positions over
        // its lifetime.
        return new MemberUpdateViewHolder(getContext(), view, getOnClickListener(), getOnLongClickListener());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseObject model = getCollection().get(position);
        MemberUpdateViewHolder thisHolder = (MemberUpdateViewHolder) holder;
        thisHolder.setModel(model);
        thisHolder.updateView(position, model);
    }

    @Override
    public int getItemCount() {
        // A null collection counts as empty.
        return getCollection() == null ? 0 : getCollection().size();
    }
}
