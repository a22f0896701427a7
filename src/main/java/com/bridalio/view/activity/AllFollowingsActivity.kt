/*
 * Lists the user's followings in a vertical RecyclerView, replacing its data whenever
 * doActionOnObserverCallBack delivers a list and reapplying any stored search query. Live-user
 * observation through the view model runs between onStart and onStop. Mute and unmute go to cloud
 * functions via the view model with a loader shown; a failed call is retried after 5 seconds until
 * three attempts are used, then an error is shown and the exception logged. On success the row's
 * listener is told, the loader hidden and the user's notification status updated.
 */
package com.bridalio.view.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.listener.MuteUnMuteListener
import com.bridalio.listener.MuteUnMuteResponseListener
import com.bridalio.model.followings.FollowingDTO
import com.bridalio.model.followings.FollowingsListData
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.CrashLogHelper
import com.bridalio.view.adapter.FollowingsRVAdapter

class AllFollowingsActivity : AllFollowingsSuggestionsBaseActivity(), MuteUnMuteListener {

    /**
     * Holds the most recently delivered followings; it is handed to the adapter at setup and kept
     * as is when a callback brings no data.
     */
    private var followingsList: ArrayList<FollowingDTO>? = ArrayList()

    private var followingsAdapter: FollowingsRVAdapter? = null

    /**
     * Total attempts per mute or unmute request, counting the first: 3 gives one call plus up to
     * two delayed retries.
     */
    private var maximumNumberOfRetries = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so view lookups such as initUI's can find the
        // list if they run during the base class's creation.
        setContentView(R.layout.activity_all_followings)
        super.onCreate(savedInstanceState)
    }

    override fun initUI() {
        followingsAndSuggestionsRV = findViewById(R.id.ui_all_followings_list_rv)
    }

    override fun setupRV() {
        followingsAndSuggestionsRV!!.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        followingsAdapter = FollowingsRVAdapter(this, followingsList, this, this)
        followingsAndSuggestionsRV!!.adapter = followingsAdapter
    }

    override fun doActionOnObserverCallBack(listData: FollowingsListData?) {
        // Fetch last followings list
        if (listData != null) {
            followingsList = listData.followings
        }

        // A null or empty list hides the RecyclerView rather than showing it empty.
        if (followingsList != null && !followingsList!!.isEmpty()) {
            followingsAdapter?.setFollowings(followingsList!!)
            followingsAndSuggestionsRV?.visibility = View.VISIBLE
        } else {
            followingsAndSuggestionsRV?.visibility = View.GONE
        }

        // Search filter update
        val query = searchQuery
        // A stored query is reapplied after each data refresh so the visible rows stay filtered;
        // with no query the filter step is skipped.
        if (query.isNullOrEmpty()) {
            return
        }

        followingsAdapter?.filter?.filter(query)
    }

    override fun onStart() {
        super.onStart()
        viewModel!!.observeLiveUsersOnFirebase()
    }

    override fun onStop() {
        super.onStop()
        viewModel!!.stopObservingLiveUsersOnFirebase()
    }

    override fun unMuteFollowingUser(dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        showLoader()
        doUnMuteAction(maximumNumberOfRetries, dto, responseListener)
    }

    /**
     * attemptedTries counts attempts still allowed, including this one; leftAttempt is what the
     * failure callback passes on, so 3 becomes 2.
     */
    private fun doUnMuteAction(attemptedTries: Int, dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        val leftAttempt = attemptedTries - 1

        viewModel?.callFollowOrUnMuteCloudFunction(
            context = this,
            followedId = dto.userId,
            successListener = {
                onUnMuteSuccess(dto, responseListener)
            }, failureListener = {
                onUnMuteFailure(leftAttempt, it, dto, responseListener)
            }
        )
    }

    override fun muteFollowingUser(dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        showLoader()
        doMuteAction(maximumNumberOfRetries, dto, responseListener)
    }

    private fun doMuteAction(attemptedTries: Int, dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        val leftAttempt = attemptedTries - 1
        viewModel?.callUnFollowOrMuteCloudFunction(
            context = this,
            followedId = dto.userId,
            successListener = {
                onMuteSuccess(dto, responseListener)
            }, failureListener = {
                onMuteFailure(leftAttempt, it, dto, responseListener)
            }
        )
    }

    private fun onUnMuteSuccess(dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        responseListener.onUnMuteOperationSuccess()
        hideLoaderIfNotAlready()
        // Status 0 is stored for an unmuted user; onMuteSuccess stores 1.
        viewModel?.updateNotificationStatusForUser(dto, 0)

        LSFBAdapter.logUnMutedEvent(applicationContext, dto.userId)
    }

    private fun onUnMuteFailure(
        leftAttempt: Int,
        exception: Exception,
        dto: FollowingDTO,
        responseListener: MuteUnMuteResponseListener
    ) {
        // Once leftAttempt reaches 0 the loader shows an error and the exception is tracked, with
        // no further call.
        if (leftAttempt == 0) {
            showLoaderErrorMessage()
            CrashLogHelper.trackException(exception)
        } else {
            // Each retry waits 5000 ms and calls doUnMuteAction with the reduced count, so three
            // failures end after two delays.
            Handler().postDelayed({
                doUnMuteAction(leftAttempt, dto, responseListener)
            }, 5000)
        }
    }

    private fun onMuteSuccess(dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        responseListener.onMuteOperationSuccess()
        hideLoaderIfNotAlready()
        viewModel?.updateNotificationStatusForUser(dto, 1)

        LSFBAdapter.logUnMutedEvent(applicationContext, dto.userId)
    }

    private fun onMuteFailure(
        leftAttempt: Int,
        exception: Exception,
        dto: FollowingDTO,
        responseListener: MuteUnMuteResponseListener
    ) {
        if (leftAttempt == 0) {
            showLoaderErrorMessage()
            CrashLogHelper.trackException(exception)
        } else {
            Handler().postDelayed({
                doMuteAction(leftAttempt, dto, responseListener)
            }, 5000)
        }
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return doActionOnSearch(query)
    }

    override fun onQueryTextChange(query: String): Boolean {
        return doActionOnSearch(query)
    }

    private fun doActionOnSearch(query: String): Boolean {
        // The query is kept so doActionOnObserverCallBack can reapply it when new data arrives;
        // returning true marks the event handled.
        searchQuery = query
        followingsAdapter?.filter?.filter(query)
        return true
    }
}
