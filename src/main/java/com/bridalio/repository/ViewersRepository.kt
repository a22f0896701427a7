package com.bridalio.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.utilities.LSFirebaseUtility
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot

/**
 * Repository class to fetch the list of viewers for the current livestream.
 */
class ViewersRepository(private var context: Context) : DataListener {

    private var viewersListData: MutableLiveData<java.util.ArrayList<ViewersDTO>>? = null

    init {
        LSFirebaseUtility.initFirebaseClientWithAuth(context)
    }


    companion object {

        /**
         * Only one instance is created, so its init block initialises the Firebase client once per
         * process.
         */
        private var instance: ViewersRepository? = null

        /**
         * Returns the singleton class object of ViewersRepository.
         */
        @Synchronized
        fun getInstance(context: Context): ViewersRepository {

            if (instance == null) {
                instance = ViewersRepository(context)
            }

            return instance!!
        }
    }

    /**
     * Fetches the list of current viewers from the firebase database and
     * provides the live updates for the activity to consume.
     * @param [streamID] the current livestream id.
     * @return the [LiveData] of type [ViewersDTO] class.
     */
    fun getViewers(streamID: String): LiveData<java.util.ArrayList<ViewersDTO>> {
        // The holder exists before the read is registered, so an early callback still reaches it.
        // A new call replaces the holder, and earlier LiveData objects stop updating.
        viewersListData = MutableLiveData()
        LSFirebaseUtility.readDataFromViewersNode(streamID, this)
        return viewersListData!!
    }

    override fun onDataRetrieved(data: Snapshot) {

        // The cast throws ClassCastException unless the parser returns a java.util.ArrayList.
        viewersListData?.value =
            ViewersDTO.getViewersListFromSnapShot(data) as java.util.ArrayList<ViewersDTO>
    }

    override fun onError(errorMsg: String) {
        // Observers receive null on error instead of an empty list.
        viewersListData?.value = null
    }

}
