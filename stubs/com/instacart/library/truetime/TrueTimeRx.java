// Stand-in for TrueTime's com.instacart.library.truetime.TrueTimeRx: syncs TrueTime with this machine's clock instead of an NTP server.
package com.instacart.library.truetime;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import io.reactivex.Single;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TrueTimeRx {
    private static final String TAG = TrueTimeRx.class.getSimpleName();
    private int connectionTimeout = 30000;
    private int retryCount = 50;
    private boolean loggingEnabled;

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    public TrueTimeRx withConnectionTimeout(int timeoutInMillis) {
        connectionTimeout = timeoutInMillis;
        return this;
    }

    public TrueTimeRx withRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public TrueTimeRx withSharedPreferencesCache(Context context) {
        TrueTime.cache = context.getSharedPreferences(TrueTime.PREFERENCES, Context.MODE_PRIVATE);
        return this;
    }

    public TrueTimeRx withLoggingEnabled(boolean isLoggingEnabled) {
        loggingEnabled = isLoggingEnabled;
        return this;
    }

    public Single<Date> initializeRx(String ntpPoolAddress) {
        return Single.fromCallable(() -> {
            if (loggingEnabled) {
                Log.i(TAG, "---- Syncing with the local clock in place of " + ntpPoolAddress);
            }
            // The ntpPoolAddress argument is only logged, and the resulting Date carries any error
            // in the device clock.
            TrueTime.sync(System.currentTimeMillis(), SystemClock.elapsedRealtime());
            return TrueTime.now();
        }).timeout(connectionTimeout, TimeUnit.MILLISECONDS).retry(retryCount);
    }
}
