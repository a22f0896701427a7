/*
 * Holds one follower entry that Gson fills from snake_case JSON keys such as "user_id". Each
 * property can be reassigned only from code in the same module.
 */
package com.bridalio.model.followers

import com.google.gson.annotations.SerializedName

class FollowerDTO(
    userId: String,
    firstName: String,
    lastName: String,
    followingSince: String,
    thumbnailURL: String,
    notificationStatus: Boolean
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

    @SerializedName("following_since")
    var followingSince: String = followingSince
        internal set

    @SerializedName("thumbnail_url")
    var thumbnailURL: String = thumbnailURL
        internal set

    @SerializedName("notification_status")
    var notificationStatus: Boolean = notificationStatus
        internal set

    /**
     * Recomputed on each read by joining the two names with one space. For example, "Ann" and
     * "Lee" give "Ann Lee", and an empty last name leaves a trailing space.
     */
    val fullName: String
        get() = "$firstName $lastName"
}
