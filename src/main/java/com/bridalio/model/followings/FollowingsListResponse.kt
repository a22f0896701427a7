/*
 * Wraps one followings reply. Gson fills status, message and data, and data stays null when the
 * "data" key is missing.
 */
package com.bridalio.model.followings

import com.google.gson.annotations.SerializedName

class FollowingsListResponse {
    @SerializedName("data")
    var data: FollowingsListData? = null
        private set

    // Whether the request succeeded or not
    @SerializedName("status")
    var isStatusSuccessful: Boolean = false
        private set

    @SerializedName("message")
    var message: String? = null
        private set

}
