/*
 * Keeps one lazily created, shared set of message-view observers and broadcasts update progress to
 * them. Callers first call beginUpdate with the total number of changes, then call onUpdate for
 * each change, and each call reaches every registered non-null observer in registration order.
 */
package com.ixrino.cloudmessage.observable;

import com.ixrino.cloudmessage.interfaces.IMessageViewObserver;
import com.ixrino.cloudmessage.model.BaseModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observable singleton class to notify message events to messaging components.
 */
public final class MessageViewObservable {
    private static MessageViewObservable instance;
    /**
     * A copy-on-write list lets each broadcast loop run over a snapshot, so an observer can add or
     * remove itself inside a callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IMessageViewObserver> viewObservers;

    /**
     * Default constructor
     */
    private MessageViewObservable() {
        viewObservers = new CopyOnWriteArrayList<IMessageViewObserver>();
    }

    /**
     * Static factory method for Singleton class instance
     *
     * @return single instance of class
     */
    public static MessageViewObservable getInstance() {
        if (instance == null) {
            instance = new MessageViewObservable();
        }
        return instance;
    }

    public void addObserver(IMessageViewObserver observer) {
        // Removing first means registering the same observer again leaves one entry, moved to the
        // end of the notification order.
        viewObservers.remove(observer);
        viewObservers.add(observer);
    }

    public void beginUpdate(int totalChanges) {
        for (IMessageViewObserver messageViewObserver : viewObservers) {
            // The list accepts null entries, so a null passed to addObserver is stored and has to
            // be skipped here and in updateView.
            if (messageViewObserver != null)
                messageViewObserver.beginUpdate(totalChanges);
        }
    }

    public void onUpdate(List<BaseModel> listOfMessages, int totalChanges, int currentChange) {
        updateView(listOfMessages, totalChanges, currentChange);
    }

    private void updateView(List<BaseModel> listOfMessages, int totalChanges, int currentChange) {
        for (IMessageViewObserver messageViewObserver : viewObservers) {
            if (messageViewObserver != null)
                messageViewObserver.onUpdate(listOfMessages, totalChanges, currentChange);
        }
    }

    public boolean removeObserver(IMessageViewObserver observer) {
        // Returns false when the observer was not registered.
        return viewObservers.remove(observer);
    }
}
