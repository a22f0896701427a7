/*
 * Writes the composed message into the outbox through DBAdapter, together with its Wi-Fi and size
 * settings, then asks the compose screen to finish. The insert runs synchronously on the calling
 * thread before finishComposeMessage, so the row exists when the screen closes. The command starts
 * no service itself.
 */
package com.ixrino.cloudmessage.commands;

import com.ixrino.cloudmessage.activity.ComposeMessage;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.PendingMessage;

/**
 * Queues the composed message in the outbox, held for Wi-Fi or not, and starts sending it.
 */
public class InsertOutboxMessageCommand implements ICommand {

    private final ComposeMessage composeMessage;
    private final PendingMessage message;
    private final boolean waitForWifi;
    private final boolean useWifiOnly;
    private final long sizeThreshold;

    public InsertOutboxMessageCommand(ComposeMessage composeMessage, PendingMessage message, boolean waitForWifi,
                                      boolean useWifiOnly, long sizeThreshold) {
        this.composeMessage = composeMessage;
        this.message = message;
        this.waitForWifi = waitForWifi;
        this.useWifiOnly = useWifiOnly;
        this.sizeThreshold = sizeThreshold;
    }

    @Override
    public void executeCommand() {
        // The application context is passed, so the database helper is not handed the compose
        // activity.
        DBAdapter.getInstance(composeMessage.getApplicationContext())
                .insertOutBoxMessage(message, waitForWifi, useWifiOnly, sizeThreshold);
        composeMessage.finishComposeMessage();
    }
}
