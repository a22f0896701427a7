package com.bridalio.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bridalio.database.LSDatabaseHelper
import com.bridalio.listener.NetworkResponseListener
import com.bridalio.misc.LSAppPreference
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.followers.FollowerDTO
import com.bridalio.model.followers.FollowersListResponseHolder
import com.bridalio.network.NetworkError
import com.bridalio.network.RestCallback
import retrofit2.Call
import java.util.concurrent.TimeUnit

/**
 * Repository pattern is implemented to abstract implementation from the clients while consuming the module functions
 */
class FollowersRepository(private var context: Context) : IFollowersRepository,
    NetworkResponseListener {

    /**
     * One LiveData is created in init and shared by every getFollowers call, so all callers
     * observe the same stream.
     */
    private lateinit var followers: MutableLiveData<ArrayList<FollowerDTO>?>
    private lateinit var getFollowersCallBack: RestCallback<FollowersListResponseHolder>
    private var getFollowersCall: Call<FollowersListResponseHolder>? = null

    companion object {
        private var instance: FollowersRepository? = null

        /**
         * Singleton instance of FollowersRepository
         */
        @Synchronized
        fun getInstance(context: Context): FollowersRepository? {
            // Only the first Context passed is kept. Contexts passed to later calls are ignored.
            if (instance == null) {
                instance = FollowersRepository(context)
            }
            return instance
        }
    }

    init {
        followers = MutableLiveData()
    }

    /**
     * fetch and provide followers data from server or database
     * @param memberID: memberID of the logged in user
     * */
    override fun getFollowers(memberID: String): LiveData<ArrayList<FollowerDTO>?> {

        // Get data from the database and notify if any data available to notify
        followers.value = LSDatabaseHelper.getFollowersFromDB()
        // Get the list of followers from the server if it is older than 24 Hours
        fetchFollowersFromServer(false, memberID)
        // Return followers
        return followers
    }

    /**
     * Method to get the followers list from the server
     * @param isForceRefresh: boolean that indicates to force refresh the list from server
     * @param memberID: memberID of the logged in user
     * */
    fun fetchFollowersFromServer(isForceRefresh: Boolean, memberID: String) {
        // If force refresh is not needed and the list has not expired, return
        if (!isForceRefresh && !LSAppPreference.listTimeExpired(
                context,
                "followers_list_expiry_time_pref"
            )
        ) {
            // When skipped, the database value set in getFollowers is the only value observers
            // get.
            return
        }
        // Create a rest call back and pass it to api
        getFollowersCallBack = RestCallback(this, 1)
        // Start the call after obtaining them from the client model class
        getFollowersCall = LiveStreamConfigurations.getInstance(context)?.cmlmServerClient?.apiService?.getFollowersViaNetwork(
            memberID,
            0,
            100000,
            LiveStreamConfigurations.getInstance(context)!!.getQueryMapForCmlmAuth(memberID)
        )
        // If the configuration, client or api service is null, nothing is enqueued. Observers then
        // keep the database value and the expiry time is not moved.
        getFollowersCall?.enqueue(getFollowersCallBack)
    }

    /**
     * Request code 1 matches the RestCallback created in fetchFollowersFromServer.
     */
    override fun onSuccess(response: Any?, requestCode: Int) {
        // Followers list received
        if (requestCode == 1) {
            // Throws ClassCastException if a response of another type arrives with code 1.
            response as FollowersListResponseHolder
            // If response received and status is Ok
            if (response.response != null && response.response!!.isStatusSuccessful && response.response!!.data != null) {
                // Return the followerDTO list
                followers.value = response.response!!.data!!.myFollowers
                // Save the list into the database
                val listToStoreInDb = response?.response?.data?.myFollowers
                // Observers are updated before the database write, so they do not wait on it.
                LSDatabaseHelper.saveFollowersIntoDatabase(listToStoreInDb)
                // Update the next update time so that we do not call it again for 24 hours
                LSAppPreference.updateListExpiryTime(context, "followers_list_expiry_time_pref", TimeUnit.DAYS.toMillis(1))
            } else {
                // If data is not present, return null
                followers.value = null
            }
        }
    }

    /**
     * Failure leaves the expiry as it was, so the next getFollowers retries. Observers get null,
     * as when the status is unsuccessful, and keep the list they show.
     */
    override fun onFailure(error: NetworkError, requestCode: Int) {
        // Followers list request failed
        if (requestCode == 1) {
            // Return null as we do not get a success status
            followers.value = null
        }
    }
}
