/*
 * Drives one live-stage session, either as the host or as a co-host, and mirrors its state to
 * Firebase through UpstreamRepository. The host path gets a stage token, joins the stage, then
 * creates a channel that stores stageArn, channelArn and compositionArn for configureStream and
 * endStream. The co-host path reads the host's stage ARN from Firebase, gets a co-host token and
 * starts a 15-second failsafe check. Stage renderer callbacks and repository results all become
 * StreamCallback events on streamingCallbacks. A MediatorLiveData copies each event into a list
 * that the failsafe check inspects.
 */
package com.bridalio.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.view.ViewGroup

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import com.amazonaws.ivs.broadcast.BroadcastException
import com.amazonaws.ivs.broadcast.LocalAudioStats
import com.amazonaws.ivs.broadcast.LocalVideoStats
import com.amazonaws.ivs.broadcast.ParticipantInfo
import com.amazonaws.ivs.broadcast.RemoteAudioStats
import com.amazonaws.ivs.broadcast.RemoteVideoStats
import com.amazonaws.ivs.broadcast.Stage
import com.amazonaws.ivs.broadcast.StageRenderer
import com.amazonaws.ivs.broadcast.StageStream
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.bridalio.database.LSDatabaseHelper
import com.bridalio.listener.FirebaseResponseListener
import com.bridalio.misc.LSAppPreference
import com.bridalio.model.comments.CommentDTO
import com.bridalio.model.followers.FollowerDTO
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.model.notifications.PushData
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.model.upstream.ChannelDTO
import com.bridalio.model.upstream.CoHostTokenDTO
import com.bridalio.model.upstream.CommissionedUser
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.model.upstream.RecordedStreamDTO
import com.bridalio.model.upstream.StageDTO
import com.bridalio.model.upstream.StreamCallback
import com.bridalio.model.upstream.StreamParticipant
import com.bridalio.model.upstream.UserGroup
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.repository.UpstreamRepository
import com.bridalio.utilities.addGroupData
import com.bridalio.utilities.toInt
import com.bridalio.utilities.LSDateUtility
import com.bridalio.utilities.LSFirebaseFunctionUtility
import com.bridalio.utilities.LSGeneralUtility
import com.bridalio.utilities.SingleLiveEvent
import com.bridalio.view.activity.CoHostAdapter
import com.bridalio.view.activity.StreamingUtility

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor is private, so instances come only from provideFactory. A non-null host means
 * this device joins that user's stage as a co-host; null means it hosts its own stage.
 */
class UpstreamViewModel private constructor(
    private val host: LiveUserDTO?,
    application: Application
) : AndroidViewModel(application), StageRenderer {

    companion object {
        /**
         * The factory ignores the key and the SavedStateHandle, so no saved state reaches the view
         * model. Every create call builds a new instance bound to the given host and application.
         */
        fun provideFactory(host: LiveUserDTO?, owner: SavedStateRegistryOwner, application: Application): AbstractSavedStateViewModelFactory {
            return object : AbstractSavedStateViewModelFactory(owner, null) {
                override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                    @Suppress("UNCHECKED_CAST")
                    return UpstreamViewModel(host, application) as T
                }
            }
        }
    }

    private val repository: UpstreamRepository = UpstreamRepository.getInstance(application)

    /**
     * Holds only the viewers currently watching, fed by observeLiveViewersOnList. It is set to
     * null when the Firebase listener reports a failure.
     */
    val currentViewersLiveData = MutableLiveData<ArrayList<ViewersDTO>?>()

    /**
     * Holds the full viewer list from observeViewersList, which may include viewers who have
     * already left. It is set to null on failure.
     */
    val allViewersLiveData = MutableLiveData<ArrayList<ViewersDTO>?>()

    val commentsLiveData = MutableLiveData<ArrayList<CommentDTO>?>()

    val reactionsLiveData = MutableLiveData<ArrayList<ReactionDTO>?>()

    /**
     * Progress value read from Firebase for the cloud function of a stream; null after a failure.
     */
    val progressLiveData = MutableLiveData<Long?>()

    val hlsUrlLiveData = MutableLiveData<String>()

    val liveUser = MutableLiveData<LiveUserDTO>()

    val liveStream = MutableLiveData<LiveStreamDTO>()

    /**
     * Passed to the repository as the retry count for custom-group push notifications.
     */
    private var maximumNumberOfRetries = 3

    /**
     * The !! makes construction throw if the member_id preference is missing. Most repository
     * calls are keyed by this value.
     */
    private val memberID = LSAppPreference.getString(application, "member_id")!!

    private val userName = LSAppPreference.getString(application, "username")!!

    /**
     * Reads the same preference as memberID but falls back to an empty string. The stage callbacks
     * and MyStreamUpdated events use this copy to tell the local user apart.
     */
    val memberId by lazy { LSAppPreference.getString(application, "member_id") ?: "" }

    /**
     * channelArn and compositionArn are assigned only in handleCreateChannelResult, which runs on
     * the host path. Reading either one earlier throws UninitializedPropertyAccessException, so
     * configureStream must wait for the ChannelSetup event.
     */
    lateinit var channelArn: String

    /**
     * Assigned from the host token result, or from the Firebase read on the co-host path.
     * addLiveUserOnFirebase reads it without a check, so it must run after one of those
     * assignments. createLiveStreamData falls back to an empty string instead.
     */
    lateinit var stageArn: String

    lateinit var compositionArn: String

    private val streamingUtility by lazy { StreamingUtility.getInstance(application) }

    val coHostAdapter by lazy { CoHostAdapter() }

    /**
     * Fixed at construction; it chooses the co-host branch in startStreaming, endStream and
     * onStreamsRemoved.
     */
    val isCoHostStream = host != null

    /**
     * A MediatorLiveData forwards source values only while it has an active observer.
     * streamingCallbacksList therefore fills only while something observes this processor.
     */
    val streamingCallbackProcessor = MediatorLiveData<StreamCallback?>()

    /**
     * A copy-on-write list, so the failsafe coroutine on the IO dispatcher can iterate it while
     * the main thread adds events.
     */
    private val streamingCallbacksList = CopyOnWriteArrayList<StreamCallback?>()

    /**
     * Called only after a co-host token succeeds. After 15 seconds it needs both a HostStream and
     * a MyStreamUpdated in the recorded history. For example, if initializeStreams has posted
     * MyStreamUpdated but the host's streams never arrived, it posts a StreamError. Otherwise it
     * posts null on failSafeCallback.
     */
    private fun startFailsafeTimer() {
        viewModelScope.launch(Dispatchers.IO) {
            delay(15000)
            if (!(streamingCallbacksList.any { it is StreamCallback.HostStream } && streamingCallbacksList.any { it is StreamCallback.MyStreamUpdated })) {
                streamingCallbacks.postValue(StreamCallback.StreamError(Exception()))
            } else {
                failSafeCallback.postValue(null)
            }
        }
    }

    /**
     * Every stage, repository and failsafe outcome is posted here with postValue, so callers on
     * background threads are allowed. Values posted in quick succession before the main thread
     * runs can collapse into the last one.
     */
    val streamingCallbacks = SingleLiveEvent<StreamCallback?>()

    val failSafeCallback = SingleLiveEvent<Any?>()

    fun attachLocalStream(view: ViewGroup) {
        streamingUtility.attachLocalStream(view)
    }

    fun attachRemoteStream(view: ViewGroup, participant: StreamParticipant) {
        streamingUtility.attachRemoteStream(view, participant)
    }

    /**
     * Only remote video stats are acted on. The other callbacks are left empty as the listener
     * interface requires.
     */
    private val streamListener = object : StageStream.Listener {
        override fun onLocalAudioStats(remoteAudioStats: LocalAudioStats) {
        }

        override fun onLocalVideoStats(remoteVideoStats: MutableList<LocalVideoStats>) {
        }

        override fun onRemoteAudioStats(remoteAudioStats: RemoteAudioStats) {
        }

        // Each remote video stats sample becomes a StreamHealth event that carries its network
        // quality.
        override fun onRemoteVideoStats(remoteVideoStats: RemoteVideoStats) {
            val networkQuality = remoteVideoStats.networkQuality
            streamingCallbacks.postValue(StreamCallback.StreamHealth(networkQuality))
        }

        override fun onMutedChanged(muted: Boolean) {

        }

        override fun onRTCStats(rtcStats: Map<String, Map<String, String>>) {
        }
    }

    /**
     * Updates the adapter, then posts the new item count as a CoHostCount event. onStreamsAdded
     * calls this for every remote participant not marked as host.
     */
    fun addCoHost(coHost: StreamParticipant) {
        coHostAdapter.addCoHost(coHost)
        postCoHostCount()
    }

    /**
     * Posts a MyStreamUpdated with no participant info and the local memberId. This is one of the
     * two events the co-host failsafe waits for.
     */
    fun initializeStreams() {
        streamingUtility.initializeStreams()
        streamingCallbacks.postValue(StreamCallback.MyStreamUpdated(StreamParticipant(null, emptyList(), memberId)))
    }

    /**
     * The co-host branch chains three async steps: read the host's stage ARN, request a co-host
     * token for it, then handleCoHostTokenResult. The host branch asks the repository for a new
     * stage configuration and continues in handleHostTokenResult.
     */
    fun startStreaming(streamID: String) {
        if (isCoHostStream) {
            // The !! assumes the host's userID is set; a null userID throws here.
            repository.readLSStageArnFromFirebase(host!!.userID!!, streamID, object : FirebaseResponseListener {
                override fun onSuccess(data: Any?) {
                    stageArn = data as String
                    repository.generateCoHostToken(
                        userId = memberID,
                        userName = userName,
                        stageArn = stageArn,
                        callback = { handleCoHostTokenResult(it) }
                    )
                }

                // A failure value that is not a Throwable is replaced by a plain Exception, so
                // StreamError always carries a Throwable.
                override fun onFailure(data: Any?) {
                    streamingCallbacks.postValue(StreamCallback.StreamError(data as? Throwable ?: Exception()))
                }
            })
        } else
            repository.createHostConfiguration(
                memberID = memberID,
                userName = userName,
                callback = { handleHostTokenResult(it) }
            )
    }

    /**
     * On success the stage ARN is stored before joining, and channel creation starts right after
     * the join attempt. Channel creation runs even if handleTokenSuccess has reported a
     * StreamError.
     */
    internal fun handleHostTokenResult(result: Result<StageDTO>) {
        result.onSuccess {
            stageArn = it.stageArn
            handleTokenSuccess(it.token)
            repository.createChannel(
                stageArn = stageArn,
                callback = { channelResult -> handleCreateChannelResult(channelResult) }
            )
        }
        result.onFailure {
            streamingCallbacks.postValue(StreamCallback.StreamError(it))
        }
    }

    /**
     * Unlike the host path, no channel is created here. The failsafe timer starts once the join
     * attempt has been made.
     */
    internal fun handleCoHostTokenResult(result: Result<CoHostTokenDTO>) {
        result.onSuccess {
            handleTokenSuccess(it.token)
            startFailsafeTimer()
        }
        result.onFailure {
            streamingCallbacks.postValue(StreamCallback.StreamError(it))
        }
    }

    /**
     * Joins the stage with this view model as the StageRenderer, so the overridden callbacks below
     * receive stage events. The stats listener is attached 500 ms later on the IO dispatcher. Only
     * exceptions from the synchronous join call are turned into StreamError.
     */
    private fun handleTokenSuccess(token: String) {
        try {
            streamingUtility.startStreamingToStage(token, this)
            viewModelScope.launch(Dispatchers.IO) {
                delay(500)
                streamingUtility.addStatsListener(streamListener)
            }
        } catch (e: Throwable) {
            streamingCallbacks.postValue(StreamCallback.StreamError(e))
        }
    }

    /**
     * Stores both ARNs before posting ChannelSetup, so a handler that calls configureStream in
     * response finds them set.
     */
    internal fun handleCreateChannelResult(result: Result<ChannelDTO>) {
        result.onSuccess {
            channelArn = it.channelArn
            compositionArn = it.compositionArn
            streamingCallbacks.postValue(StreamCallback.ChannelSetup(it))
        }
        result.onFailure {
            streamingCallbacks.postValue(StreamCallback.StreamError(it))
        }
    }

    internal fun handleConfigureStreamResult(result: Result<RecordedStreamDTO>) {
        result.onSuccess {
            streamingCallbacks.postValue(StreamCallback.StreamSaved(it))
        }
        result.onFailure {
            streamingCallbacks.postValue(StreamCallback.StreamError(it))
        }
    }

    /**
     * A successful result posts StreamEnded whatever the Boolean value, including null or false.
     */
    internal fun handleEndStreamResult(result: Result<Boolean?>) {
        result.onSuccess {
            streamingCallbacks.postValue(StreamCallback.StreamEnded())
        }
        result.onFailure {
            streamingCallbacks.postValue(StreamCallback.StreamError(it))
        }
    }

    /**
     * Needs channelArn and compositionArn from a successful channel setup; otherwise the lateinit
     * read throws.
     */
    fun configureStream() {
        repository.configureStream(channelArn, compositionArn) { handleConfigureStreamResult(it) }
    }

    fun addRecordedStreamAndThumbnailUrlOnFirebase(streamID : String, recordedStreamDTO: RecordedStreamDTO) {
        repository.addRecordedStreamAndThumbnailUrlOnFirebase(recordedStreamDTO.ivsSavedStreamUrl, recordedStreamDTO.ivsStreamThumbnailUrl, memberID, streamID)
    }

    /**
     * Local streaming always stops. Server resources are released only by a host that has all
     * three ARNs set, so a co-host or a half-finished setup skips the repository call.
     */
    fun endStream() {
        streamingUtility.endStream(this)
        if (!isCoHostStream && ::stageArn.isInitialized && ::compositionArn.isInitialized && ::channelArn.isInitialized)
            repository.endStream(
                stageArn = stageArn,
                compositionArn = compositionArn,
                channelArn = channelArn,
                callback = { handleEndStreamResult(it) }
            )
    }

    /**
     * Posts the same kind of MyStreamUpdated as initializeStreams for the local member after the
     * camera switch.
     */
    fun flipCamera() {
        streamingUtility.flipCamera(streamListener)
        streamingCallbacks.postValue(StreamCallback.MyStreamUpdated(StreamParticipant(null, emptyList(), memberId)))
    }

    /**
     * Rewrites the stream node with status 0 and duration 0, the same values used when it was
     * created with defaults.
     */
    fun updateLiveStreamInformationOnFirebase(recentStreamID : String, streamID: String, inGroup: UserGroup?, isMulti: Boolean) {
        repository.updateStreamLiveInformationOnFirebase(
            data = createLiveStreamData(recentStreamID, 0, 0, inGroup, isMulti),
            memberID, streamID
        )
    }

    /**
     * Returns whatever identifier the repository gives for the new stream node.
     */
    fun addLiveStreamInformationOnFirebase(recentStreamID : String, streamStatus: Int, streamTotalDuration: Long, inGroup: UserGroup? = null, isMulti: Boolean): String {
        return repository.addStreamLiveInformationOnFirebase(
            data = createLiveStreamData(recentStreamID, streamStatus, streamTotalDuration, inGroup, isMulti),
            memberID = memberID
        )
    }

    /**
     * Builds the initial stream node, with all counters at zero, an empty title and comments
     * enabled, stored as an int through toInt. The second put of stream_status replaces the first
     * one, so the stored status is streamStatus. stage_arn is empty on a path where no stage ARN
     * has been set yet.
     */
    private fun createLiveStreamData(recentStreamID : String, streamStatus: Int, streamTotalDuration: Long, inGroup: UserGroup?, isMulti: Boolean): HashMap<String, Any> {
        return hashMapOf<String, Any>().apply {
            put("recent_stream_node_id", recentStreamID)
            put("stream_status", recentStreamID)
            put("stream_status", streamStatus)
            put("total_duration", streamTotalDuration)
            put("stream_title", "")
            put("viewers_count", 0)
            put("reactions_count", 0)
            put("comments_count", 0)
            put("created_at", LSDateUtility.getServerTime())
            put("is_multi", isMulti.toInt())
            put("comments_enabled", true.toInt())
            put("stage_arn", if (::stageArn.isInitialized) stageArn else "")
            // Runs addGroupData on the map itself, inside apply, so group fields for inGroup are
            // merged into the same node.
            addGroupData(inGroup)
        }
    }

    fun updateStreamTotalDurationOnFirebase(streamID: String, totalDuration: Long) {
        repository.updateLiveStreamNodeOnFirebase(memberID, streamID, "total_duration", totalDuration)
    }

    fun updateStreamViewersCountOnFirebase(streamID: String, viewersCount: Int) {
        repository.updateLiveStreamNodeOnFirebase(memberID, streamID,  "viewers_count", viewersCount)
    }

    fun updateStreamReactionsCountOnFirebase(streamID: String, reactionsCount: Int) {
        repository.updateLiveStreamNodeOnFirebase(memberID, streamID,  "reactions_count", reactionsCount)
    }

    fun updateStreamCommentsCountOnFirebase(streamID: String, commentsCount: Int) {
        repository.updateLiveStreamNodeOnFirebase(memberID, streamID,  "comments_count", commentsCount)
    }

    /**
     * A checked switch stores status 1 and also writes the title. Unchecked stores status 2 and
     * leaves the title as it is. For example, isChecked=false gives stream_status 2 on both the
     * stream node and the recent-streams entry.
     */
    fun updateStreamStatusOnFirebase(streamID: String, isChecked: Boolean, title: String, recentStreamID: String) {
        var streamStatus = 2

        if (isChecked) {
            streamStatus = 1
            repository.updateLiveStreamNodeOnFirebase(memberID, streamID, "stream_title", title)
        }

        repository.updateLiveStreamNodeOnFirebase(memberID, streamID, "stream_status", streamStatus)
        repository.updateRecentStreamsNode(memberID, recentStreamID, streamStatus)
    }

    fun addLiveUserOnFirebase(streamID: String, isMulti: Boolean, inGroup: UserGroup?): String {
        val groupName : String = inGroup?.groupName ?: ""

        // is_live starts at 0 and is later changed through updateLiveUserStatusOnFirebaseTo or
        // updateStatusToLive. stage_arn is read directly, so this throws if no stage ARN has been
        // assigned yet.
        val liveUserData = hashMapOf<String, Any>(
            "stream_id" to streamID,
            "username" to userName,
            "is_live" to 0,
            "updated_at" to LSDateUtility.getServerTime(),
            "is_multi" to isMulti.toInt(),
            "stage_arn" to stageArn,
            "recent_streams" to hashMapOf<String, Any>(
                "stream_id" to streamID,
                "stream_status" to 0,
                "updated_at" to LSDateUtility.getServerTime(),
                "group_name" to groupName
            )
        )

        // Group fields go on the top-level map; the nested recent_streams entry carries only the
        // group name.
        liveUserData.addGroupData(inGroup)

        return repository.addLiveUserOnFirebase(liveUserData, memberID)
    }

    fun updateEndedAtTimeOnLiveUserNodeAfterStreamFinish() {
        repository.updateLiveUserTimeStampOnFirebaseAfterStreamFinish(
            memberID,
            "ended_at"
        )
    }

    fun updateEndedAtTimeOnRecentStreamsNodeAfterStreamFinish(recentStreamID: String) {
        repository.updateEndedAtTimeOnRecentStreamsNodeAfterStreamFinish(memberID, recentStreamID)
    }

    fun updateLiveUserStatusOnFirebaseTo(status: Any) {
        repository.updateLiveUserStatusOnFirebase(memberID, "is_live", status)
    }

    fun updateLiveUserUpdatedTimeStampOnFirebaseAfterThresholdTime() {
        repository.updateLiveUserUpdatedTimeStampOnFirebaseAfterThresholdTime(memberID, "updated_at")
    }

    /**
     * The listener writes with setValue, which LiveData allows only on the main thread, so the
     * repository must deliver these callbacks there. The same holds for the other list observers
     * below.
     */
    fun observeLiveViewersOnList(streamID: String) {
        repository.addLiveViewersObserverOnFirebase(streamID, object : FirebaseResponseListener {
            override fun onSuccess(data: Any?) {
                currentViewersLiveData.value = data as ArrayList<ViewersDTO>
            }

            override fun onFailure(data: Any?) {
                currentViewersLiveData.value = null
            }
        })
    }

    fun stopObservingLiveViewersList(streamID: String) {
        repository.removeLiveViewersObserverOnFirebase(streamID)
    }

    fun removeStreamFromLiveViewersList(streamID: String) {
        repository.removeStreamFromLiveViewersListOnFirebase(streamID)
    }

    fun observeViewersList(streamID: String) {
        repository.addViewersObserverOnFirebase(streamID, object : FirebaseResponseListener {
            override fun onSuccess(data: Any?) {
                allViewersLiveData.value = data as ArrayList<ViewersDTO>
            }

            override fun onFailure(data: Any?) {
                allViewersLiveData.value = null
            }
        })
    }

    fun stopObservingViewersList(streamID: String) {
        repository.removeViewersObserverOnFirebase(streamID)
    }

    /**
     * The success data is cast to Long. The stop method with the same streamID removes this
     * listener.
     */
    fun observeProgressOfCloudFunction(streamID: String) {
        repository.addProgressObserverForCloudFunctionOnFirebase(
            streamID,
            object : FirebaseResponseListener {
                override fun onSuccess(data: Any?) {
                    progressLiveData.value = data as Long
                }

                override fun onFailure(data: Any?) {
                    progressLiveData.value = null
                }
            })
    }

    fun stopObservingProgressOfCloudFunction(streamID: String) {
        repository.removeProgressObserverForCloudFunctionOnFirebase(streamID)
    }

    fun stopObservingHlsUrlStatusOnFirebase(streamID: String) {
        repository.removeHlsUrlStatusObserverOnFirebase(memberID, streamID)
    }

    fun sendPushNotificationToFollowers(conferenceID: String?, conferenceAlias: String?, streamID: String?) {
        repository.sendPushNotificationToFollowers(memberID, userName, conferenceID, conferenceAlias, streamID)
    }

    fun sendPushNotificationToCustomGroup(
        conferenceID: String?,
        conferenceAlias: String?,
        streamID: String?,
        groupID: Int,
        groupName: String,
        coHostIDs: Array<String>?
    ) {

        // The !! on the three conference and stream values means a null value throws before any
        // notification is sent.
        val data = PushData(
            groupId = groupID,
            groupName = groupName,
            senderId = memberID,
            senderName = userName,
            conferenceId = conferenceID!!,
            conferenceAlias = conferenceAlias!!,
            streamId = streamID!!,
            coHostsArray = coHostIDs
        )
        repository.sendPushNotificationToCustomGroup(data, maximumNumberOfRetries)
    }

    /**
     * The comment is stored with the sender's member id and username taken from preferences, not
     * from the caller.
     */
    fun addCommentOnTheStream(streamID: String?, commentText: String) {
        val commentMap = hashMapOf<String, Any?>()
        commentMap["text"] = commentText
        commentMap["user_id"] = memberID
        commentMap["username"] = userName

        repository.addCommentOnTheStreamOnFirebase(streamID, commentMap)
    }

    fun observeCommentsList(streamID: String) {
        repository.addCommentsObserverOnFirebase(streamID, object : FirebaseResponseListener {
            override fun onSuccess(data: Any?) {
                commentsLiveData.value = data as ArrayList<CommentDTO>
            }

            override fun onFailure(data: Any?) {
                commentsLiveData.value = null
            }
        })
    }

    fun stopObservingCommentsList(streamID: String) {
        repository.removeCommentsObserverOnFirebase(streamID)
    }

    fun deleteCommentFromStreamList(streamID: String, commentID: String) {
        repository.deleteCommentFromFirebase(streamID, commentID)
    }

    fun observeReactionsList(streamID: String) {
        repository.addReactionsObserverOnFirebase(streamID, object : FirebaseResponseListener {
            override fun onSuccess(data: Any?) {
                reactionsLiveData.value = data as ArrayList<ReactionDTO>
            }

            override fun onFailure(data: Any?) {
                reactionsLiveData.value = null
            }
        })
    }

    fun getStreamDataFromFirebase(streamID: String, listener: FirebaseResponseListener) {
        repository.getStreamDataFromFirebase(streamID, memberID, listener)
    }

    fun stopObservingReactionsList(streamID: String) {
        repository.removeReactionsObserverOnFirebase(streamID)
    }

    fun saveStreamStatusLocally(streamID: String, filePath: String, fileName: String) {
        repository.saveStreamStatusInDatabase(memberID, streamID, filePath, fileName)
    }

    fun updateStreamTitle(streamID: String, title: String) {
        repository.updateStreamTitleInDatabase(streamID, title)
    }

    fun clearStreamCacheWhenNotSaved(streamID: String) {
        LSDatabaseHelper.deleteUploadedThumbnailsStatusFromDB(streamID)
    }

    fun triggerCloudFunctionForLiveFollowing(action: String, followers: String, streamType: String, groupID: String){
        repository.triggerCloudFunction(memberID, action, followers, streamType, groupID)
    }

    fun performForcedRefresh(){
        repository.fetchFollowersFromServer( true, memberID)
    }

    fun uploadThumbnailToS3(context: Context) : ComponentName {
        return repository.uploadThumbnailToS3(context)
    }

    fun callAddActionFunctionForCustomGroup(
        context: Context,
        streamID: String,
        customGroupID: String,
        coHostIds: Array<String>?,
        successListener: OnSuccessListener<Any>,
        failureListener: OnFailureListener
    ) {
        // The user id comes from LSGeneralUtility for the given context, not from the memberID
        // field.
        LSFirebaseFunctionUtility.callAddActionFunctionForCustomGroup(context, LSGeneralUtility.getUserIboId(context), streamID, customGroupID, coHostIds, successListener, failureListener)
    }

    fun updateCoBroadcasterStatusOnFirebase(streamID: String, memberID: String) {
        repository.updateCoBroadcasterStatus(streamID, memberID)
    }

    /**
     * The memberID parameter hides the field, so the caller picks which user is marked live. Each
     * commissioned co-host is written under the stream; a null array writes none.
     */
    fun updateStatusToLive(streamID: String, memberID: String, coHostMemberIDs: Array<CommissionedUser>?){
        repository.updateLiveUserStatusOnFirebase(memberID, "is_live", 1)
        coHostMemberIDs?.forEach { coHostUser -> repository.putCoHostInformation(streamID, coHostUser) }
    }

    /**
     * Uses postValue, so the listener may run on any thread. A failure posts null even though the
     * LiveData type is non-null.
     */
    fun observeLiveUserOnFirebase(memberID: String) {
        repository.addLiveUserObserverOnFirebase(memberID, object : FirebaseResponseListener {
            override fun onSuccess(data: Any?) {
                liveUser.postValue (data as LiveUserDTO)
            }

            override fun onFailure(data: Any?) {
                liveUser.postValue (null)
            }
        })
    }

    /**
     * The parameter hides the constructor's host, so any live user's stream can be observed.
     */
    fun observeLiveStreamOnFirebase(host: LiveUserDTO) {
        repository.addLiveStreamObserverOnFirebase(host, object : FirebaseResponseListener {
            override fun onSuccess(data: Any?) {
                liveStream.postValue (data as LiveStreamDTO)
            }

            override fun onFailure(data: Any?) {
                liveStream.postValue (null)
            }
        })
    }

    fun setCommentsEnabledStatus(memberID: String, streamID: String, commentsEnabled: Boolean) {
        repository.setCommentEnabledStatus(memberID, streamID, commentsEnabled)
    }

    /**
     * Assigned in init from the repository's followers source for memberID.
     */
    var followersLiveData: LiveData<ArrayList<FollowerDTO>>

    /**
     * Kotlin runs initializers in source order, so this block must stay after the
     * streamingCallbacks and followersLiveData declarations. The Firebase client is set up before
     * followers are requested.
     */
    init {
        repository.initFirebaseClient()
        // Copies every emitted event, including nulls, into the history used by the failsafe
        // check.
        streamingCallbackProcessor.addSource(streamingCallbacks) { streamingCallbacksList.add(it) }
        this.followersLiveData = repository.getFollowers(memberID)
    }

    /**
     * Every connection state change is forwarded; the exception argument is dropped.
     */
    override fun onConnectionStateChanged(stage: Stage, connectionState: Stage.ConnectionState, exception: BroadcastException?) {
        streamingCallbacks.postValue(StreamCallback.ConnectedState(connectionState))
    }

    /**
     * Only the local participant's join is reported, carrying its ParticipantInfo and no streams
     * yet.
     */
    override fun onParticipantJoined(stage: Stage, participantInfo: ParticipantInfo) {
        if (participantInfo.isLocal) {
            streamingCallbacks.postValue(StreamCallback.MyStreamUpdated(StreamParticipant(participantInfo, emptyList())))
        }
    }

    /**
     * Local streams are ignored because the local preview goes through attachLocalStream. A remote
     * participant whose host attribute is exactly "true" becomes a HostStream; any other remote
     * participant is added as a co-host.
     */
    override fun onStreamsAdded(stage: Stage, participantInfo: ParticipantInfo, streams: List<StageStream>) {
        val participant = StreamParticipant(participantInfo, streams)
        if (participantInfo.isLocal)
            return
        if (participant.getAttributes().containsKey("host") && participant.getAttributes()["host"] == "true")
            streamingCallbacks.postValue(StreamCallback.HostStream(participant))
        else
            addCoHost(participant)
    }

    /**
     * Local participants are given an empty stream list.
     */
    override fun onStreamsRemoved(stage: Stage, participantInfo: ParticipantInfo, streams: List<StageStream>) {
        val participant = StreamParticipant(participantInfo, if (participantInfo.isLocal) emptyList() else streams)
        // The local user's own removals are skipped by comparing with memberId.
        if (participantInfo.userId == memberId)
            return
        // On a co-host stream, removal of the host's user id posts HostLeft and leaves the co-host
        // list unchanged.
        if (isCoHostStream && participantInfo.userId == host!!.userID) {
            streamingCallbacks.postValue(StreamCallback.HostLeft())
        } else
            if (coHostAdapter.containsCoHost(participantInfo.userId)) {
                coHostAdapter.removeCoHost(participant)
                postCoHostCount()
            }
    }

    /**
     * Reads the count after the adapter has changed, so the event reflects the add or remove just
     * made.
     */
    private fun postCoHostCount() {
        streamingCallbacks.postValue(StreamCallback.CoHostCount(coHostAdapter.itemCount))
    }

    fun writeChannelData(streamID: String, channelDTO: ChannelDTO) {
        repository.writeChannelDataToFirebase(memberID, streamID, channelDTO)
    }
}
