package com.ixrino.cloudmessage.observable;

import com.ixrino.cloudmessage.interfaces.IMessageCountObersever;

import java.util.ArrayList;
import java.util.List;

/**
 * Observable singleton class to notify observers of message count changes.
 */
public final class MessageCountObserverable {
    private static MessageCountObserverable instance;
    private List<IMessageCountObersever> listOfObservers;

    /**
     * Default constructor
     */
    private MessageCountObserverable() {
        listOfObservers = new ArrayList<IMessageCountObersever>();
    }

    /**
     * Static factory method for Singleton class instance
     *
     * @return single instance of class
     */
    public static synchronized MessageCountObserverable getInstance() {
        if (instance == null) {
            instance = new MessageCountObserverable();
        }
        return instance;
    }

    /**
     * Method to add Observers on objects
     *
     * @param observer Observer to add on observable object
     */
    public synchronized void addObserver(IMessageCountObersever observer) {
        // A second registration of the same observer is ignored, so each observer is notified once
        // per update.
        if (!listOfObservers.contains(observer)) {
            listOfObservers.add(observer);
        }
    }

    /**
     * Method to notify observers on observable objects
     */
    public synchronized void notifyUpdate() {
        // Callbacks run while this object's lock is held. An observer added from inside a callback
        // is reached in the same pass, because size() is read again on every iteration.
        for (int i = 0; i < listOfObservers.size(); i++) {
            listOfObservers.get(i).notifyMessageCountChanged();
        }
    }
}
