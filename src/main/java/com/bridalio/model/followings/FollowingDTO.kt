package com.bridalio.model.followings

import com.google.gson.annotations.SerializedName
import com.bridalio.model.upstream.LiveUserDTO
import java.io.Serializable

/**
 * Serializable, unlike FollowerDTO, so it can be passed whole between screens.
 */
class FollowingDTO(
    userId: String,
    firstName: String,
    lastName: String,
    followingSince: String,
    thumbnailURL: String,
    notificationStatus: Boolean
) : Serializable {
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
     * Not sent from the backend but filled by the client.
     * This is used to know if this following is streaming.
     */
    var liveUser: LiveUserDTO? = null

    // Will be true if polled by client and following has ended up streaming in the last 24hrs
    var isRecentlyStreamed = false

    val fullName: String
        get() = "$firstName $lastName"

    /**
     * Also true when liveUser is null, since a null streamType counts as empty.
     */
    fun isFollowingStream(): Boolean {
        // The "following" match is case-sensitive.
        if ("following" == liveUser?.streamType
            || liveUser?.streamType.isNullOrEmpty()
        ) {
            return true
        }

        return false
    }
}
