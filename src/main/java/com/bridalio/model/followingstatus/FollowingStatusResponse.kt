/*
 * Gson envelope for a follow-status call, with a success flag, a message and nested
 * FollowingStatusData; the no-arg constructor keeps false or null for absent keys.
 */
package com.bridalio.model.followingstatus

import com.google.gson.annotations.SerializedName

class FollowingStatusResponse {


    @SerializedName("status")
    var isStatusSuccessful = false
        private set

    @SerializedName("message")
    var message: String? = null
        private set

    @SerializedName("data")
    var data: FollowingStatusData? = null
        private set


}
