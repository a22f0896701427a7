/*
 * Gson model carrying only the refresh token, read from refresh_token.
 */
package com.bridalio.model.token

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("refresh_token")
    val refreshToken: String
)
