/*
 * Gives the live-streaming features a single shared gateway to three back ends: a realtime
 * database reached through LSFirebaseUtility, REST endpoints reached through Retrofit services
 * taken from LiveStreamConfigurations, and a local store reached through LSDatabaseHelper. Most
 * database methods only forward their arguments, while the observer methods wrap the caller's
 * FirebaseResponseListener in a DataListener that turns each snapshot into DTOs before passing it
 * on. Older REST calls report through RestCallback request codes back into this object's
 * onSuccess, where only the followers result is acted on, filling a shared LiveData and the local
 * cache. Stage and channel calls instead hand a Kotlin Result to a lambda, with error responses
 * and empty bodies sent through handleFailure. Most subscribe methods have a matching remove
 * method that the caller must invoke with the same IDs to detach the listener.
 */
package com.bridalio.repository

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bridalio.database.LSDatabaseHelper
import com.bridalio.listener.FirebaseResponseListener
import com.bridalio.listener.NetworkResponseListener
import com.bridalio.misc.LSAppPreference
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.comments.CommentDTO
import com.bridalio.model.followers.FollowerDTO
import com.bridalio.model.followers.FollowersListResponseHolder
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.model.notifications.PushData
import com.bridalio.model.notifications.PushToCustomGroupResponseHolder
import com.bridalio.model.push.PushResponseHolder
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.model.upstream.ChannelDTO
import com.bridalio.model.upstream.CoHostTokenDTO
import com.bridalio.model.upstream.CommissionedUser
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.model.upstream.RecordedStreamDTO
import com.bridalio.model.upstream.SetUPLiveResponseHolder
import com.bridalio.model.upstream.StageDTO
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.network.LSNetworkService
import com.bridalio.network.NetworkError
import com.bridalio.network.RestCallback
import com.bridalio.utilities.CrashLogHelper
import com.bridalio.utilities.LSFirebaseUtility
import com.bridalio.utilities.LSServiceUtility

import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor is private, so instances come only from getInstance. The object also acts as the
 * NetworkResponseListener for the RestCallbacks it creates with this.
 */
class UpstreamRepository private constructor(private val context: Context) :
    NetworkResponseListener {

    /**
     * Read once, when the singleton is built, and copied into the body of every stage, token,
     * channel and stream request as x_api_key. If it is null, the request map carries a null value
     * for that key.
     */
    private val livestreamAPIKey: String? =
        LiveStreamConfigurations.getInstance(context).livestreamAPIKey
    /**
     * Used only by the Result-based methods. The push and cloud-function methods declare a local
     * apiService from a different client, which hides this property inside them.
     */
    private val apiService: LSNetworkService =
        LiveStreamConfigurations.getInstance(context).livestreamLambdaClient.apiService

    // live hosting related calls
    private var followers: MutableLiveData<ArrayList<FollowerDTO>>? = MutableLiveData()
    /**
     * These call and callback fields keep only the latest request of each kind. Starting a new
     * request overwrites them, and the earlier call still runs to completion.
     */
    private var getFollowersCallBack: RestCallback<FollowersListResponseHolder>? = null
    private var getFollowersCall: Call<FollowersListResponseHolder>? = null
    private var triggerCloudFunctionForLiveFollowingsCallBack: RestCallback<SetUPLiveResponseHolder>? =
        null
    private var triggerCloudFunctionForLiveFollowings: Call<SetUPLiveResponseHolder>? = null
    private var sendPushCallBack: RestCallback<PushResponseHolder>? = null
    private var sendPushCall: Call<PushResponseHolder>? = null
    /**
     * Rewritten on every retry of sendPushNotificationToCustomGroup, so they always point at the
     * most recent attempt.
     */
    private var sendPushToCustomGroupCallBack: RestCallback<PushToCustomGroupResponseHolder>? = null
    private var sendPushToCustomGroupCall: Call<PushToCustomGroupResponseHolder>? = null

    companion object {
        /**
         * Lives for the whole process and holds the Context from the first getInstance call.
         */
        private var instance: UpstreamRepository? = null

        /**
         * Synchronized so that two threads calling at the same time cannot build two instances. A
         * Context passed after the first call is ignored.
         */
        @Synchronized
        fun getInstance(context: Context): UpstreamRepository {
            if (instance == null) instance = UpstreamRepository(context)
            return instance!!
        }
    }

    fun initFirebaseClient() {
        LSFirebaseUtility.initFirebaseClientWithAuth(context)
    }

    /**
     * Failures for request codes 1, 7 and 10 are dropped here. A failed followers fetch therefore
     * leaves the followers LiveData at whatever value it already held.
     */
    override fun onFailure(error: NetworkError, requestCode: Int) {}

    /**
     * Receives results for every RestCallback built with this: code 1 for followers, 7 for the
     * push to followers, and 10 for the cloud function. Only code 1 is handled, so push and
     * cloud-function responses have no effect.
     */
    override fun onSuccess(response: Any?, requestCode: Int) {
        // A followers result counts only when it is the expected holder type, its status is
        // successful and its data is non-null. Any other response publishes null, so observers see
        // null rather than the earlier cached list.
        if (requestCode == 1) {
            val followersListData: FollowersListResponseHolder? =
                if (response is FollowersListResponseHolder) response else null
            if (followersListData?.response != null
                && followersListData.response!!.isStatusSuccessful
                && followersListData.response?.data != null
            ) {
                // LiveData.setValue must run on the main thread, so this step depends on
                // RestCallback delivering its result there.
                followers!!.value = followersListData.response?.data!!.myFollowers
                // The same list is written to the local store so that a later getFollowers call
                // can serve it before any network request.
                LSDatabaseHelper.saveFollowersIntoDatabase(followersListData.response?.data?.myFollowers)
                // update list expiry times in preference after fresh list is added to db
                LSAppPreference.updateListExpiryTime(
                    context,
                    "followers_list_expiry_time_pref",
                    86400000L
                )
            } else {
                followers!!.value = null
            }
        }
    }

    /**
     * Returns whatever string LSFirebaseUtility produces for the new stream entry.
     */
    fun addStreamLiveInformationOnFirebase(data: HashMap<String, Any>, memberID: String): String {
        return LSFirebaseUtility.addStreamInformationOnFirebase(data, memberID)
    }

    fun updateStreamLiveInformationOnFirebase(
        data: HashMap<String, Any>,
        memberID: String,
        streamID: String
    ) {
        LSFirebaseUtility.updateStreamInformationOnFirebase(data, memberID, streamID)
    }

    fun addRecordedStreamAndThumbnailUrlOnFirebase(
        recordedStreamUrl: String,
        ivsStreamThumbnailUrl: String,
        memberID: String,
        streamID: String
    ) {
        LSFirebaseUtility.addRecordedStreamAndThumbnailUrlOnFirebase(
            recordedStreamUrl,
            ivsStreamThumbnailUrl,
            memberID,
            streamID
        )
    }

    /**
     * Answers the listener exactly once per DataListener callback, with the value as a string or
     * with a failure message.
     */
    fun readLSStageArnFromFirebase(
        memberID: String,
        streamID: String,
        listener: FirebaseResponseListener
    ) {
        LSFirebaseUtility.readStageArnFromLivestreamNode(
            memberID,
            streamID,
            object : DataListener {
                override fun onError(e: String) {
                    listener.onFailure(e)
                }

                override fun onDataRetrieved(snapshot: Snapshot) {
                    // An absent value reaches the listener as a failure.
                    val stageArn = snapshot.value
                    // toString accepts any non-null value, so a number or a map stored at that
                    // node still reaches onSuccess as text.
                    if (stageArn != null) listener.onSuccess(stageArn.toString())
                    else listener.onFailure("Stage ARN not found")
                }
            })
    }

    fun updateLiveStreamNodeOnFirebase(
        memberID: String,
        streamID: String,
        node: String,
        data: Any
    ) {
        LSFirebaseUtility.updateDataOnLiveStreamsNode(memberID, streamID, node, data)
    }

    /**
     * Returns whatever string LSFirebaseUtility produces for the new live-user entry.
     */
    fun addLiveUserOnFirebase(data: HashMap<String, Any>, memberID: String): String {
        return LSFirebaseUtility.addLiveUserOnFirebase(data, memberID)
    }

    fun updateLiveUserStatusOnFirebase(
        userID: String,
        node: String,
        data: Any
    ) {
        LSFirebaseUtility.updateDataOnLiveUsersNode(userID, node, data)
    }

    fun updateLiveUserUpdatedTimeStampOnFirebaseAfterThresholdTime(
        userID: String, node: String
    ) {
        LSFirebaseUtility.updateThresholdTimeStampOnLiveUsersNode(userID, node)
    }

    fun updateLiveUserTimeStampOnFirebaseAfterStreamFinish(
        memberID: String, node: String
    ) {
        LSFirebaseUtility.updateTimeStampLiveUsersNode(memberID, node)
    }

    fun updateEndedAtTimeOnRecentStreamsNodeAfterStreamFinish(
        memberID: String, recentStreamID: String
    ) {
        LSFirebaseUtility.updateEndedAtTimeOnRecentStreamNode(memberID, recentStreamID)
    }

    /**
     * Every snapshot delivered on the live-viewers node is converted whole into a viewers list
     * before it reaches the listener. Calling removeLiveViewersObserverOnFirebase with the same
     * streamID detaches the listener.
     */
    fun addLiveViewersObserverOnFirebase(
        streamID: String,
        listener: FirebaseResponseListener
    ) {
        LSFirebaseUtility.subscribeToLiveViewersNode(streamID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                listener.onSuccess(
                    ViewersDTO.Companion.getViewersListFromSnapShot(
                        snapshot
                    )
                )
            }

            override fun onError(s: String) {
                listener.onFailure(s)
            }
        })
    }

    fun removeLiveViewersObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromLiveViewersNode(streamID)
    }

    /**
     * Differs from removeLiveViewersObserverOnFirebase: that method only detaches the listener,
     * while this one calls the utility's removal for the stream on the live-viewers node.
     */
    fun removeStreamFromLiveViewersListOnFirebase(streamID: String) {
        LSFirebaseUtility.removeStreamFromLiveViewersNode(streamID)
    }

    /**
     * Converts snapshots the same way as the live-viewers observer, but subscribes to the separate
     * viewers node. It is detached with removeViewersObserverOnFirebase.
     */
    fun addViewersObserverOnFirebase(
        streamID: String,
        listener: FirebaseResponseListener
    ) {
        LSFirebaseUtility.subscribeToViewersNode(streamID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                listener.onSuccess(
                    ViewersDTO.Companion.getViewersListFromSnapShot(
                        snapshot
                    )
                )
            }

            override fun onError(s: String) {
                listener.onFailure(s)
            }
        })
    }

    fun removeViewersObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromViewersNode(streamID)
    }

    fun addProgressObserverForCloudFunctionOnFirebase(
        streamID: String,
        listener: FirebaseResponseListener
    ) {
        LSFirebaseUtility.subscribeToCloudFunctionProgressNode(streamID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                // a non-numeric progress value is reported as failure with 0
                val progress = snapshot.value as? Long
                // The safe cast succeeds only for a Long. A stored 42 arrives as onSuccess(42L),
                // while a text "42" or a fractional value arrives as onFailure(0L). The listener
                // can therefore receive onFailure with either a Long or a String.
                if (progress != null) listener.onSuccess(progress)
                else listener.onFailure(0L)
            }

            override fun onError(s: String) {
                listener.onFailure(s)
            }
        })
    }

    fun removeProgressObserverForCloudFunctionOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromCloudFunctionProgressNode(streamID)
    }

    /**
     * This class has no matching method that adds the HLS URL observer.
     */
    fun removeHlsUrlStatusObserverOnFirebase(memberID: String, streamID: String) {
        LSFirebaseUtility.unSubscribeFromLiveStreamHLSUrlNode(memberID, streamID)
    }

    /**
     * All five arguments must be non-null. The cast on memberID and the !! operators throw before
     * any request is built, and memberID is sent in two argument positions. The request-code-7
     * response is ignored by onSuccess.
     */
    fun sendPushNotificationToFollowers(
        memberID: String?,
        memberName: String?,
        conferenceID: String?,
        conferenceAlias: String?,
        streamID: String?
    ) {
        sendPushCallBack = RestCallback(this, 7)
        val apiService: LSNetworkService =
            LiveStreamConfigurations.getInstance(context).messagingServerClient.apiService
        // The auth query map is built from memberID only.
        val queryMap = LiveStreamConfigurations.getInstance(context).getQueryMapForCmlmAuth(memberID as String)
        sendPushCall = apiService.sendPushNotificationsToFollowers(
            memberID,
            conferenceID!!,
            conferenceAlias!!,
            streamID!!,
            memberName!!,
            memberID,
            queryMap
        )
        sendPushCall!!.enqueue(sendPushCallBack!!)
    }

    /**
     * attemptedTries counts this attempt as well. Passing 3 gives up to three sends: the failures
     * carry 2, then 1, then 0, and 0 is logged instead of retried. Callers pass at least 1,
     * because retries stop only when the remaining count equals exactly 0.
     */
    fun sendPushNotificationToCustomGroup(pushData: PushData, attemptedTries: Int) {
        val remainingAttemptedTries = attemptedTries - 1
        val networkResponseListener = object: NetworkResponseListener {
            override fun onFailure(error: NetworkError, requestCode: Int) {
                onPushNotificationSendFailure(
                    remainingAttemptedTries,
                    Exception(error.errorMessage.toString()),
                    pushData
                )
            }

            // A successful response ends the retry chain without any further action.
            override fun onSuccess(response: Any?, requestCode: Int) {
                return
            }
        }
        // Request code 13 is never inspected, because the anonymous listener handles failures the
        // same way whatever the code.
        sendPushToCustomGroupCallBack = RestCallback(networkResponseListener, 13)
        val apiService = LiveStreamConfigurations.getInstance(context).newCmlmServerClient.apiService
        sendPushToCustomGroupCall = apiService.sendPushToCustomGroupForLiveStream(
            LiveStreamConfigurations.getInstance(context).headerMapForPushData,
            pushData
        )
        sendPushToCustomGroupCall!!.enqueue(sendPushToCustomGroupCallBack!!)
    }

    /**
     * Receives the count already reduced by the failed attempt, so 0 means there are no sends
     * left.
     */
    private fun onPushNotificationSendFailure(attemptedTries: Int, exception: Exception, pushData: PushData) {
        if (attemptedTries == 0) {
            CrashLogHelper.trackException(exception)
        } else {
            // Posting to the main looper schedules the retry 5000 ms later, whatever thread
            // reported the failure. The pending retry runs even if the screen that started it has
            // gone away.
            Handler(Looper.getMainLooper()).postDelayed({
                sendPushNotificationToCustomGroup(pushData, attemptedTries)
            }, 5000) //5 seconds
        }
    }

    /**
     * streamID may be null and is passed through unchecked.
     */
    fun addCommentOnTheStreamOnFirebase(streamID: String?, commentData: HashMap<String, Any?>) {
        LSFirebaseUtility.addDataOnCommentsNode(streamID, commentData)
    }

    fun addCommentsObserverOnFirebase(
        streamID: String,
        listener: FirebaseResponseListener
    ) {
        // Each snapshot is converted whole into a comment list, so the listener receives the full
        // current set rather than only the changes.
        LSFirebaseUtility.subscribeToCommentsNode(streamID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                listener.onSuccess(
                    CommentDTO.Companion.getCommentsListFromSnapShot(
                        snapshot
                    )
                )
            }

            override fun onError(s: String) {
                listener.onFailure(s)
            }
        })
    }

    fun removeCommentsObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromCommentsNode(streamID)
    }

    fun deleteCommentFromFirebase(streamID: String, commentID: String) {
        LSFirebaseUtility.removeCommentFromCommentsNode(streamID, commentID)
    }

    fun addReactionsObserverOnFirebase(
        streamID: String,
        listener: FirebaseResponseListener
    ) {
        // Like the comments observer, every snapshot becomes a complete reaction list. It is
        // detached with removeReactionsObserverOnFirebase.
        LSFirebaseUtility.subscribeToReactionsNode(streamID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                listener.onSuccess(
                    ReactionDTO.Companion.getReactionsListFromSnapShot(
                        snapshot
                    )
                )
            }

            override fun onError(s: String) {
                listener.onFailure(s)
            }
        })
    }

    fun removeReactionsObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromReactionsNode(streamID)
    }

    fun saveStreamStatusInDatabase(
        memberID: String, streamID: String,
        localFilePath: String, fileName: String
    ) {
        // The helper takes streamID before memberID, which is the reverse of this method's
        // parameter order.
        LSDatabaseHelper.insertUploadedThumbnailsStatusInDatabase(
            streamID, memberID,
            localFilePath, fileName
        )
    }

    fun updateStreamTitleInDatabase(streamID: String, title: String) {
        LSDatabaseHelper.updateStreamStatusTitle(streamID, title)
    }

    /**
     * memberID, action and followers must be non-null, or the cast or !! throws before the
     * request. followers is trimmed, so surrounding whitespace is not sent. The response arrives
     * at onSuccess as code 10 and is ignored.
     */
    fun triggerCloudFunction(
        memberID: String?, action: String?,
        followers: String?, streamType: String, groupID: String
    ) {
        triggerCloudFunctionForLiveFollowingsCallBack = RestCallback(
            this,
            10
        )
        val apiService = LiveStreamConfigurations.getInstance(context).messagingServerClient.apiService
        // The endpoint is the configured base URL with /updateLiveFollowingOrCustom appended, so
        // the base value must not end with a slash.
        val cloudFuncURL = (LiveStreamConfigurations.getInstance(context).fbCloudFunctionUrl as String) +
                "/updateLiveFollowingOrCustom"
        val queryMap = LiveStreamConfigurations.getInstance(context).getQueryUpdateLiveFollowingCloudFunction(memberID as String, action as String, followers!!.trim(), streamType, groupID)
        triggerCloudFunctionForLiveFollowings = apiService.triggerCloudFunctionUpdateLiveFollowing(
            cloudFuncURL,
            queryMap
        )
        triggerCloudFunctionForLiveFollowings!!.enqueue(
            triggerCloudFunctionForLiveFollowingsCallBack!!
        )
    }

    /**
     * Does nothing when isForceRefresh is false, so only a forced refresh reaches the network.
     */
    fun fetchFollowersFromServer(isForceRefresh: Boolean, memberID: String) {
        if (isForceRefresh) {
            getFollowersCallBack =
                RestCallback(this, 1)
            // If cmlmServerClient or its apiService is null, the chain yields null: nothing is
            // sent, getFollowersCall becomes null and the LiveData keeps its value.
            getFollowersCall = getFollowersCallBack?.let { callBack ->
                LiveStreamConfigurations.getInstance(context).cmlmServerClient?.apiService?.let { apiService ->
                    val queryMap = LiveStreamConfigurations.getInstance(context).getQueryMapForCmlmAuth(memberID)
                    apiService.getFollowersViaNetwork(memberID, 0, 100000, queryMap)
                }?.also {
                    it.enqueue(callBack)
                }
            }
        }
    }

    /**
     * Publishes the cached list synchronously and returns the single shared LiveData, so every
     * caller observes the same data. The fetch below passes false and sends nothing, so fresh data
     * arrives only after a separate fetchFollowersFromServer(true).
     */
    fun getFollowers(memberID: String): LiveData<ArrayList<FollowerDTO>> {
        followers?.value = LSDatabaseHelper.getFollowersFromDB()
        fetchFollowersFromServer(false, memberID)
        return followers!!
    }

    fun getStreamDataFromFirebase(
        streamID: String,
        memberID: String,
        listener: FirebaseResponseListener
    ) {
        // Passes the listener one LiveStreamDTO result for each snapshot the utility delivers.
        LSFirebaseUtility.readStreamDataFromFirebase(streamID, memberID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                listener.onSuccess(
                    LiveStreamDTO.getLiveStreamsDataFromSnapShot(
                        snapshot
                    )
                )
            }

            override fun onError(s: String) {
                listener.onFailure(s)
            }
        })
    }

    /**
     * Starts the upload service with the Context passed in, not with the one held by the
     * singleton.
     */
    fun uploadThumbnailToS3(context: Context): ComponentName {
        return LSServiceUtility.startThumbnailUploadService(context)
    }

    fun updateRecentStreamsNode(memberID: String, recentStreamID: String, status: Int) {
        LSFirebaseUtility.updateRecentStreamsStatus(memberID, recentStreamID, status)
    }

    /**
     * Records the invited co-host under their memberId with the status "Invited". Other code
     * changes that status through updateCoBroadcasterStatus.
     */
    fun putCoHostInformation(streamID: String, coHost: CommissionedUser) {
        LSFirebaseUtility.putCoHostInformation(
            streamID, coHost.memberId,
            mapOf("name" to coHost.getName(), "status" to "Invited")
        )
    }

    fun updateCoBroadcasterStatus(streamID: String, memberID: String) {
        LSFirebaseUtility.updateCoBroadcasterStatus(streamID, memberID)
    }

    fun addLiveUserObserverOnFirebase(
        memberID: String,
        listener: FirebaseResponseListener
    ) {
        LSFirebaseUtility.subscribeToLiveUserNode(memberID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                val liveUser = LiveUserDTO.getLiveUserFromSnapShot(snapshot)
                // A snapshot that does not parse into a user is dropped, so the listener hears
                // nothing at all for an absent user.
                if (liveUser != null) listener.onSuccess(liveUser);
            }

            override fun onError(s: String) {
                listener.onFailure(s)
            }
        })
    }

    fun setCommentEnabledStatus(
        memberID: String,
        streamID: String,
        status: Boolean
    ) {
        LSFirebaseUtility.setCommentsEnabledStatus(memberID, streamID, status)
    }

    fun addLiveStreamObserverOnFirebase(
        host: LiveUserDTO,
        listener: FirebaseResponseListener
    ) {
        // host must carry both streamID and userID, or !! throws before subscribing. The utility
        // takes streamID first.
        LSFirebaseUtility.subscribeToLiveStreamNode(host.streamID!!, host.userID!!,
            object : DataListener {
                override fun onDataRetrieved(snapshot: Snapshot) {
                    listener.onSuccess(
                        LiveStreamDTO.getLiveStreamsDataFromSnapShot(
                            snapshot
                        )
                    )
                }

                override fun onError(s: String) {
                    listener.onFailure(s)
                }
            })
    }

    /**
     * The callback receives exactly one Result: success with the parsed stage, or failure from an
     * error status, an empty body or a transport error.
     */
    fun createHostConfiguration(
        memberID: String,
        userName: String,
        callback: (Result<StageDTO>) -> Unit
    ) {
        val requestBody = mapOf(
            "userId" to memberID,
            "userName" to userName,
            "x_api_key" to livestreamAPIKey
        )

        val call = apiService.createHostConfiguration(requestBody)
        call.enqueue(object : Callback<StageDTO> {
            override fun onResponse(
                call: Call<StageDTO>,
                response: Response<StageDTO>
            ) {
                // A 2xx response with no body is also routed to handleFailure. Because such a
                // response has no error body, the failure then carries an Exception with a null
                // message.
                if (response.isSuccessful) {
                    response.body()?.let {
                        callback.invoke(Result.success(it))
                    } ?: handleFailure(response, callback)
                } else {
                    handleFailure(response, callback)
                }
            }

            // Network and conversion errors pass the Retrofit Throwable to the callback unchanged.
            override fun onFailure(call: Call<StageDTO>, t: Throwable) {
                callback.invoke(Result.failure(t))
            }
        })
    }

    /**
     * Null arguments are placed in the request body as null values, with no check here.
     */
    fun generateCoHostToken(
        userId: String?,
        userName: String?,
        stageArn: String?,
        callback: (Result<CoHostTokenDTO>) -> Unit
    ) {
        val requestBody = mapOf(
            "userId" to userId,
            "userName" to userName,
            "stageArn" to stageArn,
            "x_api_key" to livestreamAPIKey
        )

        val call = apiService.generateCoHostToken(requestBody)
        call.enqueue(object : Callback<CoHostTokenDTO> {
            override fun onResponse(
                call: Call<CoHostTokenDTO>,
                response: Response<CoHostTokenDTO>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        callback.invoke(Result.success(it))
                    } ?: handleFailure(response, callback)
                } else {
                    handleFailure(response, callback)
                }
            }

            override fun onFailure(call: Call<CoHostTokenDTO>, t: Throwable) {
                callback.invoke(Result.failure(t))
            }
        })
    }

    /**
     * Follows the same success, empty-body and failure rules as createHostConfiguration, but for a
     * ChannelDTO.
     */
    fun createChannel(stageArn: String?, callback: (Result<ChannelDTO>) -> Unit) {
        val requestBody = mapOf(
            "stageArn" to stageArn,
            "x_api_key" to livestreamAPIKey
        )

        val call = apiService.createChannel(requestBody)
        call.enqueue(object : Callback<ChannelDTO> {
            override fun onResponse(call: Call<ChannelDTO>, response: Response<ChannelDTO>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        callback.invoke(Result.success(it))
                    } ?: handleFailure(response, callback)
                } else {
                    handleFailure(response, callback)
                }
            }

            override fun onFailure(call: Call<ChannelDTO>, t: Throwable) {
                callback.invoke(Result.failure(t))
            }
        })
    }

    /**
     * Returns the recording details as RecordedStreamDTO under the same Result rules as the other
     * stage calls.
     */
    fun configureStream(
        channelArn: String,
        compositionArn: String,
        callback: (Result<RecordedStreamDTO>) -> Unit
    ) {
        val requestBody = mapOf(
            "channelArn" to channelArn,
            "compositionArn" to compositionArn,
            "x_api_key" to livestreamAPIKey
        )

        val call = apiService.configureStream(requestBody)
        call.enqueue(object : Callback<RecordedStreamDTO> {
            override fun onResponse(
                call: Call<RecordedStreamDTO>,
                response: Response<RecordedStreamDTO>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        callback.invoke(Result.success(it))
                    } ?: handleFailure(response, callback)
                } else {
                    handleFailure(response, callback)
                }
            }

            override fun onFailure(call: Call<RecordedStreamDTO>, t: Throwable) {
                callback.invoke(Result.failure(t))
            }
        })
    }

    /**
     * Needs the stage, composition and channel ARNs from the earlier calls in the same request
     * body.
     */
    fun endStream(
        stageArn: String,
        compositionArn: String,
        channelArn: String,
        callback: (Result<Boolean>) -> Unit
    ) {
        val requestBody = mapOf(
            "stageArn" to stageArn,
            "compositionArn" to compositionArn,
            "channelArn" to channelArn,
            "x_api_key" to livestreamAPIKey
        )

        val call = apiService.endStream(requestBody)
        call.enqueue(object : Callback<Void?> {
            override fun onResponse(
                call: Call<Void?>,
                response: Response<Void?>
            ) {
                // With a Void body, any 2xx status counts as success, and the Result is always
                // true. A non-2xx status becomes a failure through handleFailure.
                if (response.isSuccessful) {
                    callback.invoke(Result.success(true))
                } else {
                    handleFailure(response, callback)
                }
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                callback.invoke(Result.failure(t))
            }
        })
    }

    /**
     * Turns a response into a failed Result whose message is the raw error body text, or null when
     * there is none.
     */
    fun <T> handleFailure(response: Response<*>, callback: (Result<T>) -> Unit) {
        // This reads the error body's contents as text.
        val errorMessage = response.errorBody()?.string()
        // ResponseBody.string() reads the body synchronously and can be read only once, so nothing
        // else can read this error body afterwards.
        callback.invoke(Result.failure(Exception(errorMessage)))
    }

    /**
     * Forwards the whole ChannelDTO to the utility, which writes it under the given member and
     * stream.
     */
    fun writeChannelDataToFirebase(memberID: String, streamID: String, channelDTO: ChannelDTO) {
        LSFirebaseUtility.writeChannelDataToFirebase(memberID, streamID, channelDTO)
    }
}
