/*
 * Reports the shared external storage state from Environment. It reports free bytes from StatFs,
 * taken either on the external file directory or on the app's internal files directory.
 */
package com.ixrino.cloudmessage.utils;

import android.os.Environment;
import android.os.StatFs;

import com.ixrino.cloudmessage.MessageApplication;

/**
 * State and free space of the storage that holds downloaded attachments.
 */
public final class ExternalStorageHandler {

    private ExternalStorageHandler() {
        throw new IllegalStateException("QCUtility class");
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount still counts as available for reading; only isExternalStorageWritable
        // requires a writable mount.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getExternalStorageAvailableSpace() {
        return new StatFs(Utility.getExternalFileDir()).getAvailableBytes();
    }

    public static boolean isMemorySizeAvailable(long size, boolean isExternal) {
        long available = isExternal ? getExternalStorageAvailableSpace()
                : new StatFs(MessageApplication.getMessageApplicationContext().getFilesDir().getAbsolutePath()).getAvailableBytes();
        // The comparison is inclusive, in bytes: a request of 500 with 500 free returns true.
        return size <= available;
    }
}
