/*
 * Backs the viewer side of a live stream. It registers the signed-in member as a viewer, posts
 * comments and reactions, writes counts onto the broadcaster's stream node, and mirrors several
 * remote lists into LiveData. Each observe method hands DownstreamRepository a
 * FirebaseResponseListener. That listener copies onSuccess data into the matching LiveData and
 * sets it to null on onFailure, and each observe method has a stop counterpart that takes the same
 * keys. memberID and userName are read from preferences once in init. Methods using memberID!!
 * throw if no member_id was stored.
 */
package com.bridalio.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.bridalio.listener.FirebaseResponseListener
import com.bridalio.misc.LSAppPreference
import com.bridalio.model.comments.CommentDTO
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.repository.DownstreamRepository

import firebase.mobile.client.listener.DataListener

class DownstreamViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Any of these LiveData can hold null after a failed read, so observers must handle null.
     */
    val commentsLiveData = MutableLiveData<ArrayList<CommentDTO>>()
    val reactionsLiveData = MutableLiveData<ArrayList<ReactionDTO>>()
    val allViewersLiveData = MutableLiveData<ArrayList<ViewersDTO>>()
    val liveUserLiveData = MutableLiveData<LiveUserDTO>()
    val liveStreamData = MutableLiveData<LiveStreamDTO>()
    /**
     * Fed by observeLiveViewersOnList, while allViewersLiveData is fed by observeViewersList.
     */
    val viewersLiveData = MutableLiveData<ArrayList<ViewersDTO>>()

    private val memberID: String?
    val userName: String?

    private val repository: DownstreamRepository


    init {

        memberID = LSAppPreference.getString(application, "member_id")
        userName = LSAppPreference.getString(application, "username")
        repository = DownstreamRepository.getInstance(application)
    }

    /**
     * Sends both view flags and the display name, keyed by this member's ID. The overload below
     * leaves is_viewed_live out of the map entirely.
     */
    fun addUserIntoViewersList(isViewedRecorded: Boolean, isViewedLive: Boolean, streamID: String) {
        val addUserData = HashMap<String, Any?>()
        addUserData["is_viewed_live"] = isViewedLive
        addUserData["is_viewed_recorded"] = isViewedRecorded
        addUserData["name"] = userName
        repository.addUserIntoViewersListOnFirebase(
            streamID,
            memberID!!,
            addUserData
        )
    }

    /**
     * No is_viewed_live key is sent, so that field is not part of this write.
     */
    fun addUserIntoViewersList(isViewedRecorded: Boolean, streamID: String) {
        val addUserData = HashMap<String, Any?>()
        addUserData["is_viewed_recorded"] = isViewedRecorded
        addUserData["name"] = userName
        repository.addUserIntoViewersListOnFirebase(
            streamID,
            memberID!!,
            addUserData
        )
    }

    /**
     * The payload is fixed at live=true and recorded=false, and it goes to the live viewers list
     * instead of the general one.
     */
    fun addUserIntoLiveViewersList(streamID: String) {
        val addUserData = HashMap<String, Any?>()
        addUserData["is_viewed_live"] = true
        addUserData["is_viewed_recorded"] = false
        addUserData["name"] = userName
        repository.addUserIntoLiveViewersListOnFirebase(
            streamID,
            memberID!!,
            addUserData
        )
    }

    fun removeUserFromLiveViewersList(streamID: String) {
        // Counterpart of addUserIntoLiveViewersList and uses the same member key.
        repository.removeUserFromLiveViewersListOnFirebase(streamID, memberID!!)
    }

    // listener
    fun observeLiveViewersOnList(streamID: String) {
        repository.addLiveViewersObserverOnFirebase(streamID,
            object : FirebaseResponseListener {
                override fun onSuccess(data: Any?) {
                    // setValue must run on the main thread, so the repository has to deliver this
                    // callback there. data must be an ArrayList or the cast throws.
                    viewersLiveData.value = data as ArrayList<ViewersDTO>
                }

                override fun onFailure(data: Any?) {
                    viewersLiveData.value = null
                }
            })
    }

    fun stopObservingLiveViewersList(streamID: String) {
        repository.removeLiveViewersObserverOnFirebase(streamID)
    }

    /**
     * The memberID parameter shadows the field, so this watches whichever member is passed rather
     * than the signed-in user.
     */
    fun observeLiveUserOnList(memberID: String) {
        repository.addLiveUserObserverOnFirebase(
            memberID, object : FirebaseResponseListener {
                override fun onSuccess(data: Any?) {
                    // Unlike the other observers, this uses postValue, so the callback may arrive
                    // on any thread. If several values are posted quickly, observers see only the
                    // latest one.
                    liveUserLiveData.postValue(data as LiveUserDTO)
                }

                override fun onFailure(data: Any?) {
                    liveUserLiveData.postValue(null)
                }
            })
    }

    fun stopObservingLiveUserList(memberID: String) {
        repository.removeLiveUserObserverOnFirebase(memberID)
    }

    /**
     * Both keys locate the stream node, and stopObservingLiveStreamNode must receive the same
     * pair.
     */
    fun observeLiveStreamNode(streamID: String, memberID: String) {
        repository.addLiveStreamObserverOnFirebase(streamID, memberID,
            object : FirebaseResponseListener {
                override fun onSuccess(data: Any?) {
                    liveStreamData.value = data as LiveStreamDTO
                }

                override fun onFailure(data: Any?) {
                    liveStreamData.value = null
                }
            })
    }

    fun stopObservingLiveStreamNode(streamID: String, memberID: String) {
        repository.removeLiveStreamObserverOnFirebase(streamID, memberID)
    }

    fun addCommentOnTheStream(streamID: String?, commentText: String) {
        val commentData = HashMap<String, Any?>()
        commentData["text"] = commentText
        commentData["user_id"] = memberID
        commentData["username"] = userName

        repository.addCommentOnTheStreamOnFirebase(streamID, commentData)
    }

    // Logging stream setup errors
    fun logStreamSetupErrorInfoOnFirebase(streamID: String?, didHitHls: Boolean) {
        // Example: with didHitHls=false at 1000 ms, info becomes "1000 - android - No". streamID
        // is nullable in the signature, but !! makes a null throw.
        val getHLS = if (didHitHls) "Yes" else "No"
        val info = "${System.currentTimeMillis()} - android - $getHLS"
        repository.logStreamSetupErrorInfoOnFirebase(
            memberID!!, streamID!!, info
        )
    }
    // listener

    fun observeCommentsList(streamID: String) {
        repository.addCommentsObserverOnFirebase(streamID,
            object : FirebaseResponseListener {
                override fun onSuccess(data: Any?) {
                    // Same main-thread rule and ArrayList cast as in observeLiveViewersOnList.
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

    /**
     * memberID is passed without !!, so a missing member ID reaches the repository as null, unlike
     * in hasReactedToThisStream.
     */
    fun addReactionToTheStream(streamID: String?, reactionType: Int) {
        val reactionData = HashMap<String, Any?>()
        reactionData["type"] = reactionType
        reactionData["username"] = userName
        repository.addReactionToStreamOnFirebase(streamID, memberID, reactionData)
    }

    fun removeReactionFromStream(streamID: String?) {
        // Uses the same stream and member keys as addReactionToTheStream.
        repository.removeReactionFromStreamOnFirebase(streamID, memberID)
    }

    /**
     * The result is delivered through listener, not returned.
     */
    fun hasReactedToThisStream(streamID: String, listener: DataListener) {
        repository.hasReactedToThisStream(streamID, memberID!!, listener)
    }

    // listener
    fun observeReactionsList(streamID: String) {
        repository.addReactionsObserverOnFirebase(streamID,
            object : FirebaseResponseListener {
                override fun onSuccess(data: Any?) {
                    // onFailure clears the list to null rather than to an empty list.
                    reactionsLiveData.value = data as ArrayList<ReactionDTO>
                }

                override fun onFailure(data: Any?) {
                    reactionsLiveData.value = null
                }
            })
    }

    fun stopObservingReactionsList(streamID: String) {
        repository.removeReactionsObserverOnFirebase(streamID)
    }

    // listener
    fun observeViewersList(streamID: String) {
        repository.addViewersObserverOnFirebase(streamID,
            object : FirebaseResponseListener {
                override fun onSuccess(data: Any?) {
                    // Same delivery and cast rules as the other list observers.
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
     * The three count updaters differ only in the field name. Each passes broadcasterID before
     * streamID and writes count as given, without incrementing.
     */
    fun updateStreamViewersCountOnFirebase(
        streamID: String,
        count: Int,
        broadcasterID: String
    ) {
        repository.updateLiveStreamNodeOnFirebase(
            broadcasterID,
            streamID,
            "viewers_count",
            count
        )
    }

    fun updateStreamReactionsCountOnFirebase(
        streamID: String,
        count: Int,
        broadcasterID: String
    ) {
        repository.updateLiveStreamNodeOnFirebase(
            broadcasterID,
            streamID,
            "reactions_count",
            count
        )
    }

    fun updateStreamCommentsCountOnFirebase(
        streamID: String,
        count: Int,
        broadcasterID: String
    ) {
        repository.updateLiveStreamNodeOnFirebase(
            broadcasterID,
            streamID,
            "comments_count",
            count
        )
    }

}
