/*
 * Request body that nests a token inside a user object, which Gson writes under the key user.
 */
package com.bridalio.model.token

import com.google.gson.annotations.SerializedName

data class TokenBody(
    @SerializedName("user")
    val user: User
) {
    companion object {
        /**
         * Wraps a raw token string as TokenBody(User(token)).
         */
        fun fromToken(token: String): TokenBody {
            return TokenBody(
                User(token)
            )
        }

    }
}
