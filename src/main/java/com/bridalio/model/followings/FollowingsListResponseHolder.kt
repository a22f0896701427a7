/*
 * Outermost followings reply, whose JSON puts the whole payload under a single "response" key.
 */
package com.bridalio.model.followings

import com.google.gson.annotations.SerializedName

class FollowingsListResponseHolder {

    @SerializedName("response")
    var response: FollowingsListResponse? = null
        internal set

}
