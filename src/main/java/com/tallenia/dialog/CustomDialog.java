/*
 * An AlertDialog whose content is a layout inflated from a resource id, on a white window
 * background. It keeps the context, the inflated root view and one click listener, and subclasses
 * find their buttons through getRootView and attach that listener themselves.
 */
package com.tallenia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

public class CustomDialog extends AlertDialog {

    private Context mContext;
    private View rootView;
    private View.OnClickListener listener;

    public CustomDialog(Context context, View.OnClickListener listener, int layoutId) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        setView(rootView);
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public View getRootView() {
        return rootView;
    }

    public Context getmContext() {
        return mContext;
    }

}
