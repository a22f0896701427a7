/*
 * Wraps the LSFirebaseUtility calls for a viewer's side of a live stream: joining as a viewer,
 * posting comments and reactions, and listening to the viewers, live viewers, live user, live
 * stream, comments and reactions nodes. Most add...Observer methods wrap the caller's
 * FirebaseResponseListener in an anonymous DataListener. That listener turns each snapshot into
 * DTOs with the matching parser and passes the result to onSuccess, while an error message goes to
 * onFailure. Each subscription is keyed by stream ID, member ID or both, and its remove method
 * must receive the same keys to unsubscribe. Callers share one instance through getInstance.
 */
package com.bridalio.repository

import android.content.Context

import com.bridalio.listener.FirebaseResponseListener
import com.bridalio.model.comments.CommentDTO
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.utilities.LSFirebaseUtility

import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot

class DownstreamRepository(private val context: Context) {

    companion object {
        private var instance: DownstreamRepository? = null

        @Synchronized
        fun getInstance(context: Context): DownstreamRepository {
            if (instance == null) {
                instance = DownstreamRepository(context)
            }
            return instance!!
        }
    }


    /**
     * Writes under the viewers node. The shown code has no matching remove for this entry, unlike
     * the live viewers entry below.
     */
    fun addUserIntoViewersListOnFirebase(streamID: String, memberID: String, data: Any) {
        LSFirebaseUtility.addDataOnViewersNode(streamID, memberID, data)
    }

    fun addUserIntoLiveViewersListOnFirebase(streamID: String, memberID: String, data: Any) {
        LSFirebaseUtility.addDataOnLiveViewersNode(streamID, memberID, data)
    }

    /**
     * Counterpart to addUserIntoLiveViewersListOnFirebase, keyed by the same stream and member
     * IDs.
     */
    fun removeUserFromLiveViewersListOnFirebase(streamID: String, memberID: String){
        LSFirebaseUtility.removeUserFromLiveViewersNode(streamID, memberID)
    }

    /**
     * Parses with the same ViewersDTO method as addViewersObserverOnFirebase. Only the node it
     * subscribes to differs.
     */
    fun addLiveViewersObserverOnFirebase(streamID: String, listener: FirebaseResponseListener) {
        LSFirebaseUtility.subscribeToLiveViewersNode(streamID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                listener.onSuccess(ViewersDTO.getViewersListFromSnapShot(snapshot))
            }

            override fun onError(message: String) {
                listener.onFailure(message)
            }
        })
    }

    fun removeLiveViewersObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromLiveViewersNode(streamID)
    }

    fun addLiveUserObserverOnFirebase(memberID: String, listener: FirebaseResponseListener) {
        LSFirebaseUtility.subscribeToLiveUserNode(memberID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                val data = LiveUserDTO.getLiveUserFromSnapShot(snapshot)
                // When a snapshot parses to null, nothing is sent to the listener at all. It is
                // not called with null. Errors still reach onFailure.
                if(data != null) listener.onSuccess(data)
            }

            override fun onError(message: String) {
                listener.onFailure(message)
            }
        })
    }

    fun removeLiveUserObserverOnFirebase(memberID: String) {
        LSFirebaseUtility.unSubscribeToLiveUserNode(memberID)
    }

    /**
     * The subscription is keyed by both stream and member IDs, so
     * removeLiveStreamObserverOnFirebase needs the same pair.
     */
    fun addLiveStreamObserverOnFirebase(streamID: String, memberID: String, listener: FirebaseResponseListener) {
        LSFirebaseUtility.subscribeToLiveStreamNode(streamID, memberID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                // The parsed value is passed on as is, with no null check, unlike the live user
                // observer above.
                val data = LiveStreamDTO.getLiveStreamsDataFromSnapShot(snapshot)
                listener.onSuccess(data)
            }

            override fun onError(message: String) {
                listener.onFailure(message)
            }
        })
    }

    fun removeLiveStreamObserverOnFirebase(streamID: String, memberID: String) {
        LSFirebaseUtility.unSubscribeFromLiveStreamNode(streamID, memberID)
    }

    /**
     * Makes the same call as CommentsRepository's method of this name. The comment map is written
     * under the stream's comments node.
     */
    fun addCommentOnTheStreamOnFirebase(streamID: String?, commentData: HashMap<String, Any?>) {
        LSFirebaseUtility.addDataOnCommentsNode(streamID, commentData)
    }

    /**
     * Records a setup failure message against this member and stream.
     */
    fun logStreamSetupErrorInfoOnFirebase(memberID: String, streamID: String, message: String) {
        LSFirebaseUtility.logStreamSetupErrorInfoOnFirebase(memberID, streamID, message)
    }

    fun addCommentsObserverOnFirebase(streamID: String, listener: FirebaseResponseListener) {
        LSFirebaseUtility.subscribeToCommentsNode(streamID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                listener.onSuccess(CommentDTO.getCommentsListFromSnapShot(snapshot))
            }

            override fun onError(message: String) {
                listener.onFailure(message)
            }
        })
    }

    fun removeCommentsObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromCommentsNode(streamID)
    }

    /**
     * Passes the caller's DataListener straight through. The raw snapshot arrives with no DTO
     * parsing, unlike the observer methods.
     */
    fun hasReactedToThisStream(streamID: String, memberID: String, listener: DataListener) {
        LSFirebaseUtility.readReactionStateForSpecificUser(streamID, memberID, listener)
    }

    fun addReactionToStreamOnFirebase(streamID: String?, userID: String?, reactionData: HashMap<String, Any?>) {
        // When userID is null, nothing is written and no callback reports it. A null streamID is
        // still forwarded.
        if (userID != null) {
            LSFirebaseUtility.addDataOnReactionsNode(streamID, userID, reactionData)
        }
    }

    /**
     * Both nullable IDs are forwarded as given to LSFirebaseUtility.
     */
    fun removeReactionFromStreamOnFirebase(streamID: String?, memberID: String?) {
        LSFirebaseUtility.removeDataFromReactionsNode(streamID, memberID)
    }


    /**
     * Each reactions snapshot is turned into a list by ReactionDTO before reaching onSuccess.
     */
    fun addReactionsObserverOnFirebase(streamID: String, listener: FirebaseResponseListener) {
        LSFirebaseUtility.subscribeToReactionsNode(streamID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                listener.onSuccess(ReactionDTO.getReactionsListFromSnapShot(snapshot))
            }

            override fun onError(message: String) {
                listener.onFailure(message)
            }
        })
    }

    fun removeReactionsObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromReactionsNode(streamID)
    }

    fun addViewersObserverOnFirebase(streamID: String, listener: FirebaseResponseListener) {
        LSFirebaseUtility.subscribeToViewersNode(streamID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                listener.onSuccess(ViewersDTO.getViewersListFromSnapShot(snapshot))
            }

            override fun onError(message: String) {
                listener.onFailure(message)
            }
        })
    }

    fun removeViewersObserverOnFirebase(streamID: String) {
        LSFirebaseUtility.unSubscribeFromViewersNode(streamID)
    }

    /**
     * Takes data as Any, while the CommentsRepository version takes Int. It writes data to the
     * child named by node under this member's stream entry.
     */
    fun updateLiveStreamNodeOnFirebase(memberID: String, streamID: String, node: String, data: Any) {
        LSFirebaseUtility.updateDataOnLiveStreamsNode(memberID, streamID, node, data)
    }

}
