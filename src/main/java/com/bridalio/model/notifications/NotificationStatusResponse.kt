/*
 * Envelope for a notification-status call, shaped like the stream-deletion envelope: a success
 * flag, a message, data, and a key defaulting to 0.
 */
package com.bridalio.model.notifications

import com.google.gson.annotations.SerializedName

data class NotificationStatusResponse(
    @SerializedName("status")
    val isStatusSuccessful: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: NotificationStatusData? = null,
    @SerializedName("key")
    val key: Int? = 0
)
