/*
 * Integer request codes passed with callbacks so a shared listener can tell which call answered.
 * The values are not consecutive, and each must stay distinct.
 */
package com.bridalio.misc

object LSRequestManager {
    const val GET_FOLLOWERS_CALL = 1
    const val GET_FOLLOWINGS_CALL = 2
    const val CAN_USER_GO_LIVE_CALL = 3
    const val UPDATE_FOLLOWING_STATUS_CALL = 4
    const val UPDATE_NOTIFICATION_STATUS_CALL = 9
    const val SEND_PUSH_NOTIFICATIONS_TO_FOLLOWERS_CALL = 7
    const val SET_FOLLOWERS_LIVE_CALL = 10
    const val UPDATE_LIVE_USER = 11
    const val SEND_PUSH_NOTIFICATIONS_TO_CUSTOM_GROUP_CALL = 13
}
