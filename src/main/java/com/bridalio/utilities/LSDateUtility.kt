package com.bridalio.utilities

import android.content.Context
import com.instacart.library.truetime.TrueTime
import com.instacart.library.truetime.TrueTimeRx
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.Date

internal object LSDateUtility {

    private val TAG = LSDateUtility::class.java.getSimpleName()

    /**
     * Use of Library TrueTime
     *
     *
     * Here this Library is used to get the time from an NTP server
     * instead of the device time.
     *
     *
     * Initialize TrueTime Library with the given NTP server.
     * Rx version: This syncs in a background thread.
     *
     */
    fun initRxTrueTime(context: Context) {
        // An IllegalStateException during setup is only logged. Later reads of getServerTime then
        // fall back to the device clock.
        try {
            initializeTrueTime(context)
        } catch (e: IllegalStateException) {
            CrashLogHelper.trackThrowable(e)
        }

    }

    /**
     * Initialise true time library to get exact server time instead of device time.
     * Instead of using device's time this library can be used to get exact time from NTP.
     *
     * @param[context] Context for TrueTime to initialize.
     */
    private fun initializeTrueTime(context: Context): DisposableSingleObserver<Date> {

        // Each try waits up to 31428 ms, with up to 100 retries. The synced time is cached in
        // shared preferences. Work runs on io and the result is delivered on the main thread.
        return TrueTimeRx.build().withConnectionTimeout(31428).withRetryCount(100)
                .withSharedPreferencesCache(context).withLoggingEnabled(true).initializeRx("time.google.com")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Date>() {
                    override fun onSuccess(date: Date) {
                        CrashLogHelper.printDataLog(TAG, "Success initialized TrueTime :" + date)
                    }

                    override fun onError(e: Throwable) {
                        CrashLogHelper.trackThrowable(e)
                    }
                })
    }

    /**
     * Get exact time in milliseconds received from NTP.
     * Falls back to the device time if TrueTime is not initialized.
     *
     * @return Time in milliseconds
     */
    fun getServerTime() : Long {
        // TrueTime.now throws IllegalStateException until a sync has finished. Device time is
        // returned instead, so callers always get a value.
        return try {
            TrueTime.now().time
        } catch (e: IllegalStateException) {
            System.currentTimeMillis()
        }
    }
}
