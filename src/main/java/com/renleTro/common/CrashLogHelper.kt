/*
 * Sends exceptions to an error-level logcat entry and to Firebase Crashlytics as non-fatal
 * reports, and writes plain data strings to logcat at a chosen level. Every exception method ends
 * in print, and when no tag is given the class's own name is used.
 */
package com.renleTro.common

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashLogHelper {
    private val TAG: String = CrashLogHelper::class.java.name
    private const val DATA = "Data = "


    fun trackException(exception: Exception) {
        print(TAG, exception)
    }
    fun trackThrowable(throwable: Throwable) {
        // Wraps the throwable because print accepts only Exception; the original stays attached as
        // the cause.
        val e = Exception(throwable.message, throwable)
        print(TAG, e)
    }
    fun trackException(tag: String, exception: Exception) {
        print(tag, exception)
    }

    //Error details of Exception
    fun printException(exception: Exception) {
        print(TAG, exception)
    }

    /**
     * The log line holds only the exception's toString, not its stack trace; the full trace goes
     * to Crashlytics.
     */
    fun print(tag: String, exception: Exception) {
        printErrorLog(tag, "Exception = $exception")
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    fun printException(tag: String, exception: Exception) {
        print(tag, exception)
    }

    fun printData(data: String) {
        printErrorLog(TAG, data)
    }


    fun printDataLog(tag: String, data: String) {
        // Each log method prefixes the text with DATA, so every entry reads "Data = " followed by
        // the text.
        Log.d("$tag", DATA + data)
    }

    fun printInfoLog(tag: String, data: String) {
        Log.i("$tag", DATA + data)
    }
    fun printErrorLog(tag: String, data: String) {
        Log.e("$tag", DATA + data)
    }
    fun printVerboseLog(tag: String, data: String) {
        Log.v("$tag", DATA + data)
    }

}
