/*
 * Declares how clients get a member's list of followers as observable data that may be null.
 */
package com.bridalio.repository

import androidx.lifecycle.LiveData
import com.bridalio.model.followers.FollowerDTO

/**
 * follower repository contract
 */
interface IFollowersRepository {
    fun getFollowers(memberID: String): LiveData<ArrayList<FollowerDTO>?>?
}
