/*
 * Process-wide registry of EventObserver lists keyed by ListenerCategory. Registering adds an
 * observer to its category once, and unRegisterAllListener drops a whole category. broadCastEvent
 * delivers an event with its Bundle to each observer of one category, in registration order. Every
 * access to the map happens under the instance lock.
 */
package com.velsarix.observable;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class EventsListeners {

    private static EventsListeners instance;
    private final Map<ListenerCategory, List<EventObserver>> observers = new EnumMap<>(ListenerCategory.class);

    private EventsListeners() {
    }

    public static synchronized EventsListeners getInstance() {
        if (instance == null) {
            instance = new EventsListeners();
        }
        return instance;
    }

    public synchronized void registerListeners(EventObserver observer, ListenerCategory category) {
        List<EventObserver> list = observers.get(category);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(category, list);
        }
        // contains uses the observer's equals, so an observer equal to one already listed is not
        // added again.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void unRegisterAllListener(ListenerCategory category) {
        observers.remove(category);
    }

    public void broadCastEvent(ListenerCategory category, ChangeEvents event, Bundle bundle) {
        List<EventObserver> list;
        synchronized (this) {
            List<EventObserver> registered = observers.get(category);
            // Copies the list under the lock and calls observers outside it, so an observer may
            // register or clear listeners during delivery without a
            // ConcurrentModificationException.
            list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
        }
        for (EventObserver observer : list) {
            observer.broadCastEvent(category, event, bundle);
        }
    }
}
