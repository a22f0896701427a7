/*
 * Top-level wrapper mapping the "response" JSON object to NotificationStatusResponse, or null.
 */
package com.bridalio.model.notifications

import com.google.gson.annotations.SerializedName

data class NotificationStatusResponseHolder(
    @SerializedName("response")
    val response: NotificationStatusResponse? = null

)
