/*
 * Defers a permanent deletion until the command is run. Each call to executeCommand starts a new
 * DeleteTrashMessageTask with the stored context, caller code and message. Running the command
 * twice therefore starts two tasks for the same message.
 */
package com.ixrino.cloudmessage.commands;

import android.content.Context;

import com.ixrino.cloudmessage.async.DeleteTrashMessageTask;
import com.ixrino.cloudmessage.model.SavedMessage;

/**
 * Permanently deletes a message from trash.
 */
public class DeleteTrashMessageCommand implements ICommand {

    private final SavedMessage message;
    private final Context context;
    private final int callerActivity;

    public DeleteTrashMessageCommand(SavedMessage message, Context context, int callerActivity, Boolean isAlreadyTrash) {
        this.message = message;
        this.context = context;
        this.callerActivity = callerActivity;
    }

    @Override
    public void executeCommand() {
        new DeleteTrashMessageTask(context, callerActivity, message).execute();
    }
}
