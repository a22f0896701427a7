/*
 * Turns live-stream screen and playback actions into analytics calls: each public method fetches
 * the LSFBTracker instance for the given context and hands it a category, an event name, a label
 * and that event's ids. Event names and labels are fixed strings per method. The category is
 * fixed, taken from the caller (broadcaster-side events), or derived from a LiveStreamDTO by the
 * two getStreamCategory overloads. The upstream started and ended events build a Bundle through
 * createUpstreamBundle and pass it to the tracker's logEvent. All other events go through typed
 * tracker methods.
 */
package com.bridalio.tracker

import android.content.Context
import android.os.Bundle
import com.bridalio.model.mystrean.LiveStreamDTO

/**
 * Being a Kotlin object with no fields, all callers share one instance and it keeps no state
 * between calls; every method looks the tracker up again through getInstance rather than caching
 * it.
 */
object LSFBAdapter {

    /**
     * Exactly the string "custom" maps to "CustomGroupsLiveStream"; every other value, including a
     * differently cased "Custom", maps to "LiveStream". Called directly only by
     * logRecordedStreamOpenedEvent and as the fallback of the two-argument overload.
     */
    private fun getStreamCategory(streamType: String): String {
        return if (streamType == "custom") "CustomGroupsLiveStream" else "LiveStream"
    }

    /**
     * Screen-open events send no ids beyond the event name and label, and the nullable context is
     * passed to getInstance as received.
     */
    fun logLiveOpened(context : Context?){
        LSFBTracker.getInstance(context)
            .logGenericEvent("LiveStream","liveOpened", "Opened")
    }

    fun logLiveFollowingsOpened( context: Context?) {
        LSFBTracker.getInstance(context)
            .logGenericEvent("LiveStream","liveFollowingsOpened", "Followings-Opened")
    }

    fun logLiveFollowersOpened( context: Context?) {
        LSFBTracker.getInstance(context)
            .logGenericEvent("LiveStream","liveFollowersOpened", "Followers-Opened")
    }

    fun logLiveMyStreamsOpened( context: Context?) {
        LSFBTracker.getInstance(context)
            .logGenericEvent("LiveStream","liveMyStreamsOpened", "MyStreams-Opened")
    }

    /**
     * Unlike the other open events, this one's category is fixed to the custom-groups value rather
     * than "LiveStream".
     */
    fun logLiveInvitedOpened( context: Context?) {
        LSFBTracker.getInstance(context)
            .logGenericEvent("CustomGroupsLiveStream","liveInvitedOpened", "Invited-Opened")
    }

    /**
     * The followings events (followed, unmuted, unfollowed, muted) all use the "LiveStream"
     * category and send only the other user's id, each through its own tracker method.
     */
    fun logFollowedEvent(context: Context?, followedIBOID: String) {
        LSFBTracker.getInstance(context)
            .logEventWithFollowedIBOID("LiveStream","liveFollowingsFollowed","Followings-Followed",followedIBOID)
    }

    /**
     * Downstream events derive the category from the stream: isMulti false with streamType
     * "custom" gives "CustomGroupsLiveStream", while isMulti true gives
     * "MultibroadcastCustomGroup" whatever the type. The broadcaster id comes from the caller, not
     * from the stream object.
     */
    fun logDownstreamViewedEvent(context: Context?, broadcasterIboID: String, stream: LiveStreamDTO) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType),
                "liveDownStreamViewed",
                "Downstream-Viewed",
                broadcasterIboID,
                stream.streamID,
                stream.groupId,
                stream.groupName)
    }

    fun logDownstreamCompletedEvent(context: Context?, broadcasterIboID: String, stream: LiveStreamDTO) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType),
                "liveDownStreamCompleted",
                "Downstream-Completed",
                broadcasterIboID,
                stream.streamID,
                stream.groupId,
                stream.groupName)
    }

    fun logDownstreamEndedEvent(context: Context?, broadcasterIboID: String, stream: LiveStreamDTO) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType),
                "liveDownStreamEnded",
                "Downstream-Ended",
                broadcasterIboID,
                stream.streamID,
                stream.groupId,
                stream.groupName)
    }

    /**
     * Same shape as the other downstream events, but it uses the tracker method that also takes
     * the comment text, passed last after the group fields.
     */
    fun logDownstreamCommentedEvent(context: Context?, broadcasterIboID: String, commentText: String, stream: LiveStreamDTO) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdGroupNameCommentTextAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType),
                "liveDownStreamCommented",
                "Downstream-Commented",
                broadcasterIboID,
                stream.streamID,
                stream.groupId,
                stream.groupName,
                commentText)
    }

    fun logDownstreamReactedEvent(context: Context?, broadcasterIboID: String, stream: LiveStreamDTO) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType),
                "liveDownStreamReacted",
                "Downstream-Reacted",
                broadcasterIboID,
                stream.streamID,
                stream.groupId,
                stream.groupName)
    }

    fun logUnMutedEvent(context: Context?, unMutedIBOID: String) {
        LSFBTracker.getInstance(context)
            .logEventWithUnMutedIBOID("LiveStream","liveFollowingsUnMuted","Followings-UnMuted",unMutedIBOID)
    }

    /**
     * The viewed, comments-opened, reactions-opened and views-opened events receive only a stream
     * id, so their category is always "LiveStream" even for a custom or multi-broadcast stream.
     * The deleted, commented and reacted variants take the full LiveStreamDTO and derive the
     * category from it.
     */
    fun logMyStreamViewedEvent(context: Context?, streamID: String) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamId("LiveStream", "liveMyStreamsViewed", "MyStreams-Viewed", streamID)
    }

    fun logMyStreamDeletedEvent(context: Context?, stream: LiveStreamDTO) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdAndGroupName(getStreamCategory(stream.isMulti,stream.streamType), "liveMyStreamsDeleted", "MyStreams-Deleted", stream.streamID,stream.groupId,stream.groupName)
    }

    fun logMyStreamCommentsOpenedEvent(context: Context?, streamID: String) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamId("LiveStream", "liveMyStreamsCommentsOpened", "MyStreams-CommentsOpened", streamID)
    }

    fun logMyStreamReactionsOpenedEvent(context: Context?, streamID: String) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamId("LiveStream", "liveMyStreamsReactionsOpened", "MyStreams-ReactionsOpened", streamID)
    }

    fun logMyStreamCommentedEvent(context: Context?, stream: LiveStreamDTO,commentText: String) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdGroupNameAndCommentText(getStreamCategory(stream.isMulti,stream.streamType), "liveMyStreamsCommented", "MyStreams-Commented", stream.streamID,stream.groupId,stream.groupName, commentText)
    }

    fun logMyStreamViewsOpenedEvent(context: Context?, streamID: String) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamId("LiveStream", "liveMyStreamsViewsOpened", "MyStreams-ViewsOpened", streamID)
    }

    fun logMyStreamReactedEvent(context: Context?, stream: LiveStreamDTO) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdAndGroupName(getStreamCategory(stream.isMulti,stream.streamType), "liveMyStreamsReacted", "MyStreams-Reacted", stream.streamID,stream.groupId,stream.groupName)
    }

    fun logUnFollowedEvent(context: Context?, unFollowedIBOID: String) {
        LSFBTracker.getInstance(context)
            .logEventWithUnFollowedIBOID(
                "LiveStream",
                "liveFollowingsUnFollowed",
                "Followings-UnFollowed",
                unFollowedIBOID)
    }

    fun logMutedEvent(context: Context?, mutedIBOID: String) {
        LSFBTracker.getInstance(context)
            .logEventWithMutedIBOID("LiveStream","liveFollowingsMuted","Followings-Muted",mutedIBOID)
    }

    /**
     * Broadcaster-side events take the category from the caller instead of computing it, so the
     * caller decides which category string applies.
     */
    fun logStreamSetupEvent(context: Context?, category: String) {
        LSFBTracker.getInstance(context)
            .logGenericEvent(category, "liveMyStreamsStreamSetup", "MyStreams-StreamSetup")
    }

    /**
     * The four statistics arrive as strings and are added to the upstream bundle inside apply.
     * They end up beside the stream, stage, channel, composition and optional group keys in the
     * single Bundle handed to logEvent.
     */
    fun logUpstreamEndedEvent(context: Context?, streamID: String,totalDuration: String, category: String, liveReactionCount: String, liveCommentsCount: String, liveViewersCount: String, groupId: Long, groupName: String, stageArn: String, channelArn: String, compositionArn: String) {
        LSFBTracker.getInstance(context)
            .logEvent(category, "liveUpstreamEnded", "Upstream-Ended", createUpstreamBundle(streamID, stageArn, channelArn, compositionArn, groupId, groupName).apply {
                // The parameter is liveReactionCount but the bundle key is the plural
                // "liveReactionsCount"; only the key string reaches the tracker.
                putString("totalDuration", totalDuration)
                putString("liveReactionsCount", liveReactionCount)
                putString("liveCommentsCount", liveCommentsCount)
                putString("liveViewersCount", liveViewersCount)
            })
    }

    /**
     * Started sends the same bundle as ended, without the four statistics.
     */
    fun logUpstreamStartedEvent(context: Context?, streamID: String, category: String, groupID: Long, groupName: String, stageArn: String, channelArn: String, compositionArn: String) {
        LSFBTracker.getInstance(context)
            .logEvent(category, "liveUpStreamStarted", "Upstream-Started", createUpstreamBundle(streamID, stageArn, channelArn, compositionArn, groupID, groupName))
    }


    // Group id and name are only added when they are set
    private fun createUpstreamBundle(streamID: String, stageArn: String, channelArn: String, compositionArn: String, groupID: Long, groupName: String): Bundle {
        // A new Bundle is built on every call, so events never share a map. The four id strings
        // are always put, even when they are empty.
        return Bundle().apply {
            putString("streamId", streamID)
            putString("stageArn", stageArn)
            putString("channelArn", channelArn)
            putString("compositionArn", compositionArn)
            // Zero means unset. groupID 0 leaves the "groupId" key out entirely, while groupID 42
            // stores the string "42", not a Long.
            if (groupID!= 0L){
                putString("groupId", groupID.toString())
            }
            // Only a zero-length name is skipped; a name made of spaces is still stored.
            if (groupName != ""){
                putString("groupName", groupName)
            }
        }
    }

    fun logUpstreamCommentedEvent(context: Context?, streamID: String, category: String, groupID: Long, groupName: String) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdAndGroupName(category, "liveUpstreamCommented", "Upstream-Commented", streamID, groupID,groupName)
    }

    /**
     * The arguments go in the order streamID, messageSenderIboId, groupID, groupName, which
     * differs from the order in the method name; edits must follow the callee's parameter order.
     */
    fun logUpstreamCommentDeletedEvent(context: Context?, streamID: String, messageSenderIboId: String, category: String, groupID: Long, groupName: String) {
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdGroupIdGroupNameAndMessageSenderIboId(
                category,
                "liveUpstreamCommentDeleted",
                "Upstream-CommentDeleted",
                streamID, messageSenderIboId, groupID, groupName)
    }

    /**
     * totalDuration is passed ahead of streamID and streamTitle here, so edits must match the
     * tracker method's parameter order rather than the order in its name.
     */
    fun logUpstreamSavedEvent(context: Context?, streamID: String,streamTitle: String, totalDuration: String, category: String, groupID: Long, groupName: String){
        LSFBTracker.getInstance(context).logEventWithStreamIdStreamTitleGroupIdGroupNameAndTotalDuration(
            category, "liveUpstreamSaved", "Upstream-Saved", totalDuration, streamID, streamTitle, groupID, groupName)
    }

    /**
     * Only the type string is available here, so the multi-broadcast check is skipped and the
     * category can only be "CustomGroupsLiveStream" or "LiveStream".
     */
    fun logRecordedStreamOpenedEvent(context: Context?, broadcasterIBOID : String,streamType : String){
        LSFBTracker.getInstance(context).logEventWithBroadcasterIBOID(getStreamCategory(streamType),
            "liveRecordedStreamOpened","RecordedStream-Opened",broadcasterIBOID)
    }

    fun logRecordedStreamViewedEvent(context: Context?, broadcasterIBOID : String,stream: LiveStreamDTO){
        LSFBTracker.getInstance(context).logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamViewed",
            "RecordedStream-Viewed",broadcasterIBOID
            ,stream.streamID
            ,stream.groupId
            ,stream.groupName)
    }

    /**
     * Multi-broadcast wins over the type: isMulti true returns "MultibroadcastCustomGroup" without
     * reading streamType, and otherwise the single-argument overload decides. Every method here
     * that receives a LiveStreamDTO uses this overload.
     */
    private fun getStreamCategory(isMulti: Boolean, streamType: String): String {
        return if(isMulti){
            "MultibroadcastCustomGroup"
        }else{
            getStreamCategory(streamType)
        }
    }

    fun logRecordedStreamCompletedEvent(context: Context?, broadcasterIBOID : String,stream: LiveStreamDTO){
        LSFBTracker.getInstance(context).logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamCompleted",
            "RecordedStream-Completed",
            broadcasterIBOID
            ,stream.streamID
            ,stream.groupId
            ,stream.groupName)
    }

    fun logRecordedStreamReactedEvent(context: Context?, broadcasterIBOID : String,stream: LiveStreamDTO){
        LSFBTracker.getInstance(context).logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamReacted",
            "RecordedStream-Reacted",
            broadcasterIBOID
            ,stream.streamID,stream.groupId,stream.groupName)
    }

    fun logRecordedStreamCommentsOpenedEvent(context: Context?, broadcasterIBOID : String,stream: LiveStreamDTO){
        LSFBTracker.getInstance(context).logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamCommentsOpened",
            "RecordedStream-CommentsOpened",
            broadcasterIBOID
            ,stream.streamID,stream.groupId,stream.groupName)
    }

    fun logRecordedStreamCommentedEvent(context: Context?, broadcasterIBOID : String, commentText : String,stream: LiveStreamDTO){
        LSFBTracker.getInstance(context).logEventWithStreamIdGroupIdGroupNameCommentTextAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamCommented",
            "RecordedStream-Commented",
            broadcasterIBOID,stream.streamID
            ,stream.groupId
            ,stream.groupName,
            commentText)
    }

    /**
     * Reactions-opened and views-opened send only the stream id and broadcaster id, leaving out
     * the group id and name that the other recorded-stream events carry.
     */
    fun logRecordedStreamReactionsOpenedEvent(context: Context?, broadcasterIBOID : String,stream: LiveStreamDTO){
        LSFBTracker.getInstance(context)
            .logEventWithStreamIdAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamReactionsOpened",
                "RecordedStream-ReactionsOpened",
            broadcasterIBOID,stream.streamID)
    }

    fun logRecordedStreamViewsOpenedEvent(context: Context?, broadcasterIBOID : String,stream: LiveStreamDTO){
        LSFBTracker.getInstance(context).logEventWithStreamIdAndBroadcasterIBOID(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamViewsOpened", "RecordedStream-ViewsOpened",
            broadcasterIBOID,stream.streamID)
    }

    /**
     * Playback events send the stream's own totalDuration, converted with toString, alongside the
     * caller's durationPlayed string. The same tracker call serves paused, resumed and ended.
     */
    fun logRecordedStreamPausedEvent(context: Context?,broadcasterIBOID : String,stream: LiveStreamDTO,durationPlayed : String){
        LSFBTracker.getInstance(context).logEventWithStreamIdBroadcasterIboIdGroupIdGroupNameTotalDurationAndDurationPlayed(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamPaused",
            "RecordedStream-Paused"
            ,stream.streamID
            ,broadcasterIBOID
            ,stream.totalDuration.toString()
            ,durationPlayed
            ,stream.groupId
            ,stream.groupName)
    }
    /**
     * Here durationPlayed comes before stream, but it comes after stream in
     * logRecordedStreamPausedEvent, so positional callers must follow each method's own order.
     */
    fun logRecordedStreamResumedEvent(context: Context?,broadcasterIBOID : String,durationPlayed : String, stream: LiveStreamDTO){
        LSFBTracker.getInstance(context).logEventWithStreamIdBroadcasterIboIdGroupIdGroupNameTotalDurationAndDurationPlayed(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamResumed",
            "RecordedStream-Resumed"
            ,stream.streamID
            ,broadcasterIBOID
            ,stream.totalDuration.toString()
            ,durationPlayed
            ,stream.groupId
            ,stream.groupName)
    }
    /**
     * Same parameter order as the resumed event, with durationPlayed ahead of stream. Only the
     * event name and label differ from the other two playback events.
     */
    fun logRecordedStreamEndedEvent(context: Context?,broadcasterIBOID : String,durationPlayed : String,stream: LiveStreamDTO){
        LSFBTracker.getInstance(context).logEventWithStreamIdBroadcasterIboIdGroupIdGroupNameTotalDurationAndDurationPlayed(getStreamCategory(stream.isMulti,stream.streamType), "liveRecordedStreamEnded",
            "RecordedStream-Ended"
            ,stream.streamID
            ,broadcasterIBOID
            , stream.totalDuration.toString()
            ,durationPlayed
            ,stream.groupId
            ,stream.groupName)
    }

}
