/*
 * Wraps one lazily created, app-named FirebaseClient held in a singleton and turns member, stream,
 * comment and user IDs into slash-separated database paths for writes, one-off reads, value
 * observers and clears. Public methods build a path and hand it to a few private helpers near the
 * end, which dereference firebaseClient with !!. Those calls therefore need
 * initFirebaseClientWithAuth to have run first; only callCloudFunction and the two observe methods
 * start it themselves. Two LiveData flags are fed by observers on LiveFollowing and LiveCustom and
 * report whether the observed node has any children.
 */
package com.bridalio.utilities

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.bridalio.config.LiveStreamFBConfigs
import com.bridalio.misc.LSAppPreference
import com.bridalio.model.upstream.ChannelDTO
import firebase.mobile.client.FirebaseClient
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot

object LSFirebaseUtility {

    private const val SLASH = "/"

    /**
     * Set with postValue from the observer callback, so it may be updated off the main thread;
     * true when LiveFollowing/<memberId> has at least one child.
     */
    @JvmField
    val isLiveOnFollowingStream = MutableLiveData<Boolean>()
    @JvmField
    val isLiveOnCustomGroupStream = MutableLiveData<Boolean>()

    /**
     * Null until initFirebaseClient runs, and never reset afterwards, so every later call reuses
     * the first client and its configuration.
     */
    private var firebaseClient : FirebaseClient? = null


    /**
     * Builds and initializes the client only when none exists; repeat calls do nothing, even with
     * a different context.
     */
    private fun initFirebaseClient(context : Context){
        if(null == firebaseClient){
            firebaseClient = FirebaseClient(context,
                LiveStreamFBConfigs.getLiveStreamFbAppName())
                .withApiKey(LiveStreamFBConfigs.getLiveStreamFbApiKey())
                .withApplicationId(LiveStreamFBConfigs.getLiveStreamFbAppId())
                .withDatabaseUrl(LiveStreamFBConfigs.getLiveStreamFbDatabaseUrl())
                .withProjectId(LiveStreamFBConfigs.getLiveStreamFbProjectId())
            // The app is initialized under the configured app name, which
            // initFirebaseClientWithAuth then uses to look up the FirebaseApp.
            firebaseClient?.initialize(LiveStreamFBConfigs.getLiveStreamFbAppName())
        }
    }

    /**
     * Runs on every call, even when the client already exists: each call starts a fresh anonymous
     * sign-in and a forced token refresh. Success or failure arrives later and is not reported to
     * the caller.
     */
    fun initFirebaseClientWithAuth(context: Context) {
        initFirebaseClient(context)
        // FirebaseApp.getInstance throws if no app is registered under this name; a null
        // configured name fails at the !! instead.
        val auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(LiveStreamFBConfigs.getLiveStreamFbAppName()!!))
        // Sign in anonymously, then store a freshly fetched ID token in preferences
        auth.signInAnonymously().continueWithTask { task ->
            task.result!!.user!!.getIdToken(true)
        }.addOnSuccessListener { tokenResult ->
            LSAppPreference.putString(context, "firebase_auth_token", tokenResult.token)
        }.addOnFailureListener { e ->
            Log.e("LSFirebaseUtility", "Anonymous sign-in or token fetch failed", e)
        }
    }


    fun addStreamInformationOnFirebase(data : HashMap<String, Any>, memberID : String) : String {
        return firebaseClient!!
            .writeDataByAutoId("LiveStreams" + SLASH + memberID, data)
    }

    fun updateDataOnLiveStreamsNode(memberID: String, streamID: String, node: String, data: Any) {
        val nodePath = "LiveStreams" + SLASH + memberID + SLASH + streamID+ SLASH + node
        writeDataOnNode(nodePath, data)
    }

    /**
     * Two separate writes: the field first, then the server timestamp in updated_at. For example,
     * memberID "m1", recentStreamID "r9" and node "stream_status" write
     * LiveUsers/m1/recent_streams/r9/stream_status and then
     * LiveUsers/m1/recent_streams/r9/updated_at.
     */
    private fun updateDataOnRecentStreamsNode(memberID: String, recentStreamID: String,
                                              node: String, data: Any) {
        val nodePath = "LiveUsers"+ SLASH + memberID + SLASH + "recent_streams" + SLASH + recentStreamID
        writeDataOnNode("$nodePath/$node", data)
        writeTimeStampOnNode("$nodePath/updated_at")
    }


    fun subscribeToLiveStreamsNode(memberID: String, listener: DataListener) {
        subscribeToNode("LiveStreams" + SLASH + memberID, listener)
    }

    fun unSubscribeFromLiveStreamsNode(memberID: String) {
        unSubscribeFromNode("LiveStreams" + SLASH + memberID)
    }

    /**
     * Each entry except recent_streams is set as its own child of LiveUsers/<memberID>, so sibling
     * children not in the map are left alone. The recent_streams value is pushed under an auto ID,
     * and that ID is returned. If the map has no recent_streams key, the result is "".
     */
    fun addLiveUserOnFirebase(data: HashMap<String, Any>, memberID: String): String {
        val nodePath = "LiveUsers" + SLASH + memberID
        var pushID = ""
        val firstInteraction = data.entries
        for (x in firstInteraction) {
            val childKey = x.key
            val childValue = x.value
            if (childKey != "recent_streams")
                updateDataOnNode(nodePath, childKey, childValue)
            else
                pushID = firebaseClient!!.writeDataByAutoId(nodePath + SLASH + childKey, childValue)
        }
        return pushID
    }

    fun updateDataOnLiveUsersNode(memberID: String, node: String, data: Any) {
        // A blank or whitespace-only memberID skips the write, so no path with an empty member
        // segment is built.
        if (memberID.trim().isNotEmpty()) {
            val nodePath = "LiveUsers" + SLASH + memberID + SLASH + node
            writeDataOnNode(nodePath, data)
        }
    }

    fun logStreamSetupErrorInfoOnFirebase(memberID: String, streamID: String, message: String) {
        if (memberID.trim().isNotEmpty()) {
            val nodePath = "UsersWithErrorPopUp" + SLASH + streamID + SLASH + memberID
            writeDataOnNode(nodePath, message)
        }
    }


    /**
     * Writes the client's server-timestamp value rather than a device time.
     */
    fun updateThresholdTimeStampOnLiveUsersNode(memberID: String, node: String) {
        if (memberID.trim().isNotEmpty()) {
            val nodePath = "LiveUsers" + SLASH + memberID + SLASH + node
            writeDataOnNode(nodePath, firebaseClient!!.getServerTimestamp())
        }
    }

    fun updateTimeStampLiveUsersNode(memberID: String, node: String) {
        if (memberID.trim().isNotEmpty()) {
            val nodePath = "LiveUsers" + SLASH + memberID + SLASH + node
            writeTimeStampOnNode(nodePath)
        }
    }


    fun subscribeToLiveUsersNode(listener: DataListener) {
        subscribeToNode("LiveUsers", listener)
    }

    fun readDataFromLiveUsersNode(listener: DataListener) {
        readDataFromNode("LiveUsers", listener)
    }

    fun readStageArnFromLivestreamNode(memberID: String, streamID: String, listener: DataListener) {
        readDataFromNode("LiveStreams/$memberID/$streamID/stage_arn", listener)
    }


    fun unSubscribeFromLiveUsersNode() {
        unSubscribeFromNode("LiveUsers")
    }

    fun addDataOnViewersNode(streamID: String, memberID: String, data: Any) {
        if (memberID.trim().isNotEmpty()) {
            val nodePath = "Viewers" + SLASH + streamID + SLASH + memberID
            writeDataOnNode(nodePath, data)
        }
    }

    /**
     * A blank memberID means readDataFromNode is never called, so the listener gets no callback at
     * all.
     */
    fun readStreamDataFromFirebase(streamID: String, memberID: String, listener: DataListener) {
        if (memberID.trim().isNotEmpty()) {
            val nodePath = "LiveStreams" + SLASH + memberID + SLASH + streamID
            readDataFromNode(nodePath, listener)
        }
    }

    fun subscribeToLiveStreamNode(streamID: String, memberID: String, listener: DataListener) {
        subscribeToNode("LiveStreams" + SLASH + memberID + SLASH + streamID, listener)
    }

    /**
     * memberID is nullable, and string concatenation turns null into the text "null", giving
     * LiveStreams/null/<streamID>.
     */
    fun unSubscribeFromLiveStreamNode(streamID: String, memberID: String?) {
        unSubscribeFromNode("LiveStreams" + SLASH + memberID + SLASH + streamID)
    }

    fun addDataOnLiveViewersNode(streamID: String, memberID: String, data: Any) {
        val nodePath = "LiveViewers" + SLASH + streamID + SLASH + memberID
        writeDataOnNode(nodePath, data)
    }

    fun removeUserFromLiveViewersNode(streamID: String, memberID: String) {
        val nodePath = "LiveViewers" + SLASH + streamID + SLASH + memberID
        removeDataFromNode(nodePath)
    }


    fun subscribeToLiveViewersNode(streamID: String, listener: DataListener) {
        subscribeToNode("LiveViewers" + SLASH + streamID, listener)
    }


    fun unSubscribeFromLiveViewersNode(streamID: String) {
        unSubscribeFromNode("LiveViewers" + SLASH + streamID)
    }

    fun subscribeToLiveUserNode(memberID: String, listener: DataListener) {
        subscribeToNode("LiveUsers" + SLASH + memberID, listener)
    }

    fun unSubscribeToLiveUserNode(memberID: String) {
        unSubscribeFromNode("LiveUsers" + SLASH + memberID)
    }

    fun removeStreamFromLiveViewersNode(streamID: String) {
        removeDataFromNode("LiveViewers" + SLASH + streamID)
    }


    fun subscribeToViewersNode(streamID: String, listener: DataListener) {
        subscribeToNode("Viewers" + SLASH + streamID, listener)
    }

    fun unSubscribeFromViewersNode(streamID: String) {
        unSubscribeFromNode("Viewers" + SLASH + streamID)
    }

    /**
     * This observes StreamAllowedViewers/<streamID>/progress, a sibling of the members node that
     * readDataFromAllowedStreams reads.
     */
    fun subscribeToCloudFunctionProgressNode(streamID: String, listener: DataListener) {
        subscribeToNode("StreamAllowedViewers" + SLASH + streamID + SLASH + "progress", listener)
    }


    fun unSubscribeFromCloudFunctionProgressNode(streamID: String) {
        unSubscribeFromNode("StreamAllowedViewers" + SLASH + streamID + SLASH + "progress")
    }

    fun unSubscribeFromLiveStreamHLSUrlNode(memberID: String, streamID: String) {
        unSubscribeFromNode("LiveStreams/$memberID/$streamID/ivs_conference_hls_url")
    }


    fun readDataFromViewersNode(streamID: String, listener: DataListener) {
        readDataFromNode("Viewers" + SLASH + streamID, listener)
    }

    fun readDataFromSpecificLiveUsersNode(userID: String, listener: DataListener) {
        readDataFromNode("LiveUsers" + SLASH + userID, listener)
    }


    /**
     * Adds added_time to the caller's map before the push, so the passed map is modified. The
     * generated comment key is discarded, and a null streamID becomes "null" in the path.
     */
    fun addDataOnCommentsNode(streamID: String?, data: HashMap<String, Any?>) {
        val nodePath = "Comments" + SLASH + streamID
        data["added_time"] = firebaseClient!!.getServerTimestamp()
        firebaseClient?.writeDataByAutoId(nodePath, data)
    }

    /**
     * Every call repeats the anonymous sign-in started by initFirebaseClientWithAuth. Any earlier
     * observer on the same path is removed first, so repeated calls do not stack listeners.
     */
    fun observeUserOnLiveFollowersNode(context: Context, memberId: String) {
        initFirebaseClientWithAuth(context)
        firebaseClient?.removeValueObserver("LiveFollowing/${memberId}")
        firebaseClient?.addValueObserver("LiveFollowing/${memberId}", object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                isLiveOnFollowingStream.postValue(snapshot.getChildrenCount() > 0)
            }

            // Because errors are ignored, the LiveData keeps its last posted value, or stays unset
            // if nothing has been posted.
            override fun onError(s: String) {
                // Errors are ignored
            }
        })
    }

    /**
     * Same flow as observeUserOnLiveFollowersNode, applied to the LiveCustom/<memberId> path and
     * the custom-group flag.
     */
    fun observeUserOnLiveCustomNode(context: Context, memberId: String) {
        initFirebaseClientWithAuth(context)
        firebaseClient?.removeValueObserver("LiveCustom/${memberId}")
        firebaseClient?.addValueObserver("LiveCustom/${memberId}", object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                isLiveOnCustomGroupStream.postValue(snapshot.getChildrenCount() > 0)
            }

            override fun onError(s: String) {
                // Errors are ignored
            }
        })
    }

    fun subscribeToCommentsNode(streamID: String, listener: DataListener) {
        subscribeToNode("Comments" + SLASH + streamID, listener)
    }


    fun unSubscribeFromCommentsNode(streamID: String) {
        unSubscribeFromNode("Comments" + SLASH + streamID)
    }

    fun removeCommentFromCommentsNode(streamID: String, commentID: String) {
        removeDataFromNode("Comments" + SLASH + streamID + SLASH + commentID)
    }


    /**
     * Keyed by user under the stream, so a user's new reaction replaces their earlier one at the
     * same path. The caller's map gains added_time.
     */
    fun addDataOnReactionsNode(
        streamID: String?, userID: String?, data: HashMap<String, Any?>
    ) {
        data["added_time"] = firebaseClient!!.getServerTimestamp()
        writeDataOnNode("Reactions$SLASH$streamID$SLASH$userID", data)
    }

    fun removeDataFromReactionsNode(streamID: String?, userID: String?) {
        removeDataFromNode("Reactions$SLASH$streamID$SLASH$userID")
    }

    fun subscribeToReactionsNode(streamID: String, listener: DataListener) {
        subscribeToNode("Reactions" + SLASH + streamID, listener)
    }


    fun unSubscribeFromReactionsNode(streamID: String) {
        unSubscribeFromNode("Reactions" + SLASH + streamID)
    }

    fun readDataFromReactionsNode(streamID: String, listener: DataListener) {
        readDataFromNode("Reactions" + SLASH + streamID, listener)
    }

    fun readReactionStateForSpecificUser(streamID: String, memberID: String, listener: DataListener) {
        readDataFromNode("Reactions$SLASH$streamID$SLASH$memberID", listener)
    }


    /**
     * Sign-in starts only when no client exists yet. The function call is issued immediately and
     * does not wait for that asynchronous sign-in or for the token to be stored.
     */
    fun callCloudFunction(
        context: Context, functionName: String, params: Map<String, Any?>,
        successListener: OnSuccessListener<Any>, failureListener: OnFailureListener
    ) {
        if(firebaseClient == null)
            initFirebaseClientWithAuth(context)
        firebaseClient!!.triggerFirebaseCloudFunction(
            functionName, params, successListener, failureListener
        )
    }


    /**
     * Shared write path for most setters; it throws a NullPointerException if the client was never
     * initialized.
     */
    private fun writeDataOnNode(nodePath: String, data: Any) {
        firebaseClient!!.writeData(nodePath, data)
    }

    fun updateRecentStreamsStatus(memberID: String, recentStreamID: String, status: Int) {
        updateDataOnRecentStreamsNode(memberID, recentStreamID, "stream_status", status)
    }

    /**
     * Sets ended_at to the server timestamp, and updateDataOnRecentStreamsNode then also refreshes
     * updated_at.
     */
    fun updateEndedAtTimeOnRecentStreamNode(memberID: String, recentStreamID: String) {
        updateDataOnRecentStreamsNode(
            memberID,
            recentStreamID,
            "ended_at",
            firebaseClient!!.getServerTimestamp()
        )
    }

    /**
     * Reads StreamAllowedViewers/<streamID>/members/<memberID> once; the listener's snapshot shows
     * whether that member has an entry.
     */
    fun readDataFromAllowedStreams(streamID: String, memberID: String, listener: DataListener) {
        readDataFromNode(
            "StreamAllowedViewers" + SLASH + streamID + SLASH + "members" + SLASH + memberID,
            listener
        );
    }

    /**
     * Writes the fixed text "Joined" to CoBroadcastersDetails/<streamID>/<memberID>/status.
     */
    fun updateCoBroadcasterStatus(streamID: String, memberID: String) {
        writeDataOnNode(
            "CoBroadcastersDetails" + SLASH + streamID + SLASH + memberID + SLASH + "status",
            "Joined"
        )
    }

    fun putCoHostInformation(streamID: String, memberID: String, data: Map<String, String>) {
        writeDataOnNode("CoBroadcastersDetails" + SLASH + streamID + SLASH + memberID, data)
    }

    /**
     * Uses the standard DatabaseReference setValue on a single child, which replaces only that
     * child's value and not its siblings.
     */
    private fun updateDataOnNode(nodePath: String, child: String, data: Any) {
        firebaseClient!!
            .getDatabaseReference(nodePath)
            .child(child).setValue(data)
    }


    private fun writeTimeStampOnNode(nodePath: String) {
        firebaseClient!!.writeData(nodePath, firebaseClient!!.getServerTimestamp())
    }

    /**
     * A subscription to the root "LiveUsers" path first drops any existing observer on that path,
     * so only one root observer is kept at a time.
     */
    private fun subscribeToNode(nodePath: String, listener: DataListener) {
        // The check matches only the exact root path, so observers on LiveUsers/<id> paths from
        // subscribeToLiveUserNode are not removed first.
        if (nodePath == "LiveUsers") unSubscribeFromLiveUsersNode()
        firebaseClient!!.addValueObserver(nodePath, listener)
    }

    private fun unSubscribeFromNode(nodePath: String) {
        firebaseClient!!.removeValueObserver(nodePath)
    }

    private fun readDataFromNode(nodePath: String, listener: DataListener) {
        firebaseClient!!.readData(nodePath, listener)
    }

    /**
     * Clears a node by writing an empty HashMap through writeData rather than by calling a remove
     * method.
     */
    private fun removeDataFromNode(nodePath: String) {
        firebaseClient!!.writeData(nodePath, HashMap<String, Any>())
    }

    /**
     * Writes the whole map to the stream node in one call, unlike updateDataOnLiveStreamsNode,
     * which sets a single field.
     */
    fun updateStreamInformationOnFirebase(data: HashMap<String, Any>, memberID: String,
                                          streamID: String) {
        firebaseClient!!.writeData("LiveStreams/$memberID/$streamID", data)
    }


    fun addRecordedStreamAndThumbnailUrlOnFirebase(recorderStreamUrl : String,
                                                   ivsStreamThumbnailUrl : String, memberID: String,
                                                   streamID: String) {
        writeDataOnNode("LiveStreams/$memberID/$streamID/recorded_stream_url", recorderStreamUrl)
        writeDataOnNode("LiveStreams/$memberID/$streamID/thumbnail_key", ivsStreamThumbnailUrl)
    }


    /**
     * The Boolean is stored as the Int returned by the toInt extension, not as a Boolean.
     */
    fun setCommentsEnabledStatus(memberID: String, streamID: String, status : Boolean) {
        writeDataOnNode("LiveStreams/$memberID/$streamID/comments_enabled", status.toInt())
    }

    /**
     * The playback URL is written twice: once on the user's LiveUsers node and once on the stream
     * node, where unSubscribeFromLiveStreamHLSUrlNode stops observing it. All four writes are
     * separate calls.
     */
    fun writeChannelDataToFirebase(memberID: String, streamID: String, channelDTO: ChannelDTO) {
        // Ends with a slash, so field names are appended directly in the paths below.
        val commonPath = "LiveStreams/$memberID/$streamID/"
        writeDataOnNode("LiveUsers/$memberID/ivs_conference_hls_url", channelDTO.playbackUrl)
        writeDataOnNode("${commonPath}ivs_conference_hls_url", channelDTO.playbackUrl)
        writeDataOnNode("${commonPath}channel_arn", channelDTO.channelArn)
        writeDataOnNode("${commonPath}composition_arn", channelDTO.compositionArn)
    }
}
