package com.bridalio.repository

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.bridalio.database.LSDatabaseHelper
import com.bridalio.listener.FollowingStateChangeResponseListener
import com.bridalio.listener.NetworkResponseListener
import com.bridalio.misc.LSAppPreference
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.followings.FollowingDTO
import com.bridalio.model.followings.FollowingsListData
import com.bridalio.model.followings.FollowingsListResponseHolder
import com.bridalio.model.followings.SuggestionDTO
import com.bridalio.model.followingstatus.FollowingStatusResponseHolder
import com.bridalio.model.notifications.NotificationStatusResponseHolder
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.network.NetworkError
import com.bridalio.network.RestCallback
import com.bridalio.utilities.LSFirebaseUtility
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot
import retrofit2.Call
import java.util.concurrent.TimeUnit

/**
 * Repository pattern is implemented to abstract implementation from the clients while consuming the module functions
 */
class FollowingsRepository(private var context: Context) : IFollowingRepository,
    NetworkResponseListener{

    /**
     * Replaced on every getFollowings call, so a LiveData returned earlier stops receiving
     * updates. Callbacks and Firebase updates always write to the latest one.
     */
    private lateinit var followingsListData: MutableLiveData<FollowingsListData?>
    private lateinit var getFollowingsCallBack: RestCallback<FollowingsListResponseHolder>
    private var getFollowingsCall: Call<FollowingsListResponseHolder>? = null
    private var updateFollowingStatusCallBack: RestCallback<FollowingStatusResponseHolder>? = null
    private var updateFollowingStatusCall: Call<FollowingStatusResponseHolder>? = null
    private var updateNotificationStatusCallBack: RestCallback<NotificationStatusResponseHolder>? = null
    private var updateNotificationStatusCall: Call<NotificationStatusResponseHolder>? = null

    /**
     * Only the most recent listener is kept, so the result of an earlier status update still in
     * flight reaches the later caller's listener.
     */
    private var listener: FollowingStateChangeResponseListener? = null

    companion object {
        private var instance: FollowingsRepository? = null

        /**
         * Singleton instance of FollowingsRepository
         */
        @Synchronized
        fun getInstance(context: Context): FollowingsRepository? {
            if (instance == null) {
                instance = FollowingsRepository(context)
                // Firebase is initialised once, together with the instance.
                LSFirebaseUtility.initFirebaseClientWithAuth(context)
            }
            return instance
        }
    }

    /**
     * fetch and provide followings data from server or database
     * */
    override fun getFollowings(memberID: String): MutableLiveData<FollowingsListData?> {
        // getFollowings must run before any fetch completes, because callbacks and Firebase
        // updates write to this lateinit property.
        followingsListData = MutableLiveData()
        followingsListData.value = LSDatabaseHelper.getFollowingsAndSuggestionsFromDB()
        fetchFollowingsAndSuggestionsFromServer(false, memberID)
        return followingsListData
    }

    /**
     * Method to get the followings & suggestions list from the server
     * @param isForceRefresh: boolean that indicates to force refresh the list from server
     * @param memberID: memberID of the logged in user
     * */
    fun fetchFollowingsAndSuggestionsFromServer(isForceRefresh: Boolean, memberID: String) {
        // If force refresh is not needed and the list has not expired, return
        if (!isForceRefresh && !LSAppPreference.listTimeExpired(
                context, "followings_list_expiry_time_pref"
            )
        ) {
            return
        }
        // Create a rest call back and pass it to api
        getFollowingsCallBack = RestCallback(this, 2)
        // Start the call after obtaining them from the client model class
        getFollowingsCall = LiveStreamConfigurations.getInstance(context)?.cmlmServerClient?.apiService?.getFollowingsViaNetwork(
            memberID,
            0,
            50,
            LiveStreamConfigurations.getInstance(context)?.getQueryMapForCmlmAuth(memberID)!!
        )
        // Request codes 2, 4 and 9 tell the three calls apart in onSuccess and onFailure.
        getFollowingsCall?.enqueue(getFollowingsCallBack)
    }

    /**
     * Update following status
     */
    override fun updateFollowingStatus(
        memberID: String,
        targetMemberId: String,
        status: Int,
        listener: FollowingStateChangeResponseListener,
        context: Context
    ) {
        // Store a reference to the listener to be notified
        this.listener = listener
        // Call the API to update followings status
        updateFollowingStatusCallBack = RestCallback(this, 4)
        // The context parameter shadows the repository's stored context, so configuration is
        // looked up from the caller's context.
        updateFollowingStatusCall = LiveStreamConfigurations.getInstance(context)?.cmlmServerClient?.apiService?.updateFollowingStatus(memberID, targetMemberId, status, LiveStreamConfigurations.getInstance(context)!!.getQueryMapForCmlmAuth(memberID))
        // The local DB is written right after enqueueing, without waiting for the server. It is
        // not rolled back on failure. Only status 1 is stored as true.
        updateFollowingStatusCall?.enqueue(updateFollowingStatusCallBack!!)

        // Update in local DB
        LSDatabaseHelper.updateFollowingStatusInDatabase(targetMemberId, status.boolean)
    }
    /**
     * Update notification status
     */
    fun updateNotificationStatus(
        memberID: String,
        targetMemberId: String,
        status: Int,
        context: Context
    ) {
        // Call the API to update notification status
        updateNotificationStatusCallBack = RestCallback(this, 9)
        // Code 9 has no branch in onSuccess or onFailure. Its success only triggers the live-users
        // read below, and its failure is ignored.
        updateNotificationStatusCall = LiveStreamConfigurations.getInstance(context)?.cmlmServerClient?.apiService?.updateNotificationStatus(memberID, targetMemberId, status, LiveStreamConfigurations.getInstance(context)!!.getQueryMapForCmlmAuth(memberID))
        updateNotificationStatusCall?.enqueue(updateNotificationStatusCallBack!!)

        // Update in local DB
        LSDatabaseHelper.updateNotificationStatusInDatabase(targetMemberId, status.boolean)
    }

    /**
     * Every successful request, including codes 4 and 9, ends with a one-time live-users read.
     */
    override fun onSuccess(response: Any?, requestCode: Int) {
        when (requestCode) {
            // Followings list received
            2 -> {
                // Throws ClassCastException if another response type arrives with code 2.
                response as FollowingsListResponseHolder
                // If response received and status is Ok
                if (response.response != null && response.response!!.isStatusSuccessful) {
                    // Return followings and suggestions list
                    followingsListData.value = response.response!!.data
                    // Save the list into the database
                    LSDatabaseHelper.saveFollowingsAndSuggestionsIntoDatabase(response.response?.data)
                    // Update the next update time so that we do not call it again
                    LSAppPreference.updateListExpiryTime(context, "followings_list_expiry_time_pref", TimeUnit.DAYS.toMillis(1))
                } else {
                    // If data is not present, return null
                    followingsListData.value = null
                }
            }
            // Followings status updated
            4 -> {
                response as FollowingStatusResponseHolder
                // If response received and status is Ok
                if (response.response != null && response.response!!.isStatusSuccessful) {
                    // Notify user that status was updated
                    listener?.let {
                        // A successful response must carry data with a following status, or this
                        // line throws. true is reported as 1 and false as 0.
                        it.onOperationSuccess(response.response?.data?.targetMemberId!!, response.response?.data?.isFollowingStatus!!.int)
                    }
                }
            }
        }
        // Get live users data from firebase for observing stream updates
        getLiveUsersFromFirebase()
    }

    /**
     * Unlike the followers list, the expiry is not moved on failure, so the next non-forced fetch
     * retries. Failures trigger no Firebase read.
     */
    override fun onFailure(error: NetworkError, requestCode: Int) {
        when (requestCode) {
            // Followings list request failed
            2 -> {
                // Return null as we do not get a success status
                followingsListData.value = null
            }
            // Followings status update failed
            4 -> {
                // Notify user that status update failed
                listener?.let {
                    it.onOperationFailure()
                }
            }
        }

    }

    /**
     * Subscribe to live users node on firebase for observing stream updates
     * */
    fun addLiveUsersObserverOnFirebase() {
        // Keeps delivering updates until removeLiveUsersObserverOnFirebase is called. Errors are
        // ignored.
        LSFirebaseUtility.subscribeToLiveUsersNode(object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                updateFollowingListWithLiveUsersData(snapshot)
            }

            override fun onError(s: String) {}
        })
    }
    /**
     * Get live users node from firebase for observing stream updates
     * */
    private fun getLiveUsersFromFirebase() {
        // One-time read. Errors are ignored and leave the current value untouched.
        LSFirebaseUtility.readDataFromLiveUsersNode(object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                updateFollowingListWithLiveUsersData(snapshot)
            }

            override fun onError(s: String) {}
        })
    }

    fun removeLiveUsersObserverOnFirebase() {
        LSFirebaseUtility.unSubscribeFromLiveUsersNode()
    }

    /**
     * Update followings live status from snapshot received from firebase
     * */
    private fun updateFollowingListWithLiveUsersData(snapshot: Snapshot) {
        // With no list loaded yet, the snapshot is dropped.
        if (::followingsListData.isInitialized && followingsListData.value != null) {
            val localFollowings: ArrayList<FollowingDTO>? = followingsListData.value!!.followings
            val localSuggestions: ArrayList<SuggestionDTO>? = followingsListData.value!!.suggestions
            val liveUsersList: ArrayList<LiveUserDTO>? = LiveUserDTO.getLiveUsersArrayFromSnapShot(
                snapshot
            )
            // Builds a new object instead of mutating, so observers receive a fresh value.
            // Followings and suggestions carry over, and only the live users are replaced.
            val followingsListData = FollowingsListData(localFollowings, localSuggestions, liveUsersList)
            this.followingsListData.value = followingsListData
        }
    }

    /**
     * Check the provided user id is in live state on firebase
     * @param userID: User ID of the user whose live state to be checked
     * @param listener: Listener to be notified about data availability
     * */
    fun checkLiveUserStatusOn(userID: String, listener: DataListener){
        // The result goes straight to the caller's listener. followingsListData is not changed.
        LSFirebaseUtility.readDataFromSpecificLiveUsersNode(userID, listener)
    }
}
