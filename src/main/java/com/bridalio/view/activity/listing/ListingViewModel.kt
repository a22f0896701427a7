/*
 * Loads the items for one listing type through a Retrofit call and publishes them to the screen as
 * a ready RecyclerView adapter. The listing object chosen from the type supplies both the call and
 * the adapter. On success the same adapter object is posted twice: first as the adapter to
 * display, then, after it has been filled with the response data, as the operations used for
 * search and selection. A failed call or a null body posts a null adapter instead.
 */
package com.bridalio.view.activity.listing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bridalio.model.upstream.CommissionedUser
import com.bridalio.model.upstream.CompleteResponse
import com.bridalio.model.upstream.GroupResponseData
import com.bridalio.model.upstream.UserGroup
import com.bridalio.utilities.SingleLiveEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListingViewModel private constructor(
    listingType: Listing.Type,
    application: Application
) : AndroidViewModel(application) {
    /**
     * Fixed at construction from the type, so one view model serves only one listing kind.
     */
    private val listing = Listing.Factory(listingType).create()
    val adapter = SingleLiveEvent<RecyclerView.Adapter<*>?>()
    val adapterOperations = SingleLiveEvent<Listing.AdapterOperations<*>>()
    /**
     * Only needed for commissioned user listings, where getListing checks isInitialized before
     * reading it.
     */
    lateinit var groupId: String

    fun getListing() {
        // Listing kinds other than these two start no call, so neither value is ever posted and
        // the progress bar stays visible.
        when (listing) {
            is CustomGroupListing ->
                listing.call(getApplication<Application>()).enqueue(customGroupsCallback())
            is CommissionedUserListing -> {
                if (::groupId.isInitialized) {
                    listing.groupId = groupId
                    listing.call(getApplication<Application>()).enqueue(commissionedUsersCallback())
                } else
                    throw IllegalStateException(
                        "Group id needs to be initialized for commissioned users call"
                    )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun customGroupsCallback() =
        object : Callback<CompleteResponse<GroupResponseData>> {
            override fun onResponse(
                call: Call<CompleteResponse<GroupResponseData>>,
                response: Response<CompleteResponse<GroupResponseData>>
            ) {
                // Retrofit gives a null body for non-success HTTP codes, so those take the same
                // error path as network failures.
                val completeResponse: CompleteResponse<GroupResponseData> =
                    response.body() ?: return postError()
                // The adapter returned by the listing must also implement AdapterOperations, or
                // the cast that fills it throws.
                val adapterOperations = listing.adapter<RecyclerView.ViewHolder>()
                adapter.postValue(adapterOperations)
                (adapterOperations as Listing.AdapterOperations<UserGroup>).setList(completeResponse.response.data.userGroups)
                this@ListingViewModel.adapterOperations.postValue(adapterOperations)
            }

            override fun onFailure(call: Call<CompleteResponse<GroupResponseData>>, t: Throwable) {
                postError()
            }
        }

    @Suppress("UNCHECKED_CAST")
    private fun commissionedUsersCallback() =
        object : Callback<List<CommissionedUser>> {
            override fun onResponse(
                call: Call<List<CommissionedUser>>,
                response: Response<List<CommissionedUser>>
            ) {
                val commissionedUsers: List<CommissionedUser> =
                    response.body() ?: return postError()
                // Same sequence as the custom groups callback: post the adapter, fill it with the
                // users, then post it again as operations.
                val adapterOperations = listing.adapter<RecyclerView.ViewHolder>()
                adapter.postValue(adapterOperations)
                (adapterOperations as Listing.AdapterOperations<CommissionedUser>).setList(
                    commissionedUsers
                )
                this@ListingViewModel.adapterOperations.postValue(adapterOperations)
            }

            override fun onFailure(call: Call<List<CommissionedUser>>, t: Throwable) {
                postError()
            }
        }

    /**
     * Only the adapter value gets null, and the activity reads that as failure and leaves the
     * screen.
     */
    private fun postError() {
        adapter.postValue(null)
    }

    class Factory(
        private val listingType: Listing.Type,
        private val application: Application
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        /**
         * modelClass is ignored; this factory always builds a ListingViewModel for its stored type
         * and application.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ListingViewModel(listingType, application) as T
        }
    }
}
