/*
 * Top-level token reply read from the JSON key response; its getters delegate down through
 * TokenResponseData and Data to Authorization.
 */
package com.bridalio.model.token

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TokenResponse(
    @Expose
    @SerializedName("response")
    val tokenResponseData: TokenResponseData
) {
    fun getAccessToken() = tokenResponseData.getAccessToken()
    fun getRefreshToken() = tokenResponseData.getRefreshToken()
}
