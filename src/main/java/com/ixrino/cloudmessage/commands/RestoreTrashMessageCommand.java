/*
 * Restores one trashed message by starting RestoreTrashMessageTask with the context and message on
 * each execution.
 */
package com.ixrino.cloudmessage.commands;

import android.content.Context;

import com.ixrino.cloudmessage.async.RestoreTrashMessageTask;
import com.ixrino.cloudmessage.model.SavedMessage;

public class RestoreTrashMessageCommand implements ICommand {

    private Context mContext;
    private SavedMessage mMessageToRestore;

    public RestoreTrashMessageCommand(Context mContext, SavedMessage mMessageToRestore) {
        this.mContext = mContext;
        this.mMessageToRestore = mMessageToRestore;
    }

    @Override
    public void executeCommand() {
        // Every call creates and starts a new task instance, since AsyncTask instances cannot be
        // reused.
        new RestoreTrashMessageTask(mContext, 2, mMessageToRestore).execute();
    }
}
