/*
 * Holds string keys for passing stream, user and selection data; a value put under one key must be
 * read back with the same constant.
 */
package com.bridalio.constants

object LSIntentConstants {

    const val STREAM_INFO = "stream_info"
    const val KEY_LISTING_TYPE = "listing_type"
    const val KEY_USER_ID = "user_id"
    const val KEY_USER_NAME = "user_name"
    const val KEY_IS_MY_STREAM = "is_my_stream"
    const val KEY_STREAM_TYPE = "stream_type"
    const val KEY_LIVE_STREAM = "live_stream"
    const val KEY_STREAM_ID = "stream_id"
    const val HOST_IBO: String = "host_ibo"
    const val TITLE: String = "title"
    const val CO_HOSTS: String = "co_hosts"
    const val HEADER: String = "header"
    const val HINT: String = "hint"
    const val NO_SELECTION_ERROR: String = "no_selection_error"

    /**
     * This key's value equals its own name in uppercase, unlike the lowercase keys above.
     */
    const val GROUP_SELECTED_FOR_LIVESTREAM: String = "GROUP_SELECTED_FOR_LIVESTREAM"
}
