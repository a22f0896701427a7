package com.bridalio.model.followings

import com.google.gson.annotations.SerializedName
import com.instacart.library.truetime.TrueTime
import com.bridalio.model.upstream.LiveUserDTO

/**
 * liveUsers has no SerializedName; it is only matched against followings.
 */
class FollowingsListData(
    @field:SerializedName("followings")
    var followings: ArrayList<FollowingDTO>?,
    @field:SerializedName("suggestions")
    var suggestions: ArrayList<SuggestionDTO>?,
    var liveUsers: ArrayList<LiveUserDTO>?
) {

    /**
     * Links liveUser and isRecentlyStreamed only when built through this constructor.
     */
    init {
        initializeLiveUserStatus()
    }

    companion object {

        /**
         * Checks if the specified time is within the last 24hrs
         *
         * @param timeLogged The time you want to check against the current time
         * @return true if specified time is less than 24hrs ago or else false.
         */
        fun isStreamed(timeLogged: Long): Boolean {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms; a time logged one hour ago returns true.
            var now: Long
            try {
                // TrueTime.now() throws IllegalStateException until initialised, so fall back to
                // the device clock.
                now = TrueTime.now().time
                // A future timeLogged gives a negative difference and also returns true.
                if (now - timeLogged < 24 * 60 * 60 * 1000) return true
            } catch (e: IllegalStateException) {
                now = System.currentTimeMillis()
                if (now - timeLogged < 24 * 60 * 60 * 1000) return true
            }

            return false
        }
    }

    private fun initializeLiveUserStatus() {
        // With either list null, every following keeps liveUser null.
        if (this.followings != null && this.liveUsers != null) {
            for (followingDTO in this.followings!!) {
                for (liveUser in this.liveUsers!!) {
                    // IDs match ignoring case; a later match overwrites an earlier one.
                    if (followingDTO.userId.equals(liveUser.userID, ignoreCase = true)) {
                        followingDTO.liveUser = liveUser
                        val endedAt = liveUser.endedAt
                        // An endedAt of 0 counts as never ended, like null.
                        followingDTO.isRecentlyStreamed = endedAt != null && endedAt != 0L && isStreamed(endedAt)
                    }
                }
            }
        }
    }
}
