/*
 * Forwards exceptions and log lines to CrashLogHelper.INSTANCE and sets the Crashlytics user and
 * version keys. The exception calls use this class's own name as their tag.
 */
package com.ixrino.cloudmessage.utils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renleTro.common.CrashLogHelper;

/**
 * Logging and crash reporting for the messaging package, on top of CrashLogHelper.
 */
public final class DebugHelper {

    private static final String TAG = DebugHelper.class.getName();

    private DebugHelper() {
        throw new IllegalStateException("QCUtility class");
    }

    public static void trackException(Exception e) {
        CrashLogHelper.INSTANCE.trackException(TAG, e);
    }

    public static void printException(Exception e) {
        CrashLogHelper.INSTANCE.printException(TAG, e);
    }

    public static void print(String tag, Exception e) {
        // String.valueOf turns a null tag or message into the text "null", so CrashLogHelper never
        // receives null from these methods.
        CrashLogHelper.INSTANCE.print(String.valueOf(tag), e);
    }

    public static void printErrorLog(String tag, String message) {
        CrashLogHelper.INSTANCE.printErrorLog(String.valueOf(tag), String.valueOf(message));
    }

    public static void printDataLog(String tag, String message) {
        CrashLogHelper.INSTANCE.printDataLog(String.valueOf(tag), String.valueOf(message));
    }

    /**
     * Reads the member id and version when called, so it must be called again after the member id
     * changes.
     */
    public static void setCustomKeysForCrashlytics() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(Utility.getInstance().getMemberId());
        crashlytics.setCustomKey("app_version", Utility.getInstance().getCurrentAppVersion());
    }
}
