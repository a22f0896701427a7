/*
 * Gson model for a token pair. Both tokens map from snake_case JSON names and are marked @Expose.
 */
package com.bridalio.model.token

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Authorization(
    @Expose
    @SerializedName("access_token")
    val accessToken: String,
    @Expose
    @SerializedName("refresh_token")
    val refreshToken: String
)
