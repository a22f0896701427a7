/*
 * Callback for following a suggestion or unfollowing an existing following.
 */
package com.bridalio.listener

import com.bridalio.model.followings.FollowingDTO
import com.bridalio.model.followings.SuggestionDTO

interface FollowStateListener {
    fun onStartFollowing(dto: SuggestionDTO)
    fun onUnfollow(dto: FollowingDTO)
}
