/*
 * Holds parameter names, in snake_case such as stream_id, and action names, mostly camelCase such
 * as manageSubscriptions, as shared string constants.
 */
package com.bridalio.constants

object SNSCloudFunctionConstants {
    const val ADD = "add"
    const val STREAM_ID = "stream_id"
    const val PLATFORM = "platform"
    const val DEVICE_ENDPOINT_ARN = "device_endpoint_arn"
    const val ACTION = "action"
    const val SYNCHRONIZE = "synchronize"
    const val LOGIN_AND_APP_UPDATE = "loginAndAppUpdate"
    const val MANAGE_SUBSCRIPTION = "manageSubscriptions"
    const val FOLLOW_OR_UNMUTE = "followOrUnMute"
    const val UNFOLLOW_OR_MUTE = "unFollowOrMute"
    const val MEMBER_ID = "member_id"
    const val CUSTOM_GROUP_ID = "custom_group_id"
    const val CO_HOST_IDS = "co_host_ids"
    const val UPDATE_LIVE_STREAM_CUSTOM_GROUP_MEMBERS = "updateLiveStreamCustomGroupMembers"
    const val FOLLOWED_ID = "followed_id"
    const val TIME_STAMP: String = "time_stamp"
    const val SIGNATURE: String = "signature"
    const val LOGOUT: String = "logout"
    /**
     * RECALL_DELAY is the only non-string constant and is typed Long, so it passes straight to
     * calls taking a Long.
     */
    const val RECALL_DELAY: Long = 5000
}
