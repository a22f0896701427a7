/*
 * Top-level wrapper whose "response" JSON object becomes a FollowingStatusResponse, or null when
 * it is missing.
 */
package com.bridalio.model.followingstatus

import com.google.gson.annotations.SerializedName

class FollowingStatusResponseHolder {
    @SerializedName("response")
    var response: FollowingStatusResponse? = null
        internal set

}
