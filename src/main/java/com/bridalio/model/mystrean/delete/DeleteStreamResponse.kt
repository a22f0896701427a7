/*
 * Gson envelope for deleting a stream, with a success flag, a message, DeleteStreamData and a
 * numeric key.
 */
package com.bridalio.model.mystrean.delete

import com.google.gson.annotations.SerializedName

data class DeleteStreamResponse(
    @SerializedName("status")
    val isStatusSuccessful: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: DeleteStreamData? = null,
    @SerializedName("key")
    val key: Int? = 0
)
