/*
 * Manages notifications for the thumbnail upload. On Android versions that use channels,
 * initializeNotificationChannelForThumbnailUpload must run before notifications posted to
 * UPLOAD_NOTIFICATION_CHANNEL_ID can appear. The retry notification posted here has a RETRY action
 * that starts LSUploadService, and cancelNotification removes a notification by its id, such as
 * UPLOAD_NOTIFICATION_ID or UPLOAD_RETRY_NOTIFICATION_ID.
 */
package com.bridalio.utilities

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.livestream.R
import com.bridalio.services.LSUploadService

internal object LSNotificationUtility {

    const val UPLOAD_NOTIFICATION_CHANNEL_NAME = "Live Stream Thumbnail upload"
    const val UPLOAD_NOTIFICATION_CHANNEL_DESCRIPTION = "Channel for Live Stream's Thumbnail upload"
    const val UPLOAD_NOTIFICATION_CHANNEL_ID = "1556776885"
    /**
     * Notifications that share an id replace each other, so the upload and retry notifications use
     * separate ids and can be cancelled separately.
     */
    const val UPLOAD_NOTIFICATION_ID = 1556783361
    const val UPLOAD_RETRY_NOTIFICATION_ID = 1556798948

    const val UPLOAD_MAXIMUM_PROGRESS = 100

    fun initializeNotificationChannelForThumbnailUpload(context: Context) {
        // With low importance, the channel's notifications are shown without sound.
        val importance = NotificationManager.IMPORTANCE_LOW
        val notificationChannel = NotificationChannel(UPLOAD_NOTIFICATION_CHANNEL_ID, UPLOAD_NOTIFICATION_CHANNEL_NAME, importance)
        with(notificationChannel) {  description = UPLOAD_NOTIFICATION_CHANNEL_DESCRIPTION }
        // Register the upload_channel with the system
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun cancelNotification(context: Context, notificationID: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationID)
    }

    fun createAndShowUploadRetryNotification(context: Context) {
        val intentRetry = Intent(context, LSUploadService::class.java)
        // Uses request code 0 with FLAG_IMMUTABLE; the intent only names the service, so pressing
        // RETRY starts LSUploadService with no extras.
        val pendingIntentRetry = PendingIntent.getService(context, 0, intentRetry, PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(context, UPLOAD_NOTIFICATION_CHANNEL_ID)
        with(builder) {
            setSmallIcon(R.drawable.icn_notify)
            setContentTitle(context.getString(R.string.upload_notification_retry_title))
            setContentText(context.getText(R.string.upload_notification_retry_msg))
            priority = NotificationCompat.PRIORITY_LOW
            addAction(R.drawable.icn_notify, "RETRY", pendingIntentRetry)
        }

        with(NotificationManagerCompat.from(context)) {
            // notificationId is a unique int for each compatNotification that you must define
            notify(UPLOAD_RETRY_NOTIFICATION_ID, builder.build())
        }
    }
}
