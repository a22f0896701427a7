package com.bridalio.repository

import android.content.Context
import com.bridalio.utilities.LSFirebaseUtility
import firebase.mobile.client.listener.DataListener

/**
 * Repository pattern is implemented to abstract implementation from the clients while consuming the module functions
 * This repository is used for communication with firebase
 */
class FollowingStreamRepository private constructor() {
    /**
     * Read and written without locking. Only getInstance(context) is synchronized.
     */
    companion object {
        private var instance: FollowingStreamRepository? = null
        /**
         * Returns null until getInstance(context) or setInstance has run.
         */
        fun getInstance(): FollowingStreamRepository? {
            return instance
        }

        fun setInstance(instance: FollowingStreamRepository?) {
            FollowingStreamRepository.instance = instance
        }

        /**
         * Singleton instance of FollowingStreamRepository
         */
        @Synchronized
        fun getInstance(context: Context): FollowingStreamRepository {
            // The Firebase client is initialised only when the instance is created. After
            // setInstance(null), the next call initialises it again.
            if (getInstance() == null) {
                // Initializing repository object
                setInstance(FollowingStreamRepository())
                // Initialize firebase client
                LSFirebaseUtility.initFirebaseClientWithAuth(context)
            }
            return getInstance()!!
        }
    }

    /**
     * Observe live streams node on firebase for the given member
     */
    fun observeLiveUserStreamsNodeOnFirebase(memberID: String, listener: DataListener) {
        LSFirebaseUtility.subscribeToLiveStreamsNode(memberID, listener)
    }

    /**
     * Stop observing live user streams node for followings
     */
    fun stopObservingLiveStreamsNodeOnFirebase(memberID: String) {
        LSFirebaseUtility.unSubscribeFromLiveStreamsNode(memberID)
    }
}
