package com.bridalio.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.utilities.LSFirebaseUtility
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot

/**
 * Repository class to fetch the reactions for the current livestream.
 */
class ReactionsRepository(context: Context) : DataListener {

    private var reactionsListData: MutableLiveData<java.util.ArrayList<ReactionDTO>>? = null

    init {
        LSFirebaseUtility.initFirebaseClientWithAuth(context)
    }


    companion object {

        /**
         * Only one instance is created, so its init block initialises the Firebase client once per
         * process.
         */
        private var instance: ReactionsRepository? = null

        @Synchronized
        fun getInstance(context: Context): ReactionsRepository {

            if (instance == null) {
                instance = ReactionsRepository(context)
            }

            return instance!!
        }
    }

    /**
     * Fetches the list of reactions from the firebase database and provides the live updates for the
     * activity to consume.
     * @param [streamID] the current livestream id.
     * @return the [LiveData] of type [ReactionDTO] class.
     */
    fun getReactions(streamID: String): LiveData<java.util.ArrayList<ReactionDTO>> {
        // The holder is created before the read is registered, so a callback that fires during the
        // registration still lands in it. Each call replaces the holder, and earlier LiveData
        // objects go silent.
        reactionsListData = MutableLiveData()
        LSFirebaseUtility.readDataFromReactionsNode(streamID, this)
        return reactionsListData!!
    }

    override fun onDataRetrieved(data: Snapshot) {

        // The cast throws ClassCastException if the parser returns a list type other than
        // java.util.ArrayList.
        reactionsListData?.value =
            ReactionDTO.getReactionsListFromSnapShot(data) as java.util.ArrayList<ReactionDTO>
    }

    override fun onError(errorMsg: String) {
        // Observers get null on error and must handle it.
        reactionsListData?.value = null
    }

}
