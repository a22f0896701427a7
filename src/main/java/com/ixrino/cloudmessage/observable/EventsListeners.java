/*
 * Keeps observers in an EnumMap from category to list, guarded by this object's monitor.
 * Registration ignores an observer already present in that category, comparing by identity.
 * unRegisterAllListener drops a whole category at once. broadCastEvent copies the list under the
 * lock and calls observers outside it, so an observer may register during delivery without
 * disturbing the loop.
 */
package com.ixrino.cloudmessage.observable;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide event bus: observers register per category and receive events on the sending
 * thread.
 */
public final class EventsListeners {

    private static EventsListeners instance;
    /**
     * Lists are created on first registration, so a category that was never registered, or was
     * cleared, has no entry.
     */
    private final Map<ListinerCategory, List<EventObserver>> listeners = new EnumMap<>(ListinerCategory.class);

    private EventsListeners() {
    }

    public static synchronized EventsListeners getInstance() {
        if (instance == null) {
            instance = new EventsListeners();
        }
        return instance;
    }

    public synchronized void registerListeners(EventObserver observer, ListinerCategory category) {
        List<EventObserver> observers = listeners.get(category);
        if (observers == null) {
            observers = new ArrayList<>();
            listeners.put(category, observers);
        }
        for (EventObserver registered : observers) {
            if (registered == observer) {
                return;
            }
        }
        observers.add(observer);
    }

    public synchronized void unRegisterAllListener(ListinerCategory category) {
        listeners.remove(category);
    }

    public void broadCastEvent(ListinerCategory category, ChangeEvents event, Bundle bundle) {
        List<EventObserver> observers;
        synchronized (this) {
            List<EventObserver> registered = listeners.get(category);
            if (registered == null) {
                return;
            }
            // Delivery uses this copy, so observers added during a broadcast first receive the
            // next one.
            observers = new ArrayList<>(registered);
        }
        for (EventObserver observer : observers) {
            observer.broadCastEvent(category, event, bundle);
        }
    }
}
