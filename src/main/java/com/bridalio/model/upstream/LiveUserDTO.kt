/*
 * Turns snapshot data, maps with keys such as "username", "is_live" and "recent_streams", into
 * LiveUserDTO objects. The companion factories read a Snapshot in one of two ways: as a map from
 * user ID to user map, which gives a list, or as a single entry whose key becomes userID. Each
 * user map then goes through initialize, which fills the user fields, the stream fields and the
 * nested recent streams. Missing keys keep the field defaults, except ended_at and updated_at,
 * which become 0.
 */
package com.bridalio.model.upstream

import firebase.mobile.client.model.Snapshot

import java.io.Serializable

class LiveUserDTO : Serializable {
    var userID: String? = null
    var username: String? = null
    var isLive: Long? = null // 1 = live
    var streamID: String? = null
    var streamType: String = ""
    var endedAt: Long? = null
    var updatedAt: Long? = null
    var groupName: String = ""
    var recentStreams: ArrayList<RecentStreamDTO> = ArrayList()

    /**
     * A null isLive gives false; otherwise the value is compared with 1 after conversion to Int.
     */
    val isStatusLive: Boolean
        get() = isLive?.toInt() == 1

    /**
     * A null map leaves every field at its default; the three steps read separate keys, so their
     * order does not change the result.
     */
    fun initialize(dataMap: Map<String, Any>?) {
        if (dataMap != null) {
            initUserData(dataMap)
            initStreamData(dataMap)
            initRecentStreams(dataMap)
        }
    }

    private fun initUserData(dataMap: Map<String, Any>) {
        if (dataMap["username"] != null) {
            username = dataMap["username"] as String
        }
        if (dataMap["is_live"] != null) {
            isLive = dataMap["is_live"] as Long
        }
        if (dataMap["group_name"] != null) {
            groupName = dataMap["group_name"] as String
        }
    }


    private fun initStreamData(dataMap: Map<String, Any>) {
        if (dataMap["stream_id"] != null) {
            streamID = dataMap["stream_id"] as String
        }
        if (dataMap["stream_type"] != null) {
            streamType = dataMap["stream_type"] as String
        }

        initEndedAt(dataMap)
        initUpdatedAt(dataMap)
    }

    @Suppress("UNCHECKED_CAST")
    private fun initRecentStreams(dataMap: Map<String, Any>) {
        if (dataMap["recent_streams"] != null) {
            // Only the values of this map are used and its keys are dropped, so HashMap iteration
            // decides the list order.
            val recentStreams = dataMap["recent_streams"] as HashMap<String, Any>

            recentStreams.forEach { (_, value) ->
                val recentStream = RecentStreamDTO()
                recentStream.initialize(value as HashMap<String, Any>)
                // Entries are appended, not replaced, so calling initialize again on the same
                // object adds every entry a second time.
                this.recentStreams.add(recentStream)
            }
        }
    }

    private fun initEndedAt(dataMap: Map<String, Any>) {
        // A missing ended_at becomes 0, so after initialize with a map, endedAt is not null.
        endedAt = if (dataMap["ended_at"] != null) {
            dataMap["ended_at"] as Long
        } else {
            0
        }
    }

    private fun initUpdatedAt(dataMap: Map<String, Any>) {
        updatedAt = if (dataMap["updated_at"] != null) {
            dataMap["updated_at"] as Long
        } else {
            0
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun getLiveUsersArrayFromSnapShot(snapshot: Snapshot?): ArrayList<LiveUserDTO> {
            val liveUsers = ArrayList<LiveUserDTO>()
            if (snapshot != null && snapshot.value != null) {
                val data = snapshot.value
                val dataMap = data as HashMap<String, Any>
                for ((key, value) in dataMap) {
                    val userId = key
                    val userInfo = value as? HashMap<String, Any>
                    val liveUser = LiveUserDTO()
                    liveUser.userID = userId
                    // entries that are not maps are skipped
                    if (userInfo != null) {
                        liveUser.initialize(userInfo)
                        liveUsers.add(liveUser)
                    }
                }

                return liveUsers
            }
            // A null snapshot or null value gives an empty list, not null.
            return liveUsers
        }

        @Suppress("UNCHECKED_CAST")
        fun getLiveUserFromSnapShot(snapshot: Snapshot?): LiveUserDTO? {
            if (snapshot != null && snapshot.value != null) {
                val liveUser = LiveUserDTO()
                // The snapshot key becomes userID; a value that is not a map makes the method
                // return null.
                liveUser.userID = snapshot.key
                val userInfo = snapshot.value as? HashMap<String, Any>
                if (userInfo != null) {
                    liveUser.initialize(userInfo)
                    return liveUser
                }
            }
            return null
        }
    }

    val isLiveLong: Boolean
        get() = isLive?.let {
            // Unlike isStatusLive, this compares the Long directly with 1L.
            return it == 1L
        } ?: false

    /**
     * streamType defaults to an empty string, so a user map without stream_type counts as a
     * following stream.
     */
    fun isFollowingStream(): Boolean = streamType.isEmpty() || streamType == "following"

    fun isCustomGroupStream(): Boolean = streamType == "custom"
}
