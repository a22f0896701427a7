package com.ixrino.cloudmessage.interfaces;

/**
 * Interface for observing message count changes.
 * Implement this interface to receive callbacks when the message count changes.
 */
public interface IMessageCountObersever {

    /**
     * Callback method to be invoked when the message count changes.
     */
    void notifyMessageCountChanged();
}
