// Stand-in for firebase-analytics' com.google.firebase.analytics.FirebaseAnalytics: events and user properties go to the log.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Map<String, String> userProperties = new HashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * No name or value checks are made here, while the library rejects invalid event names,
     * parameters and user properties.
     */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        Log.i("FA", "Setting user property: " + name + ", " + value);
    }

    public synchronized void logEvent(String name, Bundle params) {
        Log.i("FA", "Logging event: " + name + ", params " + params + ", user properties " + userProperties);
    }
}
