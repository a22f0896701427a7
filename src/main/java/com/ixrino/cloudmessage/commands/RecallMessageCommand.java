/*
 * Asks the user to confirm recalling sent messages and, on yes, starts RecallSentMessageTask with
 * the stored message string and callback.
 */
package com.ixrino.cloudmessage.commands;

import android.app.AlertDialog;
import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.async.RecallSentMessageTask;
import com.tallenia.listener.SimpleCallback;

public class RecallMessageCommand implements ICommand {

    private String messagesToRecall;
    private Context context;
    private SimpleCallback callback;


    public RecallMessageCommand(String messagesToRecall, Context context,
        SimpleCallback callback) {
        this.messagesToRecall = messagesToRecall;
        this.context = context;
        this.callback = callback;

    }

    @Override
    public void executeCommand() {

        // Index 0 is the dialog title, 1 the message, 2 the positive button label and 3 the
        // negative button label.
        String[] array = {context.getResources().getString(
                R.string.label_recall_title), context.getResources().getString(R.string.confirm_recall)
                , context.getString(R.string.label_dialog_yes),
                context.getString(R.string.label_dialog_no)};


        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(
                context);
        // The dialog cannot be dismissed by back or an outside touch, so it closes only through
        // yes or no, and no just cancels it.
        builder.setMessage(array[1])
                .setCancelable(false)
                .setPositiveButton(array[2],
                        (dialog, id) -> {
                            // The whole string is passed as the task's only execute argument.
                            new RecallSentMessageTask(context, callback).execute(messagesToRecall);
                        }).setNegativeButton(array[3],
                (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.setTitle(array[0]);
        alert.show();

    }
}
