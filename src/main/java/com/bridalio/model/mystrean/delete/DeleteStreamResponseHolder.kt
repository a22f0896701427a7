/*
 * Top-level wrapper whose "response" JSON object becomes a DeleteStreamResponse, or null if
 * absent.
 */
package com.bridalio.model.mystrean.delete

import com.google.gson.annotations.SerializedName

data class DeleteStreamResponseHolder(
    @SerializedName("response")
    val response: DeleteStreamResponse? = null
)
