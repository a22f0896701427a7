/*
 * Parses one recent-stream map into a record and decides whether it counts as a finished group
 * stream.
 */
package com.bridalio.model.upstream

import com.bridalio.model.followings.FollowingsListData

import java.io.Serializable

data class RecentStreamDTO(
    var streamID: String = "",
    var updatedAt: Long = 0,
    var endedAt: Long = 0,
    var streamStatus: Long = 0,
    var groupName: String = ""
) : Serializable {

    fun initialize(dataMap: HashMap<String, Any>) {
        // updated_at and stream_status become 0 when their keys are missing, while group_name
        // keeps its current value.
        updatedAt = (if (dataMap.containsKey("updated_at")) dataMap["updated_at"] as Long else 0)
        if (dataMap.containsKey("group_name")) {
            groupName = dataMap["group_name"] as String
        }
        if (dataMap["stream_id"] != null) {
            streamID = dataMap["stream_id"] as String
        }
        endedAt = if (dataMap["ended_at"] != null) {
            dataMap["ended_at"] as Long
        } else {
            0
        }
        streamStatus = (if (dataMap.containsKey("stream_status")) dataMap["stream_status"] as Long else 0)
    }

    fun isGroup(): Boolean {
        return groupName.isNotEmpty()
    }

    fun isValid(): Boolean {
        // Checks run left to right and stop at the first failure; for example, endedAt 0 fails
        // before isStreamed is called.
        return (isGroup() && streamStatus == 1L && endedAt != 0L && FollowingsListData.isStreamed(endedAt))
    }

}
