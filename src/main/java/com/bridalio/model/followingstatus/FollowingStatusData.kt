/*
 * Gson payload holding the target member id and following_status flag; private setters leave
 * filling to Gson.
 */
package com.bridalio.model.followingstatus

import com.google.gson.annotations.SerializedName

class FollowingStatusData {
    @SerializedName("target_member_id")
    var targetMemberId: String? = null
        private set

    @SerializedName("following_status")
    var isFollowingStatus = false
        private set

}
