package com.bridalio.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bridalio.listener.NetworkResponseListener
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.model.upstream.SetUPLiveResponseHolder
import com.bridalio.network.NetworkError
import com.bridalio.network.RestCallback
import com.bridalio.utilities.LSFirebaseUtility
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot
import retrofit2.Call

/**
 * Repository class to handle to operations for my streams feature.
 */
class MyStreamsRepository private constructor(private val context: Context) : NetworkResponseListener {


    companion object {

        /**
         * The first getInstance call creates the instance under the class lock and keeps its
         * context for as long as the instance lives; later calls return it unchanged, whatever
         * context they pass.
         */
        var instance: MyStreamsRepository? = null

        /**
         * Returns the singleton class object of MyStreamsRepository.
         */
        @Synchronized
        fun getInstance(context: Context): MyStreamsRepository {
            if (instance == null) {
                instance = MyStreamsRepository(context)
                // Runs only when the singleton is first created, so the Firebase client is set up
                // once and later getInstance calls skip it.
                LSFirebaseUtility.initFirebaseClientWithAuth(context)
            }
            return instance!!
        }
    }

    //region variables declaration

    private var triggerCloudFunctionForLiveUser: Call<SetUPLiveResponseHolder>? = null
    private var triggerCloudFunctionForLiveUserCallBack: RestCallback<SetUPLiveResponseHolder>? =
        null

    /**
     * Stays null until getMyStreamsList is called, and snapshots that arrive before then are
     * dropped by the safe calls.
     */
    private var myStreamsLiveData: MutableLiveData<java.util.ArrayList<LiveStreamDTO>>? = null
    //endregion

    fun getMyStreamsList(): LiveData<java.util.ArrayList<LiveStreamDTO>> {
        // Each call replaces the holder, so LiveData returned by an earlier call stops receiving
        // updates. Call this before observeLiveUserStreamsNodeOnFirebase.
        myStreamsLiveData = MutableLiveData()
        return myStreamsLiveData as MutableLiveData<java.util.ArrayList<LiveStreamDTO>>
    }


    /**
     * Triggers the updateLiveUser firebase cloud function through the messaging server client
     * so as to update the status of the user on backend.
     */
    fun triggerUpdateLiveUserCloudFunction(memberID: String?) {

        /*Creation of the call back that receives the cloud function response*/
        triggerCloudFunctionForLiveUserCallBack = RestCallback(
            this,
            11
        )

        // The !! and the cast throw if the configuration or its messaging client is missing, or if
        // memberID is null.
        triggerCloudFunctionForLiveUser = LiveStreamConfigurations.getInstance(context)
            ?.messagingServerClient!!.apiService.triggerCloudFunctionUpdateLiveUser(
                "${LiveStreamConfigurations.getInstance(context)
                    ?.fbCloudFunctionUrl as String}/updateLiveUser",
                LiveStreamConfigurations.getInstance(context)!!
                    .getQueryUpdateLiveUserCloudFunction(memberID as String)
            )

        // Runs asynchronously and reports to onSuccess or onFailure with request code 11; both are
        // empty.
        triggerCloudFunctionForLiveUser!!.enqueue(triggerCloudFunctionForLiveUserCallBack)
    }


    /**
     * Observes for change in [LiveStreamsNodeDTO] child at the firebase database.
     */
    fun observeLiveUserStreamsNodeOnFirebase(memberID: String) {

        LSFirebaseUtility.subscribeToLiveStreamsNode(memberID, object : DataListener {

            override fun onDataRetrieved(data: Snapshot) {
                // setValue may only be called on the main thread, so the DataListener must call
                // back there.
                myStreamsLiveData?.value =
                    LiveStreamDTO.getLiveStreamsListFromSnapShot(data)
            }

            override fun onError(errorMsg: String) {
                // Observers get null rather than an empty list on error, so they must handle null.
                myStreamsLiveData?.value = null
            }

        })

    }

    /**
     * Stops observing for change in [LiveStreamsNodeDTO] child at the firebase database.
     */
    fun stopObservingLiveStreamsNodeOnFirebase(memberID: String) {
        LSFirebaseUtility.unSubscribeFromLiveStreamsNode(memberID)
    }


    /**
     * Executes on successful network response.
     * @param response the network response object that has arrived.
     * @param requestCode the request code of the api call.
     */
    override fun onSuccess(response: Any?, requestCode: Int) {

    }

    /**
     * Executes on failure of network response.
     * @param error the error object that has arrived.
     * @param requestCode the request code of the api call.
     */
    override fun onFailure(error: NetworkError, requestCode: Int) {

    }

    /**
     * Marks the recorded stream as deleted on the live streams node.
     */
    fun deleteRecordedStreamOnLiveStreamNode(memberID: String, streamID: String) {
        // Writes the value 2 to the stream_status field of this stream's entry.
        LSFirebaseUtility.updateDataOnLiveStreamsNode(
            memberID,
            streamID,
            "stream_status",
            2
        )
    }

    /**
     * Marks the recorded stream as deleted on the recent streams node.
     */
    fun deleteRecordedStreamOnRecentStreamNode(memberID: String, recentStreamId: String) {
        // Writes the status value 2 for this recent-stream entry.
        LSFirebaseUtility.updateRecentStreamsStatus(
            memberID, recentStreamId,
            2
        )
    }
}
