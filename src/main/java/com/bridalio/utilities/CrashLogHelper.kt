/*
 * Sends exceptions to Logcat at error level and to Firebase Crashlytics, and writes plain messages
 * to Logcat only. Every exception path ends in print, which uses the class name as tag when none
 * is given, and every log line is prefixed with "Data = ".
 */
package com.bridalio.utilities

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashLogHelper {
    private val TAG = CrashLogHelper::class.java.name
    private const val DATA = "Data = "
    @Suppress("MemberVisibilityCanBePrivate")
    fun trackException(exception: Exception) {
        print(TAG,exception)
    }

    fun trackThrowable(throwable: Throwable) {
        // Wraps the throwable so that Errors and other non-Exception types can go through print,
        // keeping the original as cause and copying its message.
        val exception = Exception(throwable.message, throwable)
        print(TAG, exception)
    }

    fun trackException(tag: String, exception: Exception) {
        print(tag,exception)
    }

    fun print(tag: String, exception: Exception) {
        printErrorLog(tag, "Exception = $exception")
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    fun printException(exception: Exception) {
        print(TAG,exception)
    }

    fun printException(tag: String, exception: Exception) {
        print(tag,exception)
    }

    fun printData(data: String) {
        printErrorLog(TAG, data)
    }

    fun printDataLog(tag: String, data: String) {
        Log.d("" + tag, DATA + "$data")
    }

    fun printInfoLog(tag: String, data: String) {
        Log.i("" + tag, DATA + "$data")
    }

    fun printErrorLog(tag: String, data: String) {
        Log.e("" + tag, DATA + "$data")
    }

    fun printVerboseLog(tag: String, data: String) {
        Log.v("" + tag, DATA + "$data")
    }
}
