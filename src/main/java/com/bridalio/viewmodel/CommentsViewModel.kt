/*
 * Holds a stream's comment feed for the UI and sends comments and comment counts for the signed-in
 * member through a shared CommentsRepository. The member ID and username are read from preferences
 * once at construction and stamped onto every outgoing comment. commentsLiveData is taken from the
 * repository in init. observeCommentsList and stopObservingCommentsList only switch the
 * repository's listener for a stream on and off, so call them in pairs with the same streamID.
 */
package com.bridalio.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bridalio.misc.LSAppPreference
import com.bridalio.model.comments.CommentDTO
import com.bridalio.repository.CommentsRepository

class CommentsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: CommentsRepository?
    private var memberID: String? = null
    private var userName: String? = null

    var commentsLiveData: LiveData<ArrayList<CommentDTO>>? = null


    init {

        repository = CommentsRepository.getInstance(application)
        memberID = LSAppPreference.getString(application, "member_id")
        userName = LSAppPreference.getString(application, "username")
        // Fetched during construction, so a view can attach to it before any stream is being
        // observed.
        commentsLiveData = repository?.getCommentsList()
    }

    class Factory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a CommentsViewModel with the stored
            // application.
            return CommentsViewModel(application) as T
        }
    }

    fun observeCommentsList(streamID: String) {
        repository?.addCommentsObserverOnFirebase(streamID)
    }

    fun stopObservingCommentsList(streamID: String) {
        repository?.removeCommentsObserverOnFirebase(streamID)
    }

    fun addCommentOnTheStream(streamID: String?, commentText: String) {
        val commentData = HashMap<String, Any?>()
        commentData["text"] = commentText
        // memberID and userName may be null if preferences hold no value, and the map then carries
        // null for that key.
        commentData["user_id"] = memberID
        commentData["username"] = userName

        repository?.addCommentOnTheStreamOnFirebase(streamID, commentData)
    }

    fun updateStreamCommentsCountOnFirebase(
        streamID: String,
        count: Int,
        broadcasterID: String
    ) {

        // Arguments go broadcaster first, then stream, which is the reverse of this method's
        // parameter order. count is written as given.
        repository?.updateLiveStreamNodeOnFirebase(
            broadcasterID,
            streamID,
            "comments_count",
            count
        )
    }


}
