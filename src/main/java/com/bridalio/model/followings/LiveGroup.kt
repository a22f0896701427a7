/*
 * Serializable group stream whose three flags are computed once, when the object is constructed.
 */
package com.bridalio.model.followings

import com.bridalio.model.upstream.LiveUserDTO
import java.io.Serializable

data class LiveGroup(val iboID: String, val iboName: String, val groupName: String, val streamStatus: Long, val streamLastUpdated: Long, val liveUser: LiveUserDTO, val accessStatus:String, val streamId:String): Serializable {

    /**
     * Counts as recent only when the status is 1 and the last update is under 24 hours old.
     */
    val isRecent = streamStatus == 1L && FollowingsListData.isStreamed(streamLastUpdated)
    /**
     * Counts as live only when the status is 0 and a group name is set.
     */
    val isLive = streamStatus == 0L && groupName.isNotEmpty()
    val amCoHost = accessStatus == "co_host"
}
