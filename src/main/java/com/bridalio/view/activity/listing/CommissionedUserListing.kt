/*
 * Supplies the commissioned-user screen with its API call and its adapter. groupId must be set
 * before call, which otherwise throws IllegalStateException. adapter() must run before
 * operations(), because operations casts the field that adapter() creates. Each adapter() call
 * builds a new CommissionedUserAdapter, so operations() refers to the latest one.
 */
package com.bridalio.view.activity.listing

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.upstream.CommissionedUser
import com.bridalio.utilities.LSGeneralUtility
import retrofit2.Call

/**
 * The class that provides instances of commissioned user API, [CommissionedUserAdapter]
 * and selection listeners to be used in the Activity hosting the RecyclerView displaying
 * commissioned users.
 *
 */
class CommissionedUserListing : Listing() {

    /**
     * This is the group whose commissioned users are fetched, and it is passed as the last
     * argument of getCommissionedUsers.
     */
    lateinit var groupId: String

    private lateinit var adapter: CommissionedUserAdapter

    override fun call(application: Application): Call<List<CommissionedUser>> {
        if (!this::groupId.isInitialized) {
            throw IllegalStateException("Group id needs to be initialized before making API call")
        }
        // The !! throws NullPointerException when newCmlmServerClient is null.
        return LiveStreamConfigurations.getInstance(application).newCmlmServerClient!!.apiService
            .getCommissionedUsers(
                LiveStreamConfigurations.getInstance(application).headerMapForPushData,
                LSGeneralUtility.getUserIboId(application),
                groupId
            )
    }

    override fun <T : RecyclerView.ViewHolder> adapter(): RecyclerView.Adapter<T> {
        adapter = CommissionedUserAdapter()
        // The instance is kept in the field before the cast, so operations() hands out the same
        // object typed as AdapterOperations.
        @Suppress("UNCHECKED_CAST")
        return adapter as RecyclerView.Adapter<T>
    }

    override fun <T> operations(): AdapterOperations<T> {
        @Suppress("UNCHECKED_CAST")
        return adapter as AdapterOperations<T>
    }
}
