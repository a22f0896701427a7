/*
 * Builds a persistent, low-importance notification on its own channel, creating that channel
 * before building the notification so the notification can be posted on it.
 */
package com.ixrino.cloudmessage.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ixrino.cloudmessage.R;

public class NotificationUtils {

    /**
     * Fixed id exposed to callers; posting again with the same id replaces the notification
     * instead of adding another.
     */
    public static final int SERVICE_NOTIFICATION_ID = 111;

    private static String channelId = "foreground_service_channel_id";
    private static CharSequence channelName = "Foreground Service";

    private static CharSequence notificationContent = "App is running in background.";

    private NotificationUtils() {

    }

    public static Notification getNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // NotificationChannel exists only from API 26, so this method needs that level. Creating a
        // channel whose id already exists adds no second channel, which lets this run on every
        // call.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);

        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(false);
        // Lights, vibration and sound are all switched off so the ongoing notification stays
        // silent.
        notificationChannel.setSound(null, null);

        notificationManager.createNotificationChannel(notificationChannel);

        Notification.Builder notBuilder = new Notification.Builder(context, channelId)
                .setContentTitle(context.getString(R.string.label_appname))
                .setContentText(notificationContent)
                .setSmallIcon(getIconId())
                .setLargeIcon(getIcon(context))
                .setChannelId(channelId)
                .setOngoing(true);

        return notBuilder.build();
    }

    private static int getIconId() {
        return R.drawable.icn_notify;
    }


    private static Bitmap getIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
    }

}
