// Stand-in for firebase-crashlytics' com.google.firebase.crashlytics.FirebaseCrashlytics: non-fatal reports go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "Recorded non-fatal exception", throwable);
    }

    public void setUserId(String id) {
        Log.i("FirebaseCrashlytics", "User id: " + id);
    }

    /**
     * Keys are only logged here and are not attached to later reports.
     */
    public void setCustomKey(String key, String value) {
        Log.i("FirebaseCrashlytics", "Custom key " + key + " = " + value);
    }
}
