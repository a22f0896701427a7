/*
 * Static logging helper: exceptions are written to the Android error log while modeDebug is set,
 * and every exception is also passed to CrashLogHelper for tracking.
 */
package com.tallenia.utils;

import android.util.Log;

import com.renleTro.common.CrashLogHelper;

public class DebugHelper {
	private static final String TAG = DebugHelper.class.getName();
	public final static String DATA = "GroupResponseData = ";
	private static boolean modeDebug = true;

	private DebugHelper() {
		throw new IllegalStateException(QCConstants.UTILITY_CLASS);
	}

	private static void print(String tag, Exception e) {
		if (modeDebug) {
			printErrorLog(tag, "Exception = " + e.toString());
		}
		CrashLogHelper.INSTANCE.trackException(e);
	}

	public static void printException(Exception e) {
		print(TAG, e);
	}

	public static void printErrorLog(String tag, String message) {
		// Concatenating with an empty string turns a null tag into the text "null"; each message
		// gets the DATA prefix.
		if (modeDebug)
			Log.e("" + tag, DATA + message);
	}
}
