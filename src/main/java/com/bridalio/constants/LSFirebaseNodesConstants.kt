/*
 * Holds the Firebase node names for live streams as string constants, so every read and write uses
 * the same child keys and root paths. They are grouped as per-entry data keys, stream fields, root
 * nodes, audit timestamps and identifiers, and a few special roots. Keys are case-sensitive, so
 * mixed styles such as LiveStreams and stream_id must be used exactly as written.
 */
package com.bridalio.constants

object LSFirebaseNodesConstants {
    // Custom data nodes
    const val NAME_NODE = "name"
    const val PROGRESS_NODE = "progress"
    const val STATUS_NODE = "status"
    const val USERNAME_NODE = "username"
    const val USER_ID_NODE = "user_id"
    const val TEXT_NODE = "text"
    const val CO_HOST_TYPE = "co_host"
    const val ADDED_TIME_NODE = "added_time"

    // Stream nodes
    const val STREAM_ID_NODE = "stream_id"
    /**
     * STREAM_TYPE has the same text as LSBundleConstants.STREAM_TYPE, but the two are separate
     * constants and can change independently.
     */
    const val STREAM_TYPE = "stream_type"
    const val STREAM_STATUS_NODE = "stream_status"
    const val STREAM_TITLE_NODE = "stream_title"
    const val TYPE_NODE = "type"
    const val IS_LIVE_NODE = "is_live"
    const val TOTAL_DURATION = "total_duration"
    const val IS_VIEWED_LIVE_NODE = "is_viewed_live"
    const val IS_VIEWED_RECORDED_NODE = "is_viewed_recorded"
    const val RECORDING_ID_NODE = "recording_id"
    const val VIEWERS_COUNT_NODE = "viewers_count"
    const val COMMENTS_COUNT_NODE = "comments_count"
    const val REACTIONS_COUNT_NODE = "reactions_count"
    const val THUMBNAIL_BUCKET_NODE = "thumbnail_bucket"
    const val THUMBNAIL_KEY_NODE = "thumbnail_key"
    const val MEMBERS_NODE = "members"

    const val VIEWER_TYPE = "viewer"
    /**
     * JOINED is capitalised, unlike the lowercase keys around it, so a stored value compared
     * against it must match that case.
     */
    const val JOINED = "Joined"
    const val GROUP_NAME = "group_name"
    const val GROUP_ID = "group_id"
    const val IS_MULTI = "is_multi"
    const val CO_BROADCASTER_DETAIL_NODE = "CoBroadcastersDetails"


    // The content of node 'type'
    const val STREAM_TYPE_FOLLOWING: String = "following"
    const val STREAM_TYPE_CUSTOM: String = "custom"

    const val LIVE_FOLLOWING: String = "LiveFollowing"
    const val LIVE_CUSTOM: String = "LiveCustom"

    const val STREAM_ALLOWED_VIEWERS_ROOT_NODE = "StreamAllowedViewers"

    // Root nodes
    const val LIVE_STREAM_ROOT_NODE = "LiveStreams"
    const val VIEWERS_ROOT_NODE = "Viewers"
    const val LIVE_VIEWERS_ROOT_NODE = "LiveViewers"
    const val COMMENTS_ROOT_NODE = "Comments"
    const val LIVE_USERS_ROOT_NODE = "LiveUsers"
    const val REACTIONS_ROOT_NODE = "Reactions"
    const val CONFERENCE_KEY = "conference_key"
    const val RECENT_STREAMS = "recent_streams"
    const val IVS_CONFERENCE_HLS_URL_NODE = "ivs_conference_hls_url"

    // Audit nodes

    const val CHANNEL_ARN = "channel_arn"
    const val STAGE_ARN = "stage_arn"
    const val COMPOSITION_ARN = "composition_arn"
    const val CREATED_AT_NODE = "created_at"
    const val UPDATED_AT_NODE = "updated_at"
    const val ENDED_AT_NODE = "ended_at"

    /**
     * UPDATED_TIME holds the same string as UPDATED_AT_NODE, so writes through either name land on
     * the same child.
     */
    const val UPDATED_TIME = "updated_at"

    const val COMMENTS_ENABLED = "comments_enabled"

    // User with error pop up nodes
    const val USERS_WITH_ERROR_POP_UP_ROOT_NODE = "UsersWithErrorPopUp"

    // RTMP Nodes
    const val RTMP_NODE = "RTMPSetupProgress"

    // RECENT_STREAMS nodes
    const val RECENT_STREAM_ID_NODE = "recent_stream_node_id"
    const val RECORDED_STREAM_URL = "recorded_stream_url"
    /**
     * THUMBNAIL_KEY repeats the value of THUMBNAIL_KEY_NODE, so either name addresses the same
     * child.
     */
    const val THUMBNAIL_KEY = "thumbnail_key"
}
