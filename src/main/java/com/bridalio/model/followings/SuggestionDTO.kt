/*
 * Holds one suggested user that Gson fills from snake_case keys. Its properties can be reassigned
 * only within this module.
 */
package com.bridalio.model.followings

import com.google.gson.annotations.SerializedName

class SuggestionDTO(
    userId: String,
    firstName: String,
    lastName: String,
    thumbnailURL: String
) {
    @SerializedName("user_id")
    var userId: String = userId
        internal set

    @SerializedName("first_name")
    var firstName: String = firstName
        internal set

    @SerializedName("last_name")
    var lastName: String = lastName
        internal set

    @SerializedName("thumbnail_url")
    var thumbnailURL: String = thumbnailURL
        internal set

    /**
     * Recomputed on each read, so "Ann" and "Lee" give "Ann Lee".
     */
    val fullName: String
        get() = "$firstName $lastName"
}
