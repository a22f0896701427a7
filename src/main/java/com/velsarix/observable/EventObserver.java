/*
 * Contract for broadcasting an event with its listener category and optional Bundle.
 */
package com.velsarix.observable;

import android.os.Bundle;

public interface EventObserver {


    void broadCastEvent(ListenerCategory listenerCategory, ChangeEvents event, Bundle bundle);
}
