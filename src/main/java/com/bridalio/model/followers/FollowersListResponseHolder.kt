/*
 * Outermost followers reply, whose JSON nests everything under a "response" key.
 */
package com.bridalio.model.followers

import com.google.gson.annotations.SerializedName

class FollowersListResponseHolder {

    @SerializedName("response")
    var response: FollowersListResponse? = null
        internal set

}
