/*
 * Only calls finish() on the compose screen and writes nothing to drafts or outbox itself.
 */
package com.ixrino.cloudmessage.commands;

import com.ixrino.cloudmessage.activity.ComposeMessage;

/**
 * Leaves the compose screen without saving the message.
 */
public class DiscardDraftCommand implements ICommand {

    private final ComposeMessage composeMessage;

    public DiscardDraftCommand(ComposeMessage composeMessage) {
        this.composeMessage = composeMessage;
    }

    @Override
    public void executeCommand() {
        composeMessage.finish();
    }
}
