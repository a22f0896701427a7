/*
 * Collects app-level helpers around stored preferences, the live stream database and permissions.
 * The pending-upload check reads LSDatabaseHelper and LSUploadService state. Through a dialog, it
 * then either restarts the thumbnail upload service or deletes the local file and its database
 * row. The other helpers read preference strings with fallback defaults, reset list expiry times
 * on logout, and check permissions.
 */
package com.bridalio.utilities

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import com.example.livestream.R
import com.bridalio.database.LSDatabaseHelper
import com.bridalio.misc.LSAppPreference
import com.bridalio.services.LSUploadService
import java.util.concurrent.TimeUnit

internal object LSGeneralUtility {

    fun checkPendingUploads(context: Context) {
        // The dialog appears only when a thumbnail is waiting and the upload service is not
        // already running, so the user is not asked while an upload is in progress.
        if (LSDatabaseHelper.getLiveStreamsThumbnailToUpload() != null && !LSUploadService.isRunning()) {
            val message = context.getString(R.string.upload_retry_msg_app_launch)
            AlertDialogAndToastUtility.showAlertDialogueWithPositiveAndNegativeButton(context, message, "RETRY", "DELETE") { _, buttonPressed ->
                when (buttonPressed) {
                    DialogInterface.BUTTON_POSITIVE -> LSServiceUtility.startThumbnailUploadService(context)
                    DialogInterface.BUTTON_NEGATIVE -> {
                        // The pending entry is read again when the button is pressed. Nothing is
                        // deleted if the entry no longer exists; the non-null assertion requires its
                        // local path to still exist.
                        val liveStreamThumbnailDetails = LSDatabaseHelper.getLiveStreamsThumbnailToUpload()
                        if (liveStreamThumbnailDetails != null) {
                            LSFileUtility.deleteFileFromStorage(liveStreamThumbnailDetails.localFilePath!!)
                            LSDatabaseHelper.deleteUploadedThumbnailsStatusFromDB(liveStreamThumbnailDetails.streamID)
                        }
                    }
                }
            }
        }
    }
    /**
     * On logout, clear all list expiry time and live stream database.
     */
    fun clearAllLiveStreamData(context: Context) {
        // Both list expiry times are set to -1 before the database is cleared.
        LSAppPreference.updateListExpiryTime(context, "followers_list_expiry_time_pref", -1L)
        LSAppPreference.updateListExpiryTime(context, "followings_list_expiry_time_pref", -1L)
        LSDatabaseHelper.clearLiveStreamDatabase()
    }

    /**
     * Convert time in milliseconds to seconds.
     *
     * @param [milliSeconds] Time in milliseconds
     *
     * @return Time in seconds in String format
     */
    fun convertMilliSecondsToSeconds(milliSeconds: Long?): String {
        // The conversion truncates: 1999 ms gives "1", and a null input gives an empty string
        // rather than "0".
        return if (milliSeconds != null)
            TimeUnit.MILLISECONDS.toSeconds(milliSeconds).toString()
        else
            ""
    }

    /**
     * These getters never return null, because a missing preference becomes an empty string.
     */
    fun getUserIboId(context: Context) = LSAppPreference.getString(context, "member_id") ?: ""
    fun getUserName(context: Context) = LSAppPreference.getString(context, "username") ?: ""
    private fun hasPermission(context: Context, permission: String): Boolean {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }
    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        permissions.forEach { permission ->
            if (!hasPermission(context, permission))
                return false
        }
        return true
    }

    /**
     * Falls back to "best" when no quality was saved.
     */
    fun getConferenceQuality(context: Context): String = LSAppPreference.getString(context, "LIVESTREAM_CONFERENCE_QUALITY") ?: "best"

    fun getEndPointArn(context: Context) = LSAppPreference.getString(context, "end_point_arn") ?: ""
}
