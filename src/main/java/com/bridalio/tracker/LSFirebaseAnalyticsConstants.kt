/*
 * Holds the fixed strings that describe live-stream analytics events: a category, an action label,
 * parameter keys and an event name. Actions and EventNames mirror each other, so most actions
 * share a constant name with their event name. For example, FOLLOWINGS_FOLLOWED is the action
 * "Followings-Followed" and the event "liveFollowingsFollowed". All members are const val, so
 * their values are inlined into callers at compile time, and a changed value only takes effect in
 * code recompiled against it. Changing a value also changes the string that is sent, so events
 * sent before and after the change no longer match.
 */
package com.bridalio.tracker

object LSFirebaseAnalyticsConstants {

    /**
     * Category values, one per live-stream area: followings, custom groups and multi-broadcast
     * custom groups.
     */
    object LSFirebaseAnalyticsCategories {
        const val FOLLOWINGS_CATEGORY = "LiveStream"
        const val CUSTOM_GROUP_CATEGORY = "CustomGroupsLiveStream"
        const val MULTI_BROADCAST_CATEGORY = "MultibroadcastCustomGroup"
    }

    /**
     * Apart from OPENED, every label is written as Area-Verb with a hyphen, unlike the camel-case
     * event names; the two sets are separate literals, not derived from each other.
     */
    object LSFirebaseAnalyticsActions {
        const val OPENED = "Opened"

        const val FOLLOWINGS_OPENED = "Followings-Opened"
        const val FOLLOWINGS_FOLLOWED = "Followings-Followed"
        const val FOLLOWINGS_UNFOLLOWED = "Followings-UnFollowed"
        const val FOLLOWINGS_MUTED = "Followings-Muted"
        const val FOLLOWINGS_UNMUTED = "Followings-UnMuted"

        /**
         * The UPSTREAM_ and UP_STREAM_ constants all produce the same "Upstream-" prefix,
         * whichever way the constant name is spelled.
         */
        const val UPSTREAM_STARTED = "Upstream-Started"
        const val UPSTREAM_ENDED = "Upstream-Ended"

        const val UP_STREAM_COMMENTED = "Upstream-Commented"
        const val UP_STREAM_COMMENT_DELETED = "Upstream-CommentDeleted"
        const val UP_STREAM_SAVED = "Upstream-Saved"

        const val DOWNSTREAM_VIEWED = "Downstream-Viewed"
        const val DOWNSTREAM_REACTED = "Downstream-Reacted"
        /**
         * Its EventNames counterpart is named DOWNSTREAM_COMMENTED, so pair the two by value
         * rather than by constant name.
         */
        const val DOWNSTREAM_COMMMENTED = "Downstream-Commented"
        const val DOWNSTREAM_COMPLETED = "Downstream-Completed"
        const val DOWNSTREAM_ENDED = "Downstream-Ended"

        const val FOLLOWERS_OPENED = "Followers-Opened"
        /**
         * Pairs with EventNames.LIVE_INVITED_OPENED, whose constant name has an extra LIVE_
         * prefix.
         */
        const val INVITED_OPENED = "Invited-Opened"

        const val RECORDED_STREAM_OPENED = "RecordedStream-Opened"
        const val RECORDED_STREAM_COMMENTS_OPENED = "RecordedStream-CommentsOpened"
        const val RECORDED_STREAM_COMMENTED = "RecordedStream-Commented"
        const val RECORDED_STREAM_VIEWS_OPENED = "RecordedStream-ViewsOpened"
        const val RECORDED_STREAM_VIEWED = "RecordedStream-Viewed"
        const val RECORDED_STREAM_REACTION_OPENED = "RecordedStream-ReactionsOpened"
        const val RECORDED_STREAM_REACTED = "RecordedStream-Reacted"
        const val RECORDED_STREAM_RESUMED = "RecordedStream-Resumed"
        const val RECORDED_STREAM_PAUSED = "RecordedStream-Paused"
        const val RECORDED_STREAM_ENDED = "RecordedStream-Ended"
        const val RECORDED_STREAM_COMPLETED = "RecordedStream-Completed"

        /**
         * The constant name is singular, but the value uses the plural "MyStreams", the same
         * prefix as the MY_STREAMS_ labels below; its EventNames twin follows the same pattern.
         */
        const val MY_STREAM_OPENED = "MyStreams-Opened"

        const val MY_STREAMS_DELETED = "MyStreams-Deleted"
        const val MY_STREAMS_COMMENTS_OPENED = "MyStreams-CommentsOpened"
        const val MY_STREAMS_COMMENTED = "MyStreams-Commented"
        const val MY_STREAMS_VIEWS_OPENED = "MyStreams-ViewsOpened"
        const val MY_STREAMS_VIEWED = "MyStreams-Viewed"
        const val MY_STREAMS_REACTION_OPENED = "MyStreams-ReactionsOpened"
        const val MY_STREAMS_REACTED = "MyStreams-Reacted"
        const val MY_STREAMS_STREAM_SETUP = "MyStreams-StreamSetup"

    }

    /**
     * Keys are camelCase apart from the two-letter "ts" and "tz". Firebase Analytics limits
     * parameter names to 40 characters, and the longest key here is 18.
     */
    object LSFirebaseAnalyticsParamKeys {

        const val MARKET_ALIAS = "marketAlias"
        const val IBO_ID = "iboId"
        const val FOLLOWED_IBO_ID = "followedIboId"
        const val UN_FOLLOWED_IBO_ID = "unfollowedIboId"
        const val MUTED_IBO_ID = "mutedIboId"
        const val UN_MUTED_IBO_ID = "unmutedIboId"
        const val ACTION = "action"
        const val COMPOSITION_ARN = "compositionArn"
        const val BROADCASTER_IBO_ID = "broadcasterIboId"
        const val MESSAGE_SENDER_IBO_ID = "messageSenderIboId"

        const val TIME_STAMP = "ts"
        const val TIME_ZONE = "tz"
        const val CATEGORY = "category"
        const val STREAM_ID = "streamId"
        const val TOTAL_DURATION = "totalDuration"
        const val DURATION_PLAYED = "durationPlayed"
        const val LIVE_VIEWERS_COUNT = "liveViewersCount"
        const val LIVE_REACTIONS_COUNT = "liveReactionsCount"
        const val LIVE_COMMENTS_COUNT = "liveCommentsCount"

        const val STAGE_ARN = "stageArn"

        const val CHANNEL_ARN = "channelArn"
        const val COMMENT_TEXT = "commentText"
        const val STREAM_TITLE = "streamTitle"


        const val GROUP_ID = "groupId"
        const val GROUP_NAME = "groupName"
    }

    /**
     * Each value prefixes its area with "live" and drops the hyphen. Every value is letters only
     * and at most 33 characters, within the 40-character limit Firebase Analytics sets on event
     * names.
     */
    object LSFirebaseAnalyticsEventNames {
        const val OPENED = "liveOpened"

        const val FOLLOWINGS_OPENED = "liveFollowingsOpened"
        const val FOLLOWINGS_FOLLOWED = "liveFollowingsFollowed"
        const val FOLLOWINGS_UNFOLLOWED = "liveFollowingsUnFollowed"
        const val FOLLOWINGS_MUTED = "liveFollowingsMuted"
        const val FOLLOWINGS_UNMUTED = "liveFollowingsUnMuted"

        /**
         * Event names are case-sensitive, so "liveUpStreamStarted" and "liveUpstreamEnded" are
         * reported with exactly these differing capitalizations.
         */
        const val UPSTREAM_STARTED = "liveUpStreamStarted"
        const val UPSTREAM_ENDED = "liveUpstreamEnded"

        const val UP_STREAM_COMMENTED = "liveUpstreamCommented"
        const val UP_STREAM_COMMENT_DELETED = "liveUpstreamCommentDeleted"
        const val UP_STREAM_SAVED = "liveUpstreamSaved"

        /**
         * These values use "DownStream" with a capital S, while the matching action labels use
         * "Downstream".
         */
        const val DOWNSTREAM_VIEWED = "liveDownStreamViewed"
        const val DOWNSTREAM_REACTED = "liveDownStreamReacted"
        const val DOWNSTREAM_COMMENTED = "liveDownStreamCommented"
        const val DOWNSTREAM_COMPLETED = "liveDownStreamCompleted"
        const val DOWNSTREAM_ENDED = "liveDownStreamEnded"

        const val FOLLOWERS_OPENED = "liveFollowersOpened"
        const val LIVE_INVITED_OPENED = "liveInvitedOpened"

        const val RECORDED_STREAM_OPENED = "liveRecordedStreamOpened"
        const val RECORDED_STREAM_COMMENTS_OPENED = "liveRecordedStreamCommentsOpened"
        const val RECORDED_STREAM_COMMENTED = "liveRecordedStreamCommented"
        const val RECORDED_STREAM_VIEWS_OPENED = "liveRecordedStreamViewsOpened"
        const val RECORDED_STREAM_VIEWED = "liveRecordedStreamViewed"
        const val RECORDED_STREAM_REACTION_OPENED = "liveRecordedStreamReactionsOpened"
        const val RECORDED_STREAM_REACTED = "liveRecordedStreamReacted"
        const val RECORDED_STREAM_RESUMED = "liveRecordedStreamResumed"
        const val RECORDED_STREAM_PAUSED = "liveRecordedStreamPaused"
        const val RECORDED_STREAM_ENDED = "liveRecordedStreamEnded"
        const val RECORDED_STREAM_COMPLETED = "liveRecordedStreamCompleted"

        const val MY_STREAM_OPENED = "liveMyStreamsOpened"

        const val MY_STREAMS_DELETED = "liveMyStreamsDeleted"
        const val MY_STREAMS_COMMENTS_OPENED = "liveMyStreamsCommentsOpened"
        const val MY_STREAMS_COMMENTED = "liveMyStreamsCommented"
        const val MY_STREAMS_VIEWS_OPENED = "liveMyStreamsViewsOpened"
        const val MY_STREAMS_VIEWED = "liveMyStreamsViewed"
        const val MY_STREAMS_REACTION_OPENED = "liveMyStreamsReactionsOpened"
        const val MY_STREAMS_REACTED = "liveMyStreamsReacted"
        const val MY_STREAMS_STREAM_SETUP = "liveMyStreamsStreamSetup"

    }
}
