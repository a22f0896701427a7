package com.ixrino.cloudmessage.observable;

import android.os.Bundle;

/**
 * Listener for events in activity/object. The object should implement the interface and register the
 * listener for broadcasting the events.
 * @see ChangeEvents
 * @see ListinerCategory
 */
public interface EventObserver {
	/**
	 * Called with the category the event came from. The bundle carries any extra data, and its
	 * keys depend on the category and event.
	 */
	public void broadCastEvent(ListinerCategory listenerCategory, ChangeEvents event,
			final Bundle bundle);
}
