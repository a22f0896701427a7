/*
 * Produces the ongoing notification shown while a stream thumbnail uploads. getNotification
 * registers a low-importance channel with lights, vibration and sound turned off. It then passes
 * the channel id to notificationBuilder, which sets the app-name title, the fixed text and both
 * icons. NotificationChannel and the channel-aware Notification.Builder need Android 8.0 (API 26)
 * or later.
 */
package com.bridalio.utilities

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color

import com.example.livestream.R

object NotificationUtils {

    val SERVICE_NOTIFICATION_ID = 1556783361
    private const val channelId = "1556776885"
    private const val channelName = "Live Stream Thumbnail upload"
    private const val notificationContent = "Channel for Live Stream's Thumbnail upload"

    fun getNotification(context: Context): Notification {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            channelId, channelName, NotificationManager.IMPORTANCE_LOW
        ).apply {
            enableLights(false)
            lightColor = Color.RED
            enableVibration(false)
            setSound(null, null)
        }
        // This runs on every getNotification call. Registering an existing channel id again
        // updates that channel rather than creating a duplicate.
        notificationManager.createNotificationChannel(channel)
        return notificationBuilder(context, channelId)
    }

    private fun getIcon(context: Context): Bitmap {
        return BitmapFactory.decodeResource(context.resources, R.drawable.icon)
    }

    @Suppress("DEPRECATION")
    private fun notificationBuilder(context: Context, channelId: String): Notification {
        // setOngoing(true) stops the user from swiping the notification away. The large icon
        // bitmap is decoded from resources again on every build.
        return Notification.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.label_appname))
            .setContentText(notificationContent)
            .setSmallIcon(iconId)
            .setLargeIcon(getIcon(context))
            .setChannelId(channelId)
            .setOngoing(true)
            .build()
    }


    private val iconId: Int
        get() =  R.drawable.icn_notify

}
