/*
 * String keys shared by callers for passing live stream user, push and stream-type values.
 */
package com.bridalio.constants

object LSBundleConstants {
    const val LIVE_USER_ID = "live_user_id"
    const val LIVE_USER_NAME = "live_user_name"
    const val LIVE_STREAM_PUSH = "live_stream_push"
    const val STREAM_TYPE = "stream_type"
}
