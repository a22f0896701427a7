/*
 * Holds the status flag and data payload of a token reply.
 */
package com.bridalio.model.token

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TokenResponseData(
    @Expose
    @SerializedName("status")
    val isStatus: Boolean,
    @Expose
    @SerializedName("data")
    val data: Data
) {
    /**
     * These getters do not check isStatus and read data whatever its value is.
     */
    fun getAccessToken() = data.getAccessToken()
    fun getRefreshToken() = data.getRefreshToken()
}
