/*
 * Gathers shared literal constants: key names, URL path fragments, Yes/No strings and display
 * limits. The limits are plain counts: at most 10 followings or suggestions are shown, and the
 * tooltip limit is 3.
 */
package com.bridalio.misc

object LSConstants {

    const val CHANNEL_ARN = "channelArn"
    const val STAGE_ARN = "stageArn"
    const val COMPOSITION_ARN = "compositionArn"
    const val IS_AWS_IVS_HLS_ENABLED = "IS_AWS_IVS_HLS_ENABLED"
    const val HTML_SPACE = "&nbsp;"

    /**
     * Keeps its trailing slash, so joining it to a following segment needs no separator.
     */
    const val STAGE = "stage/"
    const val HOST = "host"
    const val END_POINT_ARN = "end_point_arn"
    const val CONFERENECE_BEST_QUALITY_PARAM = "best"
    const val USER_ID = "userId"
    const val USER_NAME = "userName"

    const val MAXIMUM_FOLLOWINGS_TO_SHOW = 10

    const val DOLBY_STREAM_ENABLED = "DOLBY_STREAM_ENABLED"
    const val MESSAGING = "Messaging"
    const val UPDATE_LIVE_FOLLOWING = "/updateLiveFollowingOrCustom"
    const val UPDATE_LIVE_USER = "/updateLiveUser"
    const val YES = "Yes"
    const val NO = "No"

    //Common
    const val FIREBASE_AUTH_TOKEN = "firebase_auth_token"
    const val X_API_KEY = "x_api_key"
    const val COMMENT_TOOLTIP_MAX_COUNT = 3
    const val LIVESTREAM_CONFERENCE_QUALITY = "LIVESTREAM_CONFERENCE_QUALITY"
    const val LIVESTREAM_VIEWER_WEBRTC_LIMIT = "LIVESTREAM_VIEWER_WEBRTC_LIMIT"
    const val EMPTY_STRING = ""
    const val ANDROID = "android"
    const val MAXIMUM_SUGGESTIONS_TO_SHOW = 10
}
