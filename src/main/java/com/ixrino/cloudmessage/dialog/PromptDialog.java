/*
 * Builds an alert in the messaging style. Its message is the string for the second argument, and
 * its positive button, labelled by the third argument, calls the given listener.
 */
package com.ixrino.cloudmessage.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrino.cloudmessage.R;

public class PromptDialog extends AlertDialog.Builder {

    public PromptDialog(Context context, int titleId, int messageId, DialogInterface.OnClickListener onClickListener) {
        super(context, R.style.MessagingAlertDialogStyle);
        String title = context.getString(titleId);
        setMessage(title);
        setPositiveButton(context.getString(messageId), onClickListener);
    }
}
