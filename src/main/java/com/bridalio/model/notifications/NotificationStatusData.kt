/*
 * Payload reporting whether notifications are on; it is false when notification_status is missing.
 */
package com.bridalio.model.notifications

import com.google.gson.annotations.SerializedName

data class NotificationStatusData(
    @SerializedName("notification_status")
    val isNotificationOn: Boolean = false
)
