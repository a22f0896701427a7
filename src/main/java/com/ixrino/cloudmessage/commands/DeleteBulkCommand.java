/*
 * Holds the deletion arguments until a dialog or menu runs the command, then hands them to a new
 * DeleteBulkMessageTask. The ids string, isDraft flag and callerActivity code reach the task
 * unchanged. Each run starts another task.
 */
package com.ixrino.cloudmessage.commands;

import android.content.Context;

import com.ixrino.cloudmessage.async.DeleteBulkMessageTask;

/**
 * Deletes the given comma-separated messages, received ones or drafts.
 */
public class DeleteBulkCommand implements ICommand {

    private final String messageIds;
    private final Context context;
    private final boolean isDraft;
    private final int callerActivity;

    public DeleteBulkCommand(String messageIds, Context context, boolean isDraft, int callerActivity) {
        this.messageIds = messageIds;
        this.context = context;
        this.isDraft = isDraft;
        this.callerActivity = callerActivity;
    }

    @Override
    public void executeCommand() {
        new DeleteBulkMessageTask(context, callerActivity, messageIds, isDraft).execute();
    }
}
