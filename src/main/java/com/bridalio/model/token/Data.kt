/*
 * Unwraps the authorization object that Gson reads from the JSON key users and exposes its two
 * tokens.
 */
package com.bridalio.model.token

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Data(
    @Expose
    @SerializedName("users")
    val authorization: Authorization
) {
    fun getAccessToken() = authorization.accessToken

    fun getRefreshToken() = authorization.refreshToken
}
