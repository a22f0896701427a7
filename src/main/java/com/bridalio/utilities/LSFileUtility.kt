/*
 * Deletes a file by path, logs the outcome, and returns true only when the file existed and was
 * removed.
 */
package com.bridalio.utilities

import java.io.File

internal object LSFileUtility {

    private val TAG = LSFileUtility::class.java.simpleName

    fun deleteFileFromStorage(filePath: String): Boolean {
        val file = File(filePath)
        val deleted = file.exists() && file.delete()
        CrashLogHelper.printInfoLog(TAG, "Delete $filePath : $deleted")
        return deleted
    }
}
