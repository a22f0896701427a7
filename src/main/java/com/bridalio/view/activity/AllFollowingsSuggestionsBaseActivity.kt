package com.bridalio.view.activity

import android.os.Bundle
import android.os.Handler
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.customviews.LSProgressDialog
import com.bridalio.listener.FollowStateListener
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.followings.FollowingDTO
import com.bridalio.model.followings.FollowingsListData
import com.bridalio.model.followings.SuggestionDTO
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.AlertDialogAndToastUtility
import com.bridalio.utilities.CrashLogHelper
import com.bridalio.viewmodel.FollowingsViewModel

/**
 * Subclasses supply the layout views, the list setup and the handling of list updates. They must
 * set their content view before calling super.onCreate, because initUI runs inside it.
 */
abstract class AllFollowingsSuggestionsBaseActivity : AppCompatActivity(), FollowStateListener, SearchView.OnQueryTextListener {

    private var searchView : SearchView? = null
    private var progressLoader: LSProgressDialog? = null
    protected var followingsAndSuggestionsRV: RecyclerView? = null
    protected var searchQuery = ""
    protected var viewModel : FollowingsViewModel? = null
    /**
     * Each follow or unfollow makes at most this many calls in total: the first attempt plus two
     * retries.
     */
    private  var  maximumNumberOfRetries = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUI()
        // Runs after initUI because setupRV uses the RecyclerView that initUI looks up.
        setupRV()
        setActionBar()

    }

    private fun setActionBar() {
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Called on every onStart and paired with stopObservingViewModel in onStop, so only one
     * observer is active at a time. The factory is only used if no FollowingsViewModel exists yet
     * for this activity.
     */
    protected open fun observeViewModel()
    {
        val application = this.application
        val factory = FollowingsViewModel.Factory(application)
        this.viewModel =
                ViewModelProviders.of(this, factory).get(FollowingsViewModel::class.java)
        viewModel?.initializeFollowingsAndSuggestionsList()
        // LiveData delivers to this observer only while the activity is at least started.
        viewModel!!.followingsLiveData!!.observe(this, Observer<FollowingsListData?> {data -> doActionOnObserverCallBack(data)
        })
    }

    abstract fun doActionOnObserverCallBack(listData : FollowingsListData?)

    private fun stopObservingViewModel() {
        viewModel?.followingsLiveData?.removeObservers(this)
    }

    protected fun showLoader() {
        progressLoader = LSProgressDialog(this)
        progressLoader?.setCancelable(false)
        progressLoader?.show()
        progressLoader?.setMessage(getString(R.string.please_wait_msg))
    }

    protected fun hideLoaderIfNotAlready() {
        progressLoader?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Hides any loader first, then shows a generic error alert whose button only closes it.
     */
    protected fun showLoaderErrorMessage() {
        hideLoaderIfNotAlready()
        AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(this,
                getString(R.string.msg_something_went_wrong))
        { _, _ -> }
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        stopObservingViewModel()
    }

    override fun onStartFollowing(dto: SuggestionDTO) {
        showLoader()
        // The loader stays up across all retries and is hidden only on success or final failure.
        doFollowAction(maximumNumberOfRetries, dto)
    }

    /**
     * User follow a followings
     * @param attemptedTries - attempted try is set to maximumNumberOfRetries and it reduces the value when follow fails
     * @param dto - followings data
     *
     */
    private fun doFollowAction(attemptedTries: Int, dto: SuggestionDTO) {
        var leftAttempt = attemptedTries
        // The count drops before the call. Starting from 3, failures pass 2, then 1, then 0, so
        // the error shows after the third failed call.
        leftAttempt--
        viewModel?.callFollowOrUnMuteCloudFunction(this, dto.userId,
                {
                    onFollowSuccess(dto)
                }, {
            onFollowFailure(leftAttempt, it, dto)
        })
    }

    override fun onUnfollow(dto: FollowingDTO) {
        showLoader()
        doUnFollowAction(maximumNumberOfRetries, dto)
    }

    /**
     * User unfollow or unmute a followings
     * @param attemptedTries - attempted try is set to maximumNumberOfRetries and it reduces the value when followings fails
     * @param dto - followings data
     *
     */
    private fun doUnFollowAction(attemptedTries: Int, dto: FollowingDTO) {
        var leftAttempt = attemptedTries
        leftAttempt--
        viewModel?.callUnFollowOrMuteCloudFunction(this, dto.userId,
                {
                    onUnFollowSuccess(dto)
                }, {
            onUnFollowFailure(leftAttempt, it, dto)
        })
    }

    /**
     * Follow is success and update the views
     */
    private fun onFollowSuccess(dto: SuggestionDTO) {
        hideLoaderIfNotAlready()
        // Throws if the configuration or its memberId is null.
        viewModel?.followUser(LiveStreamConfigurations.getInstance(this)!!.memberId!!, dto)
        LSFBAdapter.logFollowedEvent(this, dto.userId)
    }

    /**
     * Follow operation is failed and hide loader or call recursive function if more retry attempt left
     * @param leftAttempt - count of follow attempts left, if its 0 hide the loader and show error message
     * @param exception - Follow failure exception
     * @param dto - followings data
     *
     */
    private fun onFollowFailure(leftAttempt: Int, exception: Exception, dto: SuggestionDTO) {
        // Reaching 0 means no attempts remain, so the user sees the error and the exception is
        // logged.
        if (leftAttempt == 0) {
            showLoaderErrorMessage()
            CrashLogHelper.trackException(exception)
        } else {
            // Uses the looper of the thread running this callback. The retry is posted 5000 ms (5
            // s) later with the remaining count.
            val handler = Handler()
            val runnable = Runnable {
                doFollowAction(leftAttempt,  dto)
            }
            handler.postDelayed(runnable, 5000)
        }
    }

    /**
     * Unfollow operation success and update the views.
     * @param dto - Unfollow receives followings data
     *
     */
    private fun onUnFollowSuccess(dto: FollowingDTO) {
        hideLoaderIfNotAlready()
        viewModel!!.unfollowUser(LiveStreamConfigurations.getInstance(this)!!.memberId!!, dto)
        LSFBAdapter.logUnFollowedEvent(this, dto.userId)
    }

    /**
     * UnFollow/unmute operation is failed and hide loader or call recursive function if more retry attempt left
     * @param leftAttempt - count of unfollow or unmute attempts left, if its 0 hide the loader and show error message
     * @param exception - UnFollow failure exception
     * @param dto - followings data
     *
     */
    private fun onUnFollowFailure(leftAttempt: Int, exception: Exception, dto: FollowingDTO) {
        // Same countdown as follow: 3 calls in total, 5 s apart, then the error alert.
        if (leftAttempt == 0) {
            showLoaderErrorMessage()
            CrashLogHelper.trackException(exception)
        } else {
            val handler = Handler()
            val runnable = Runnable {
                doUnFollowAction(leftAttempt, dto)
            }
            handler.postDelayed(runnable, 5000)
        }
    }

    /**
     * Init the UI components
     */
    abstract fun initUI()

    /**
     * Set the recycler view adapter and layout manager
     */
    abstract fun setupRV()

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ls_dashboard_menu, menu)
        // The menu must contain ls_toolbar_search with a SearchView action view, or this cast
        // throws.
        searchView = menu.findItem(R.id.ls_toolbar_search).actionView as SearchView
        searchView?.setOnQueryTextListener(this)
        return super.onCreateOptionsMenu(menu)
    }
}
