package com.bridalio.model.followers

import com.google.gson.annotations.SerializedName

/**
 * Stays null when "my_followers" is absent.
 */
class FollowersListData {
    // A list of all people who follow this user.
    @SerializedName("my_followers")
    var myFollowers: ArrayList<FollowerDTO>? = null
        /**
         * Private setter, so only Gson reflection fills the list.
         */
        private set

}
