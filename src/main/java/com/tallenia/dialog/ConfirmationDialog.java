/*
 * A CustomDialog with a transparent window background whose yes and no buttons, found by id in the
 * inflated layout, both report to the one click listener, which has to tell them apart by view id.
 */
package com.tallenia.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

public class ConfirmationDialog extends CustomDialog {
    public ConfirmationDialog(Context context, int layoutId, View.OnClickListener listener, int yesBtnId, int noBtnId) {
        super(context, listener,layoutId);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.getRootView().findViewById(yesBtnId).setOnClickListener(listener);
        this.getRootView().findViewById(noBtnId).setOnClickListener(listener);
    }
}
