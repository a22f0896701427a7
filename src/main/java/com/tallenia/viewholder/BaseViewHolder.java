package com.tallenia.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;

/**
 * Base row for RecyclerView lists. It holds the context, the item view and optional click and
 * long-click listeners that subclasses forward to.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener,
        View.OnLongClickListener {

    private RecyclerOnClickListener onClickListener;
    private RecyclerOnLongClickListener onLongClickListener;
    private Context context;
    private View view;

    public BaseViewHolder(Context context,
                          View itemView,
                          RecyclerOnClickListener onClickListener,
                          RecyclerOnLongClickListener onLongClickListener) {
        super(itemView);
        this.context = context;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
        this.view = itemView;
        // Both hooks run inside the super constructor, before subclass field initializers and
        // constructor bodies. Subclass state set there is not yet available in these hooks.
        initUIComponents();
        addListener();
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    protected RecyclerOnClickListener getOnClickListener() {
        return onClickListener;
    }

    protected RecyclerOnLongClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    /**
     * Binds the given model to the row. It is called again each time the row is recycled.
     */
    public abstract void updateView(int position, BaseObject model);

    protected abstract void initUIComponents();

    protected abstract void addListener();
}
