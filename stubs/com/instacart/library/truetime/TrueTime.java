// Stand-in for TrueTime's com.instacart.library.truetime.TrueTime: the synced time carried forward on the uptime clock.
package com.instacart.library.truetime;

import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Date;

public class TrueTime {
    static final String PREFERENCES = "com.instacart.library.truetime.shared_preferences";
    private static final String KEY_TIME = "com.instacart.library.truetime.cached_sntp_time";
    private static final String KEY_UPTIME = "com.instacart.library.truetime.cached_device_uptime";
    static SharedPreferences cache;
    private static boolean initialized;
    private static long syncedTime;
    private static long syncedUptime;

    public static synchronized Date now() {
        if (!initialized && cache != null && cache.contains(KEY_TIME)) {
            long uptime = cache.getLong(KEY_UPTIME, 0);
            if (uptime <= SystemClock.elapsedRealtime()) {
                syncedTime = cache.getLong(KEY_TIME, 0);
                syncedUptime = uptime;
                initialized = true;
            } else {
                cache.edit().clear().apply();
            }
        }
        if (!initialized) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date(syncedTime + SystemClock.elapsedRealtime() - syncedUptime);
    }

    static synchronized void sync(long time, long uptime) {
        syncedTime = time;
        syncedUptime = uptime;
        initialized = true;
        if (cache != null) {
            cache.edit().putLong(KEY_TIME, time).putLong(KEY_UPTIME, uptime).apply();
        }
    }
}
