/*
 * Declares how clients read a member's followings and request a change in follow status for
 * another member.
 */
package com.bridalio.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.bridalio.listener.FollowingStateChangeResponseListener
import com.bridalio.model.followings.FollowingsListData

/**
 * followings repository contract
 */
interface IFollowingRepository {
    fun getFollowings(memberID: String): LiveData<FollowingsListData?>
    /**
     * The outcome is reported through the given listener, not returned.
     */
    fun updateFollowingStatus(
        memberID: String,
        targetMemberId: String,
        status: Int,
        listener: FollowingStateChangeResponseListener,
        context: Context
    )
}
