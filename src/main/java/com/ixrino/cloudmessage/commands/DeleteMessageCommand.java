/*
 * Picks the deletion task for one message from the isAlreadyTrash flag given by the caller. A
 * message already in trash goes to DeleteTrashMessageTask, which takes no sent flag. Otherwise
 * DeleteMessageTask also receives isSent. Each run starts a new task.
 */
package com.ixrino.cloudmessage.commands;

import android.content.Context;

import com.ixrino.cloudmessage.async.DeleteMessageTask;
import com.ixrino.cloudmessage.async.DeleteTrashMessageTask;
import com.ixrino.cloudmessage.model.SavedMessage;

/**
 * Deletes one message; a message already in trash is deleted permanently.
 */
public class DeleteMessageCommand implements ICommand {

    private final SavedMessage message;
    private final Context context;
    private final int callerActivity;
    private final boolean isSent;
    private final boolean isAlreadyTrash;

    public DeleteMessageCommand(SavedMessage message, Context context, int callerActivity, boolean isSent,
                                boolean isAlreadyTrash) {
        this.message = message;
        this.context = context;
        this.callerActivity = callerActivity;
        this.isSent = isSent;
        this.isAlreadyTrash = isAlreadyTrash;
    }

    @Override
    public void executeCommand() {
        // The trash state comes only from the constructor argument; the message itself is not
        // inspected.
        if (isAlreadyTrash) {
            new DeleteTrashMessageTask(context, callerActivity, message).execute();
        } else {
            new DeleteMessageTask(context, callerActivity, isSent, message).execute();
        }
    }
}
