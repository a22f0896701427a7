/*
 * Builds a two-button prompt. PromptDialog sets the message and the positive label, then a title
 * and a negative button are added, and both buttons share one listener.
 */
package com.ixrino.cloudmessage.dialog;

import android.content.Context;
import android.content.DialogInterface;

public class ConfirmationDialog extends PromptDialog {

    public ConfirmationDialog(Context context, int title, int message, int positiveButton, int negativeButton, DialogInterface.OnClickListener onClickListener) {
        super(context, message, positiveButton, onClickListener);
        setTitle(title);
        setNegativeButton(context.getString(negativeButton), onClickListener);
    }
}
