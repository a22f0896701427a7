package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;

import com.ixrino.cloudmessage.model.BaseModel;

/**
 * Base of the list-row holders: binds the row's views, then its listeners, when created, and
 * fills the row from a model in updateView.
 */
public abstract class ViewHolder implements View.OnClickListener {

    private Context context;

    protected ViewHolder(Context context, View rowView) {
        this.context = context;
        initComponents(rowView);
        addListener();
    }

    protected void initComponents(View rowView) {
    }

    protected void addListener() {
    }

    public abstract void updateView(BaseModel model);

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
