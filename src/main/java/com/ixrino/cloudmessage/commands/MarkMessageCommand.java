/*
 * Starts a new MarkReadFromDBTask with the read flag. The ids string goes in as the execute
 * argument, not through the constructor. Each run starts another task.
 */
package com.ixrino.cloudmessage.commands;

import android.content.Context;

import com.ixrino.cloudmessage.async.MarkReadFromDBTask;

/**
 * Marks the given comma-separated received messages as read or unread.
 */
public class MarkMessageCommand implements ICommand {

    private final Context context;
    private final String messageIds;
    private final boolean isRead;

    public MarkMessageCommand(Context context, String messageIds, boolean isRead) {
        this.context = context;
        this.messageIds = messageIds;
        this.isRead = isRead;
    }

    @Override
    public void executeCommand() {
        new MarkReadFromDBTask(context, isRead).execute(messageIds);
    }
}
