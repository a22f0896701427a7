/*
 * Holds one shared instance that listens to a stream's comments node and publishes each snapshot,
 * parsed into a comment list, through a LiveData. It also forwards comment writes and live-stream
 * field updates to LSFirebaseUtility. Call getCommentsList before addCommentsObserverOnFirebase:
 * results that arrive while the LiveData is null are dropped.
 */
package com.bridalio.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bridalio.model.comments.CommentDTO
import com.bridalio.utilities.LSFirebaseUtility

import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot

class CommentsRepository(context: Context) : DataListener {

    /**
     * This is null until getCommentsList runs. The callbacks write to it only through a safe call.
     */
    private var commentsListData: MutableLiveData<ArrayList<CommentDTO>>? = null

    init {
        LSFirebaseUtility.initFirebaseClientWithAuth(context)
    }

    /**
     * Each call replaces the LiveData with a new one, so a holder of an earlier one stops getting
     * updates.
     */
    fun getCommentsList() : LiveData<ArrayList<CommentDTO>> {
        commentsListData = MutableLiveData()
        return commentsListData!!
    }

    companion object {
        private var instance: CommentsRepository? = null

        /**
         * The context is used only when the first instance is built, and later calls ignore it.
         */
        @Synchronized
        fun getInstance(context: Context): CommentsRepository? {
            if (instance == null) {
                instance = CommentsRepository(context)
            }
            return instance
        }
    }

    fun addCommentsObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.subscribeToCommentsNode(streamID, this)
    }

    fun removeCommentsObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromCommentsNode(streamID)
    }

    fun addCommentOnTheStreamOnFirebase(streamID: String?, commentData: HashMap<String, Any?>) {
        LSFirebaseUtility.addDataOnCommentsNode(streamID, commentData)
    }

    override fun onDataRetrieved(snapshot: Snapshot?) {
        commentsListData?.value = CommentDTO.getCommentsListFromSnapShot(snapshot) as ArrayList<CommentDTO>
    }

    override fun onError(message: String?) {
        // An error publishes null, so observers must handle a null list.
        commentsListData?.value = null
    }

    fun updateLiveStreamNodeOnFirebase(memberID: String, streamID: String, node: String, data: Int) {
        LSFirebaseUtility.updateDataOnLiveStreamsNode(memberID, streamID, node, data)
    }
}
