/*
 * A CreateTextDialog on a transparent window background that wires its own text field and buttons
 * by id. It does the same as the longer parent constructor but sets no title, and both buttons
 * report to the one listener.
 */
package com.tallenia.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

public class EditTextDialog extends CreateTextDialog{

    public EditTextDialog(Context context, int layoutId, View.OnClickListener listener, int fieldEditTextId, int noButtonId, int yesButtonId) {
        super(context,listener,layoutId);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.mTvField = (TextView) this.getRootView().findViewById(fieldEditTextId);
        this.getRootView().findViewById(noButtonId).setOnClickListener(listener);
        this.getRootView().findViewById(yesButtonId).setOnClickListener(listener);
    }
}
