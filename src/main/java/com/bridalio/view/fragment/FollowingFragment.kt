/*
 * Shows the member's followings and follow suggestions in two lists, each capped at ten rows, with
 * a "view all" button that appears only when more exist. A FollowingsViewModel is created in
 * onActivityCreated, and its followingsLiveData is observed between onResume and onPause. Each
 * emission refreshes both lists, dismisses the loading dialog, reapplies the active search filter
 * and handles a pending push bundle. Follow, unfollow, mute and unmute requests go through the
 * view model's cloud-function calls with up to three attempts, and local state changes only after
 * a success.
 */
package com.bridalio.view.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.livestream.R
import com.bridalio.customviews.LSProgressDialog
import com.bridalio.listener.FollowStateListener
import com.bridalio.listener.MuteUnMuteListener
import com.bridalio.listener.MuteUnMuteResponseListener
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.followings.FollowingDTO
import com.bridalio.model.followings.SuggestionDTO
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.repository.FollowingsRepository
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.AlertDialogAndToastUtility
import com.bridalio.utilities.CrashLogHelper
import com.bridalio.view.activity.AllFollowingsActivity
import com.bridalio.view.activity.AllSuggestionsActivity
import com.bridalio.view.activity.DownstreamActivity
import com.bridalio.view.adapter.FollowingsRVAdapter
import com.bridalio.view.adapter.SuggestionsRVAdapter
import com.bridalio.viewmodel.FollowingsViewModel
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot
import java.util.Collections
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the FollowStateListener and MuteUnMuteListener passed to both adapters, so taps on rows
 * route back into the retrying request methods below.
 */
class FollowingFragment: LSDashboardBaseFragment(R.layout.following_fragment), FollowStateListener,  MuteUnMuteListener{


    private var followingsAdapter: FollowingsRVAdapter? = null
    private var followingsRV: RecyclerView? = null
    private var suggestionsRV: RecyclerView? = null
    private var suggestionsRVAdapter: SuggestionsRVAdapter? = null
    private var swipeRefreshContainer: SwipeRefreshLayout? = null
    private var viewAllFollowings: Button? = null
    private var viewAllSuggestions: Button? = null
    private var viewModel: FollowingsViewModel? = null
    private var suggestionsLabel: LinearLayout? = null
    /**
     * Shown only until the first data emission arrives; kept apart from progressLoader, which
     * covers follow and mute requests.
     */
    private var progressDialog: LSProgressDialog? = null
    private var progressLoader: LSProgressDialog? = null
    /**
     * Remembers the last search text so the observer can reapply the filter when fresh data
     * replaces the adapters' contents.
     */
    private var searchQuery: String? = ""
    /**
     * Holds the full list from the latest emission; at most ten rows reach the adapter, and
     * shouldOpenStreamOnPush searches this whole list.
     */
    private var followingsList: ArrayList<FollowingDTO>? = arrayListOf()
    /**
     * Sorted in place by last name whenever it holds more than ten entries, before the first ten
     * are shown.
     */
    private var suggestionsList: ArrayList<SuggestionDTO>? = arrayListOf()
    /**
     * Counts every attempt, not only retries: with 3, remainingAttempts goes 2, 1, 0, so a request
     * is sent at most three times before the error dialog appears.
     */
    private var maximumNumberOfRetries: Int = 3

    companion object {

        /**
         * The arguments may carry "live_user_id", which doActionOnPush reads when data arrives.
         */
        fun getInstance(params: Bundle?): FollowingFragment {
            val fragment = FollowingFragment()
            fragment.arguments = params
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
        setupRV()
    }

    /**
     * The view model is created here, after onViewCreated has already set the listeners; the
     * refresh lambda reads viewModel only when it runs, so it sees this instance.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val application = activity!!.application
        val factory = FollowingsViewModel.Factory(application)
        viewModel = ViewModelProviders.of(this, factory).get(FollowingsViewModel::class.java)
        viewModel?.initializeFollowingsAndSuggestionsList()
    }

    private fun setupRV() {
        // Both adapters start empty and are filled later by setFollowings and setSuggestions from
        // the observer.
        followingsRV!!.layoutManager = LinearLayoutManagerWrapper(context!!, LinearLayoutManager.VERTICAL, false)
        followingsAdapter = FollowingsRVAdapter(context!!, ArrayList(), this, this)
        followingsRV!!.adapter = followingsAdapter

        suggestionsRV!!.layoutManager = LinearLayoutManagerWrapper(context!!, LinearLayoutManager.VERTICAL, false)
        suggestionsRVAdapter = SuggestionsRVAdapter(context!!, ArrayList(), this)
        suggestionsRV!!.adapter = suggestionsRVAdapter

    }

    /**
     * Builds a new dialog on every call, so progressLoader always points at the most recent one.
     */
    private fun showLoader() {
        progressLoader = LSProgressDialog(context!!)
        progressLoader?.setCancelable(false)
        progressLoader?.show()
        progressLoader?.setMessage(getString(R.string.please_wait_msg))
    }

    /**
     * A null loader means no request has started yet; dismissing only while showing avoids a
     * second dismiss.
     */
    private fun hideLoaderIfNotAlready() {
        if (progressLoader != null) {
            if (progressLoader!!.isShowing)
                progressLoader!!.dismiss()
        }
    }

    /**
     * Used once all retries are spent; the dialog's button only closes it.
     */
    private fun showLoaderErrorMessage() {
        hideLoaderIfNotAlready()
        AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(context!!, getString(R.string.msg_something_went_wrong)){ _, _ ->
            //Nothing to perform
        }
    }

    override fun initUI(v: View) {
        followingsRV = v.findViewById(R.id.followings_rv)
        suggestionsRV = v.findViewById(R.id.suggestions_rv)
        suggestionsLabel = v.findViewById(R.id.suggestions_lbl)
        swipeRefreshContainer = v.findViewById(R.id.followings_swipe_refresh)
        viewAllFollowings = v.findViewById(R.id.view_all_followings)
        viewAllSuggestions = v.findViewById(R.id.view_all_suggestions)
        setListeners()
    }

    private fun setListeners() {
        swipeRefreshContainer?.setOnRefreshListener { viewModel?.performForcedRefresh() }
        viewAllFollowings?.setOnClickListener {
            activity?.startActivity(Intent(activity, AllFollowingsActivity::class.java))
        }
        viewAllSuggestions?.setOnClickListener {
            activity?.startActivity(Intent(activity, AllSuggestionsActivity::class.java))
        }
    }

    /**
     * Order matters: the observer is attached before the forced refresh, so the refreshed data is
     * received, and the progress dialog shows only if no data has loaded yet.
     */
    override fun onResume() {
        super.onResume()
        observeViewModel()
        showProgressDialog()
        viewModel!!.observeLiveUsersOnFirebase()
        startUpdatingLiveUserUpdatedTime()
        viewModel?.performForcedRefresh()
    }

    /**
     * Reverses each step of onResume, so no observer, dialog or timer outlives the paused
     * fragment.
     */
    override fun onPause() {
        super.onPause()
        stopObservingViewModel()
        dismissProgressDialogIfNotAlready()
        viewModel!!.stopObservingLiveUsersOnFirebase()
        stopUpdatingLiveUserUpdatedTime()
    }

    private fun observeViewModel() {
        if(activity != null) {
            viewModel?.initializeFollowingsAndSuggestionsList()
            // A null emission keeps the previous lists but still marks data as loaded and redraws
            // both sections.
            viewModel?.followingsLiveData?.observe(this, Observer {
                setTheInitialDataLoaded(true)
                if (it != null) {
                    followingsList = it.followings
                    suggestionsList = it.suggestions
                }
                setFollowingsListState()
                setSuggestionsListState()
                dismissProgressDialogIfNotAlready()
                swipeRefreshContainer?.isRefreshing = false

                //If the data is modified when the user is filtering then we need to again apply the searching again
                if(!searchQuery.isNullOrEmpty()){
                    followingsAdapter!!.filter.filter(searchQuery)
                    suggestionsRVAdapter!!.filter.filter(searchQuery)
                }
                // Runs on every emission, so a push bundle waits until the followings list exists
                // before it is checked.
                doActionOnPush(arguments)
            })
        }
    }

    private fun showProgressDialog() {
        // The base class's loaded flag is set on the first emission, so returning to the screen
        // later shows no dialog.
        if (!isTheInitialDataLoaded()) {
            progressDialog = LSProgressDialog(context!!)
            progressDialog?.setCancelable(false)
            progressDialog?.show()
            progressDialog?.setTitle(getString(R.string.please_wait_msg))
            progressDialog?.setMessage(getString(R.string.loading_followings_msg))
        }
    }

    private fun dismissProgressDialogIfNotAlready() {
        if (progressDialog != null) {
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()
        }
    }

    private fun setSuggestionsListState() {
        if (suggestionsList.isNullOrEmpty()) {
            suggestionsRV?.visibility = View.GONE
            suggestionsLabel?.visibility = View.GONE
            viewAllSuggestions?.visibility = View.GONE
        } else {
            // Example: 14 suggestions are sorted by last name ignoring case, the first 10 are
            // shown and "view all" appears; with 10 or fewer the order is kept and the button is
            // hidden.
            if(suggestionsList?.size!! > 10){
                Collections.sort(suggestionsList, kotlin.Comparator { obj1, obj2 ->
                    obj1.lastName.compareTo(obj2.lastName, true)
                })
                suggestionsRVAdapter?.setSuggestions(ArrayList(suggestionsList?.subList(0,10)!!))
                viewAllSuggestions?.visibility = View.VISIBLE
            }else {
                suggestionsRVAdapter?.setSuggestions(suggestionsList!!)
                viewAllSuggestions?.visibility = View.GONE
            }
            suggestionsRV!!.visibility = View.VISIBLE
            suggestionsLabel!!.visibility = View.VISIBLE
        }
    }

    private fun setFollowingsListState() {
        if (followingsList.isNullOrEmpty()) {
            followingsRV?.visibility = View.GONE
            viewAllFollowings?.visibility = View.GONE
        } else {
            if(followingsList?.size!! > 10){
                // Followings are not sorted; the first ten in received order are shown.
                followingsAdapter?.setFollowings(followingsList?.subList(0,10)!!)
                viewAllFollowings?.visibility = View.VISIBLE
            }else {
                followingsAdapter?.setFollowings(followingsList!!)
                viewAllFollowings?.visibility = View.GONE
            }
            followingsRV!!.visibility = View.VISIBLE
        }
    }

    private fun stopObservingViewModel() {
        viewModel?.followingsLiveData?.removeObservers(this)
    }

    /**
     * Both a submitted query and every text change filter the two lists immediately.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return doActionOnSearch(query)
    }

    override fun onQueryTextChange(query: String): Boolean {
        return doActionOnSearch(query)
    }

    /**
     * Each adapter filters its own contents; the query is stored first so a later emission can
     * filter again.
     */
    private fun doActionOnSearch(query: String?): Boolean {
        searchQuery = query
        followingsAdapter!!.filter.filter(query)
        suggestionsRVAdapter!!.filter.filter(query)
        return true
    }

    override fun onStartFollowing(dto: SuggestionDTO) {
        showLoader()
        doFollowAction(maximumNumberOfRetries, dto)
    }

    /**
     * attemptedTries is the number of attempts still allowed, including this one.
     */
    private fun doFollowAction(attemptedTries: Int, dto: SuggestionDTO) {
        val remainingAttempts = attemptedTries - 1
        viewModel?.callFollowOrUnMuteCloudFunction(context!!, dto.userId, {
            onFollowSuccess(dto)
        }){
            onFollowFailure(remainingAttempts, it, dto)
        }
    }

    override fun onUnfollow(dto: FollowingDTO) {
        showLoader()
        doUnFollowAction(maximumNumberOfRetries, dto)
    }

    private fun doUnFollowAction(attemptedTries: Int, dto: FollowingDTO) {
        val remainingAttempts = attemptedTries - 1
        viewModel?.callUnFollowOrMuteCloudFunction(context!!, dto.userId, {
            onUnFollowSuccess(dto)
        }){ onUnFollowFailure(remainingAttempts, it, dto) }

    }

    /**
     * The loader is hidden first, then the view model records the follow under the member id from
     * LiveStreamConfigurations.
     */
    private fun onFollowSuccess(dto: SuggestionDTO){
        hideLoaderIfNotAlready()
        viewModel?.followUser(LiveStreamConfigurations.getInstance(context!!).memberId!!, dto)
        LSFBAdapter.logFollowedEvent(context, dto.userId)
    }
    
    /**
     * When attempts remain, the same request is sent again after 5000 ms if the fragment still has
     * a context; the loader stays visible between attempts.
     */
    private fun onFollowFailure(leftAttempt: Int, exception: Exception, dto: SuggestionDTO){
        if(leftAttempt == 0) {
            showLoaderErrorMessage()
            CrashLogHelper.trackException(exception)
        } else {
            Handler().postDelayed({
                if (context != null) doFollowAction(leftAttempt, dto)
            }, 5 * 1000)
        }
    }

    /**
     * Mirrors onFollowSuccess for the unfollow case.
     */
    private fun onUnFollowSuccess(dto: FollowingDTO){
        hideLoaderIfNotAlready()
        viewModel!!.unfollowUser(LiveStreamConfigurations.getInstance(context!!).memberId!!, dto)
        LSFBAdapter.logUnFollowedEvent(context, dto.userId)
    }

    /**
     * Same retry rule as onFollowFailure, resending the unfollow request.
     */
    private fun onUnFollowFailure(leftAttempt: Int, exception: Exception, dto: FollowingDTO) {
        if(leftAttempt == 0) {
            showLoaderErrorMessage()
            CrashLogHelper.trackException(exception)
        } else {
            Handler().postDelayed({
                if (context != null) doUnFollowAction(leftAttempt, dto)
            }, 5 * 1000)
        }
    }

    /*
    Opens the stream of the user given in the push arguments, if that user is among the followings and currently live.
     */
    fun doActionOnPush(bundle: Bundle?) {
        // The id is cast to String, so the bundle must store it as a string.
        if(bundle!=null && bundle.get("live_user_id")!=null) {
            val hostedId = bundle.get("live_user_id") as String
            shouldOpenStreamOnPush(hostedId, {
                openDownstreamActivity(it)
            }){
                showErrorMessage()
            }
        }
        //Reset the arguments if initial data is loaded
        if(isTheInitialDataLoaded())
            arguments = null
    }

    /**
     * Compares ids ignoring case and queries the repository once for each matching following; if
     * no following matches, neither callback runs. Both callbacks fire later from the repository
     * listener.
     */
    fun shouldOpenStreamOnPush(userID: String, onUserLive: (FollowingDTO) -> Unit, onUserNotLive: () -> Unit){
        followingsList!!.forEach {
            if(userID.equals(it.userId, true)) {
                val repository = FollowingsRepository.getInstance(context!!)
                repository?.checkLiveUserStatusOn(userID, object : DataListener {
                    override fun onDataRetrieved(snapshot: Snapshot) {
                        val liveUserDTO = LiveUserDTO()
                        // A missing snapshot counts as not live. Otherwise the row's liveUser is
                        // filled so openDownstreamActivity can pass it on.
                        if (snapshot.value != null) {
                            liveUserDTO.initialize(snapshot.value as Map<String, Any>)
                            liveUserDTO.userID = userID

                            it.liveUser = liveUserDTO

                            val live = liveUserDTO.isLive
                            // Opens only when isLive equals 1 and isFollowingStream() is true; any
                            // other state shows the stream-ended message.
                            if (live != null && live.toInt() == 1 && liveUserDTO.isFollowingStream())
                                onUserLive(it)
                            else
                                onUserNotLive()
                        } else {
                            onUserNotLive()
                        }

                    }

                    // An error from the lookup calls neither callback, so nothing is shown to the
                    // user.
                    override fun onError(message: String) {

                    }
                })
            }
        }
    }

    /**
     * The live-user object from the matched row travels as the "host_ibo" extra.
     */
    private fun openDownstreamActivity(liveUser: FollowingDTO?) {
        Intent(context, DownstreamActivity::class.java).apply {
            putExtra("host_ibo", liveUser?.liveUser)
        }.also {
            context!!.startActivity(it)
        }
    }

    private fun showErrorMessage() {
        // The lookup result can arrive after the fragment detaches, so the dialog is shown only
        // while a context exists.
        if (context != null) {
            val message: String = getString(R.string.stream_already_ended)
            AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(context!!, message, null)
        }
    }

    /**
     * Lets the host hand in a new push bundle, which is acted on at the next emission.
     */
    fun updateFragmentArguments(bundle: Bundle?){
        arguments = bundle
    }

    /**
     * Unmuting uses the same cloud function as following.
     */
    override fun unMuteFollowingUser(dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        showLoader()
        doUnMuteAction(maximumNumberOfRetries, dto, responseListener)
    }

    private fun doUnMuteAction(attemptedTries: Int, dto: FollowingDTO, responseListener: MuteUnMuteResponseListener){
        val remainingAttempts = attemptedTries - 1
        viewModel?.callFollowOrUnMuteCloudFunction(context!!, dto.userId,
            {
                onUnMuteSuccess(dto, responseListener)
            }){
            onUnMuteFailure(remainingAttempts, it, dto, responseListener)
        }
    }

    /**
     * Muting uses the same cloud function as unfollowing.
     */
    override fun muteFollowingUser(dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        showLoader()
        doMuteAction(maximumNumberOfRetries, dto, responseListener)
    }

    private fun doMuteAction(attemptedTries: Int, dto: FollowingDTO, responseListener: MuteUnMuteResponseListener){
        val remainingAttempts = attemptedTries - 1
        viewModel?.callUnFollowOrMuteCloudFunction(context!!, dto.userId,
                {
                    onMuteSuccess(dto, responseListener)
                }){
            onMuteFailure(remainingAttempts, it, dto, responseListener)
        }
    }

    /**
     * The row's listener is told first, then the view model stores notification status 0 for this
     * user.
     */
    private fun onMuteSuccess(dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        responseListener.onMuteOperationSuccess()
        hideLoaderIfNotAlready()
        viewModel?.updateNotificationStatusForUser(dto, 0)
        LSFBAdapter.logMutedEvent(context, dto.userId)
    }

    /**
     * When the attempts run out, responseListener is not called, so the row receives no success
     * callback.
     */
    private fun onMuteFailure(leftAttempt: Int, exception: Exception, dto: FollowingDTO, responseListener: MuteUnMuteResponseListener){
        if(leftAttempt == 0) {
            showLoaderErrorMessage()
            CrashLogHelper.trackException(exception)
        } else {
            Handler().postDelayed({
                if (context != null) doMuteAction(leftAttempt, dto, responseListener)
            }, 5 * 1000)
        }
    }

    /**
     * Stores notification status 1, the opposite of onMuteSuccess.
     */
    private fun onUnMuteSuccess(dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        responseListener.onUnMuteOperationSuccess()
        hideLoaderIfNotAlready()
        viewModel?.updateNotificationStatusForUser(dto, 1)
        LSFBAdapter.logUnMutedEvent(context, dto.userId)
    }

    /**
     * Same retry rule as onMuteFailure, resending the unmute request.
     */
    private fun onUnMuteFailure(leftAttempt: Int, exception: Exception, dto: FollowingDTO, responseListener: MuteUnMuteResponseListener) {
        if(leftAttempt == 0) {
            showLoaderErrorMessage()
            CrashLogHelper.trackException(exception)
        } else {
            Handler().postDelayed({
                if (context != null) doUnMuteAction(leftAttempt, dto, responseListener)
            }, 5 * 1000)
        }
    }

    override fun logOpenEvent() {
        LSFBAdapter.logLiveFollowingsOpened(context)
    }

    /**
     * The timer waits 10 s before the first run, then repeats every 10 s.
     */
    private val updatingInterval = 10*1000L
    private val startingThreshold = 10*1000L
    private var updateTimer: Timer? = null

    /**
     * Each onResume creates a new Timer, whose tasks run on that Timer's own thread and
     * re-subscribe the view model to live-user data.
     */
    private fun startUpdatingLiveUserUpdatedTime() {
        updateTimer = Timer()
        updateTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                viewModel!!.observeLiveUsersOnFirebase()
            }

        }, startingThreshold, updatingInterval)
    }

    /**
     * cancel stops future runs and purge drops the cancelled task; the timer cannot be reused
     * afterwards.
     */
    private fun stopUpdatingLiveUserUpdatedTime(){
        updateTimer!!.cancel()
        updateTimer!!.purge()
    }

    /**
     * Both lists use this manager, which turns off RecyclerView's predictive item animations.
     */
    inner class LinearLayoutManagerWrapper: LinearLayoutManager {
        constructor(context: Context, orientation: Int, reverseLayout: Boolean): super(context, orientation, reverseLayout)
        override fun supportsPredictiveItemAnimations(): Boolean {
            return false
        }
    }

}
