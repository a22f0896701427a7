/*
 * Requests muting or unmuting a followed user; the outcome is reported through the supplied
 * response listener.
 */
package com.bridalio.listener

import com.bridalio.model.followings.FollowingDTO

interface MuteUnMuteListener {
    fun unMuteFollowingUser(followingDTO: FollowingDTO, responseListener: MuteUnMuteResponseListener)
    fun muteFollowingUser(followingDTO: FollowingDTO, responseListener: MuteUnMuteResponseListener)
}
