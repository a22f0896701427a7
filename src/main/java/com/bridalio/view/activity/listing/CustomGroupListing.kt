package com.bridalio.view.activity.listing

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.upstream.CompleteResponse
import com.bridalio.model.upstream.GroupResponseData
import com.bridalio.utilities.LSGeneralUtility
import retrofit2.Call

/**
 * The class that provides instances of custom group API, [CustomGroupAdapter]
 * and selection listeners to be used in the Activity hosting the RecyclerView displaying
 * custom groups.
 *
 */
class CustomGroupListing : Listing() {

    private lateinit var adapter: CustomGroupAdapter

    /**
     * Unlike the commissioned user call, this needs no group id; only the user id from
     * LSGeneralUtility.
     */
    override fun call(application: Application): Call<CompleteResponse<GroupResponseData>> {
        // The !! throws NullPointerException when cmlmServerClient is null.
        return LiveStreamConfigurations.getInstance(application)
            .cmlmServerClient!!.apiService.getAllGroups(
                false,
                true,
                false,
                LSGeneralUtility.getUserIboId(application)
            )
    }

    /**
     * Each call replaces the adapter that operations() returns.
     */
    override fun <T : RecyclerView.ViewHolder> adapter(): RecyclerView.Adapter<T> {
        adapter = CustomGroupAdapter()
        @Suppress("UNCHECKED_CAST")
        return adapter as RecyclerView.Adapter<T>
    }

    /**
     * Throws UninitializedPropertyAccessException if adapter() has not run yet.
     */
    override fun <T> operations(): AdapterOperations<T> {
        @Suppress("UNCHECKED_CAST")
        return adapter as AdapterOperations<T>
    }
}
