/*
 * Generic envelope whose payload of type T sits under the JSON key response.
 */
package com.bridalio.model.upstream

import com.google.gson.annotations.SerializedName

data class CompleteResponse<T>(
    @SerializedName("response")
    val response: Response<T>
)
