/*
 * Gson envelope with a status string, a message, a typed data payload and an integer key.
 */
package com.bridalio.model.upstream

import com.google.gson.annotations.SerializedName

data class Response<T>(
    @SerializedName("status")
    val isStatusSuccessful: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: T,
    @SerializedName("key")
    val key: Int,
)
