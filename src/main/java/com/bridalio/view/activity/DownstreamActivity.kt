/*
 * Plays a host's live stream as an HLS video for a viewer, and keeps the viewer's comments,
 * reactions and viewer counts in step with the backend. onStart attaches LiveData observers and
 * asks the view model to watch the host and stream nodes. The first non-null stream data starts an
 * 18-second setup timer and hands the HLS URL to HLSPlayerUtility, which receives this activity as
 * its player listener. The first READY state registers the user as a viewer and subscribes to
 * comments, reactions and live viewers. Every exit path (close, host ended, error, timeout, lost
 * network) goes through doActionOnStreamStop, and the flags below keep each one-time step from
 * running twice.
 */
package com.bridalio.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.example.livestream.R
import com.example.livestream.databinding.UiActivityDownstreamBinding
import com.github.abdularis.civ.CircleImageView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.bridalio.listener.LSNetworkStateListener
import com.bridalio.misc.LSAppPreference
import com.bridalio.model.comments.CommentDTO
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.AlertDialogAndToastUtility
import com.bridalio.utilities.LSImageUtility
import com.bridalio.utilities.MultipleStreamTextProvider
import com.bridalio.utilities.NetworkUtility
import com.bridalio.utilities.TimerUtility
import com.bridalio.utilities.stop
import com.bridalio.utilities.toggleComments
import com.bridalio.view.adapter.LiveCommentsRVAdapter
import com.bridalio.viewmodel.DownstreamViewModel
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot
import java.util.Timer
import java.util.TimerTask

/**
 * Besides being the activity, it listens for clicks, player events and network changes, supplies
 * the comment input field, and provides the text pieces for the switch-stream prompt.
 */
class DownstreamActivity : StreamBaseActivity(),
    View.OnClickListener,
    Player.Listener,
    LSNetworkStateListener,
    CommentInputProvider,
    MultipleStreamTextProvider.StreamText {
    //region "Variables"
    var hasAlreadyStartedPlaying = false
    /**
     * Set by the setup timer when it fires. Together with hasAlreadyStartedPlaying it decides in
     * isAllowedToResume whether player callbacks are still acted on.
     */
    var hasTheSetupTimePassed = false
    /**
     * Makes stopStreamOnFirebase run at most once, even though doActionOnStreamStop is reached
     * from several exit paths.
     */
    private var hasAlreadyStoppedListening = false
    /**
     * Makes the completed-event log run at most once when several end paths fire.
     */
    private var hasAlreadyCompletedPlaying = false
    /**
     * Makes the stream setup one-shot. Later liveStreamData emissions only refresh the DTO and the
     * comment flags; they never restart the player.
     */
    private var hasAlreadySetupStream = false
    private var streamEndMsg: TextView? = null
    /**
     * True once a non-empty HLS URL has been handed to the player. It is reported with the
     * setup-timeout error log.
     */
    private var didHitHls = false

    /**
     * Time in milliseconds (18 seconds) that playback has to reach READY after the first stream
     * data before the setup-timeout path runs.
     */
    private val setupTimeoutInterval: Long = 18000

    /**
     * Non-daemon timer, created lazily on first access, that runs the one-shot setup-timeout task.
     */
    private val setupTimeoutTimer: Timer by lazy { Timer("Waiting for Setup To complete", false) }

    private val webRTCViewerLimit by lazy {
        LSAppPreference.getInt(this, "LIVESTREAM_VIEWER_WEBRTC_LIMIT")
    }
    //endregion

    private var player: ExoPlayer? = null

    private val hlsVideoView: StyledPlayerView by lazy { binding.uiActivityHlsStreamVideoView }

    /**
     * Activity-scoped view model built by the Android factory, so it gets the application context.
     */
    private val viewModel: DownstreamViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
            DownstreamViewModel::class.java
        )
    }

    /**
     * The first access inflates the layout and sets it as the content view. setupUI makes that
     * first access from onCreate, so every lazy view field below depends on it having run.
     */
    private val binding: UiActivityDownstreamBinding by lazy {
        DataBindingUtil.setContentView(
            this,
            R.layout.ui_activity_downstream
        )
    }

    private val closeStreamBtn: Button by lazy { binding.streamCloseBtn }
    private val streamLikeBtn: ImageButton by lazy { binding.likeStreamBtn }
    private val liveUserName: TextView by lazy { binding.liveUserName }
    private val liveUserThumb: CircleImageView by lazy { binding.liveUserThumb }

    /**
     * Host read from the "host_ibo" extra. The non-null cast throws if the extra is missing, so
     * the activity must be started with it.
     */
    private val host: LiveUserDTO by lazy { intent.getSerializableExtra("host_ibo") as LiveUserDTO }

    /**
     * Cleared in onDestroy so that showErrorMessage, which can run late from a posted task, does
     * not open a dialog on a destroyed activity.
     */
    private var active = true

    /**
     * Holds the host's latest live state (fed by the live-user observer) and runs the single
     * delayed retry task used after player errors.
     */
    private val liveStatusUtility: TimerUtility by lazy {
        TimerUtility(
            host
        )
    }

    /**
     * Wraps the video view and gets this activity as its Player.Listener, so playback state and
     * errors come back to onPlaybackStateChanged and onPlayerError.
     */
    private val playerUtility: HLSPlayerUtility by lazy { HLSPlayerUtility(hlsVideoView, this) }

    /**
     * Assigned by the first non-null liveStreamData emission. Reading conferenceHlsUrl or logging
     * tracker events before then throws UninitializedPropertyAccessException.
     */
    private lateinit var liveStreamDTO: LiveStreamDTO

    /**
     * A getter rather than a stored value, so every retry reads the URL from the latest stream
     * DTO.
     */
    private val conferenceHlsUrl: String
        get() = liveStreamDTO.ivsConferenceHlsUrl

    /**
     * Confirmation dialog: positive restarts HLS playback through fallbackToHLS, negative only
     * dismisses it.
     */
    private val refreshDialog: AlertDialog by lazy {
        AlertDialogAndToastUtility.getAlertDialogueWithPositiveAndNegativeButton(
            this,
            getString(R.string.refresh_confirmation)
        ) { dialog: DialogInterface, which: Int ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    fallbackToHLS()
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Shown after the setup timeout; either button closes the activity.
     */
    private val tryAgainDialog: AlertDialog by lazy {
        AlertDialogAndToastUtility.getAlertDialogueWithPositiveButton(
            this,
            getString(R.string.wait_and_try_again_message)
        ) { _, _ -> finish() }
    }

    private val refreshBtInfoDialog: AlertDialog by lazy {
        AlertDialogAndToastUtility.getAlertDialogueWithPositiveButton(
            this,
            getString(R.string.refresh_bt_info)
        ) { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                dialog.dismiss()
            }
        }
    }


    //region "Android Activity Lifecycle"
    override fun onCreate(savedInstanceState: Bundle?) {
        // setupUI must run first: its binding access inflates the layout, and it assigns the
        // base-class view fields before the recycler and network dialog are set up.
        super.onCreate(savedInstanceState)
        setupUI()
        setupRV()
        initializeNetworkNotAvailableDialog()
    }

    /**
     * A new intent reaching this running activity offers to switch to another stream. The extras
     * must be present.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showDialog(intent.extras!!)
    }

    /**
     * Requires the "stream_type" and "live_user_id" extras; a missing "live_user_name" becomes an
     * empty name in the prompt. On yes, this viewer screen closes and the dashboard opens with the
     * new stream.
     */
    private fun showDialog(bundle: Bundle) {
        val streamType = bundle.getString("stream_type")!!
        val name = bundle.getString("live_user_name")
        val message = MultipleStreamTextProvider(
            name ?: "",
            streamType,
            MultipleStreamTextProvider.UserCurrentRole.VIEWER,
            this
        ).message

        AlertDialogAndToastUtility.showAlertDialogueWithPositiveAndNegativeButton(
            this,
            message,
            getString(R.string.yes),
            getString(R.string.no)
        ) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finish()
                val urlId = bundle.getString("live_user_id")!!
                openLSDashboard(urlId, streamType)
            }

        }
    }

    /**
     * Opens the dashboard flagged with "live_stream_push" so it can route to the given user's
     * stream of the given type.
     */
    private fun openLSDashboard(urlId: String, streamType: String) {
        val intent = Intent(this, LSDashboardActivity::class.java)
        intent.putExtra("live_stream_push", true)
        intent.putExtra("live_user_id", urlId)
        intent.putExtra("stream_type", streamType)
        startActivity(intent)
    }

    /**
     * Binds the base-class views by id, shows the host's name and signed profile image, and leaves
     * the screen in its loading state with the progress overlay up until the player reports READY.
     */
    private fun setupUI() {
        streamEndOverlay = binding.downstreamEndOverlay
        finishButton = findViewById(R.id.downstream_button_finish)
        viewersCount = findViewById(R.id.stream_viewers_count)
        streamEndMsg = findViewById(R.id.downstream_end_msg)
        commentSendBtn = findViewById(R.id.add_comment_send)
        commentInput = findViewById(R.id.add_comment_input)
        commentsRecyclerView = findViewById(R.id.downstream_comments_list)
        reactionsCount = findViewById(R.id.stream_liked_count)
        liveUserName.text = host.username
        LSImageUtility.loadSignedUrlProfileImageFromS3(
            this,
            liveUserThumb,
            R.drawable.thumbnail,
            host.userID!!
        )
        setListeners()
        changeUIToLoadingState()
        showProgressDialogue()
    }

    private fun setListeners() {
        closeStreamBtn.setOnClickListener(this)
        finishButton?.setOnClickListener(this)
        commentSendBtn?.setOnClickListener(this)
        streamLikeBtn.setOnClickListener(this)
    }

    /**
     * The adapter is built over the comment list held at this moment; the comments observer later
     * replaces commentsList when new data arrives.
     */
    override fun initRVAdapter() {
        liveCommentsRVAdapter = LiveCommentsRVAdapter(
            this,
            commentsList
        )
    }

    /**
     * Observers are attached here and removed in onStop, so view model updates reach the UI only
     * while the activity is started. The like button is re-read on every return.
     */
    override fun onStart() {
        super.onStart()
        observeViewModel()
        setStateOfReactionButton()
    }

    /**
     * Arms the timeout before starting playback, so the 18 seconds count from the first stream
     * data and not from onCreate.
     */
    private fun startStreamIfNotAlready() {
        if (!hasAlreadySetupStream) {
            startSetupTimeoutTimer()
            hasAlreadySetupStream = true
            startHlsStream()
        }
    }

    /**
     * The player is paused and resumed with the activity. The network observer exists only between
     * onResume and onPause, so network callbacks stop while paused.
     */
    override fun onResume() {
        super.onResume()
        playerUtility.resumePlayer()
        NetworkUtility.createAndSubscribeToNetworkObserver(this)
    }

    override fun onPause() {
        playerUtility.pausePlayer()
        NetworkUtility.safelyDisposeNetworkObserver()
        super.onPause()
    }

    override fun onStop() {
        stopObservingViewModel()
        super.onStop()
    }

    override fun onDestroy() {
        active = false
        // Leaving by the system back button skips the close button, so the stream is stopped here:
        // the player is released and the timers end (a second call after close changes nothing).
        doActionOnStreamStop()
        super.onDestroy()
    }
    //endregion

    //region "View Model"
    override fun observeViewModel() {
        addObserverOnViewersLiveData()
        addObserverOnAllViewersLiveData()
        addObserverOnLiveStreamLiveData()
        addObserverOnCommentsLiveData()
        addObserverOnReactionLiveData()
        addObserverOnLiveUserLiveData()
        viewModel.observeLiveUserOnList(host.userID!!)
        viewModel.observeViewersList(host.streamID!!)
        viewModel.observeLiveStreamNode(host.streamID!!, host.userID!!)
    }

    /**
     * Null stream data is treated as a stream error. Non-null data is stored, starts playback
     * once, and updates the comment and multi-broadcast flags on every emission; the comment-input
     * visibility is passed as the current state.
     */
    private fun addObserverOnLiveStreamLiveData() {
        viewModel.liveStreamData
            .observe(this, Observer<LiveStreamDTO?> { liveStreamDTO: LiveStreamDTO? ->
                liveStreamDTO?.let {
                    this.liveStreamDTO = it
                    startStreamIfNotAlready()
                    binding.commentsEnabled = it.commentsEnabled
                    binding.isMultiBroadcast = it.isMulti
                    it.toggleComments(
                        this,
                        this,
                        binding.commentsInputContainer.visibility == View.VISIBLE
                    )
                } ?: run {
                    doActionOnStreamError()
                }
            })
    }

    /**
     * Each update of the host's record goes to liveStatusUtility, which answers isUserLive on
     * player errors and retries.
     */
    private fun addObserverOnLiveUserLiveData() {
        viewModel.liveUserLiveData
            .observe(this, Observer<LiveUserDTO?> { liveUserDTO: LiveUserDTO? ->
                liveUserDTO?.run {
                    liveStatusUtility.setLiveUser(this)
                }
            })
    }

    /**
     * A null list keeps the previous reactionsList, but the count display is still refreshed.
     */
    private fun addObserverOnReactionLiveData() {
        viewModel.reactionsLiveData
            .observe(this, Observer<ArrayList<ReactionDTO>?> { reactionList: ArrayList<ReactionDTO>? ->
                reactionList?.run {
                    reactionsList = this
                }
                updateReactionsCount()
            })
    }

    /**
     * A null list keeps the previous comments, but the list display is still refreshed.
     */
    private fun addObserverOnCommentsLiveData() {
        viewModel.commentsLiveData
            .observe(this, Observer<ArrayList<CommentDTO>?> { commentList: ArrayList<CommentDTO>? ->
                commentList?.run {
                    commentsList = this
                }
                updateCommentsRV()
            })
    }

    /**
     * This list is kept for the final viewer count written when the stream stops. A null list is
     * treated as a stream error.
     */
    private fun addObserverOnAllViewersLiveData() {
        viewModel.allViewersLiveData
            .observe(this, Observer<ArrayList<ViewersDTO>?> { viewersList: ArrayList<ViewersDTO>? ->
                viewersList?.run {
                    allViewersList = this
                } ?: run {
                    doActionOnStreamError()
                }
            })
    }

    /**
     * Only non-null lists update the live viewer count; null is ignored.
     */
    private fun addObserverOnViewersLiveData() {
        viewModel.viewersLiveData
            .observe(this, Observer<ArrayList<ViewersDTO>?> { viewersList: ArrayList<ViewersDTO>? ->
                viewersList?.run {
                    liveViewersList = this
                    updateViewersCount()
                }
            })
    }

    /**
     * Removes only the LiveData observers. The view model's node subscriptions are ended
     * separately in stopStreamOnFirebase.
     */
    private fun stopObservingViewModel() {
        viewModel.commentsLiveData.removeObservers(this)
        viewModel.reactionsLiveData.removeObservers(this)
        viewModel.liveUserLiveData.removeObservers(this)
        viewModel.allViewersLiveData.removeObservers(this)
        viewModel.viewersLiveData.removeObservers(this)
        viewModel.liveStreamData.removeObservers(this)
    }

    /**
     * Close stops the stream before finishing. The finish button sits on the end overlay, which is
     * shown only after the stream has already been stopped.
     */
    override fun onClick(view: View) {
        when {
            view.id == closeStreamBtn.id -> {
                doActionOnStreamStop()
                finish()
            }
            view.id == finishButton!!.id -> {
                finish()
            }
            view.id == commentSendBtn?.id -> {
                addCommentOnStream()
            }
            view.id == streamLikeBtn.id -> {
                addReactionToStream()
            }
        }
    }

    private fun doActionOnRefresh() {
        AlertDialogAndToastUtility.showLongToast(
            this,
            getString(R.string.best_possible_stream)
        )
    }

    /**
     * Reads once whether this user has reacted to the stream: a snapshot with children means
     * liked. Errors fall back to the unliked look.
     */
    private fun setStateOfReactionButton() {
        viewModel.hasReactedToThisStream(host.streamID!!, object : DataListener {
            override fun onDataRetrieved(result: Snapshot?) {

                if (result!!.hasChildren()) {
                    setLikedState()
                } else {
                    setUnlikeState()
                }
            }

            override fun onError(error: String?) {
                setUnlikeState()
            }
        })
    }

    /**
     * isSelected is the liked flag that addReactionToStream reads to decide between adding and
     * removing.
     */
    private fun setUnlikeState() {
        streamLikeBtn.isSelected = false
        streamLikeBtn.setBackgroundResource(R.drawable.icn_stream_like)
    }

    private fun setLikedState() {
        streamLikeBtn.isSelected = true
        streamLikeBtn.setBackgroundResource(R.drawable.ic_stream_unlike)
    }

    /**
     * Toggles the reaction. After each write it re-reads the state from the backend rather than
     * flipping the button locally.
     */
    private fun addReactionToStream() {
        if (!streamLikeBtn.isSelected) {
            viewModel.addReactionToTheStream(host.streamID, 0)
            LSFBAdapter.logDownstreamReactedEvent(
                applicationContext,
                host.userID!!,
                liveStreamDTO
            )
            setStateOfReactionButton()
        } else {
            viewModel.removeReactionFromStream(host.streamID)
            setStateOfReactionButton()
        }
    }

    /**
     * Blank input, after trimming, is ignored. The stored count is written as the current size
     * plus one to include the new comment before the comments observer catches up: with 4 comments
     * loaded it writes 5.
     */
    private fun addCommentOnStream() {
        val comment = commentInput!!.text.toString().trim()
        if (comment.isNotEmpty()) {
            viewModel.updateStreamCommentsCountOnFirebase(
                host.streamID!!,
                commentsList!!.size + 1,
                host.userID!!
            )
            viewModel.addCommentOnTheStream(host.streamID, comment)
            commentInput!!.setText("")
            LSFBAdapter.logDownstreamCommentedEvent(
                applicationContext,
                host.userID!!,
                comment,
                liveStreamDTO
            )
        }
    }

    /**
     * Writes the final sizes of the three lists. All three must be non-null here.
     */
    private fun updateCountsOnFirebase() {
        viewModel.updateStreamViewersCountOnFirebase(
            host.streamID!!,
            allViewersList!!.size,
            host.userID!!
        )
        viewModel.updateStreamReactionsCountOnFirebase(
            host.streamID!!,
            reactionsList!!.size,
            host.userID!!
        )
        viewModel.updateStreamCommentsCountOnFirebase(
            host.streamID!!,
            commentsList!!.size,
            host.userID!!
        )
    }

    /**
     * Runs on the first READY only. The started event is logged before hasAlreadyStartedPlaying is
     * set at the end, because the tracker checks that flag. It then registers the user as a viewer
     * and live viewer and subscribes to live viewers, comments, reactions and the host.
     */
    private fun setTheScreenToPlayMode() {
        trackLSStartedPlayingEventIfNotAlready()
        dismissTheProgressDialogIfNotAlready()
        dismissTheRefreshDialogIfNotAlready()
        // commentsEnabled is nullable, so a null value shows no toast; only an explicit false
        // does.
        if (binding.commentsEnabled == false) {
            AlertDialogAndToastUtility.showShortToast(
                this,
                getString(R.string.comments_are_disabled)
            )
        }
        viewModel.addUserIntoViewersList(false, true, host.streamID!!)
        viewModel.addUserIntoLiveViewersList(host.streamID!!)
        viewModel.observeLiveViewersOnList(host.streamID!!)
        viewModel.observeCommentsList(host.streamID!!)
        viewModel.observeReactionsList(host.streamID!!)
        viewModel.observeLiveUserOnList(host.userID!!)
        hasAlreadyStartedPlaying = true
    }

    /**
     * Logs the end event, unsubscribes from every node, removes this user from the live viewers,
     * then writes the final counts.
     */
    private fun stopStreamOnFirebase() {
        LSFBAdapter.logDownstreamEndedEvent(
            applicationContext,
            host.userID!!,
            liveStreamDTO
        )
        viewModel.stopObservingLiveViewersList(host.streamID!!)
        viewModel.removeUserFromLiveViewersList(host.streamID!!)
        viewModel.stopObservingCommentsList(host.streamID!!)
        viewModel.stopObservingReactionsList(host.streamID!!)
        viewModel.stopObservingLiveUserList(host.userID!!)
        viewModel.stopObservingViewersList(host.streamID!!)
        viewModel.stopObservingLiveStreamNode(host.streamID!!, host.userID!!)
        updateCountsOnFirebase()
    }

    private fun doActionOnStreamStop() {
        // The backend teardown is needed only if playback had started, because the viewer
        // registration happens only then. It is done at most once; the local cleanup below runs on
        // every call.
        if (hasAlreadyStartedPlaying && !hasAlreadyStoppedListening) {
            hasAlreadyStoppedListening = true
            stopStreamOnFirebase()
        }
        closeStreamChannels()
        stopUserStatusCheckTimer()
        stopNetworkTimeOutTimerIfNotAlready()
        stopSetupTimeoutTimerIfNotAlready()
        dismissAllDialogs()
    }

    private fun closeStreamChannels() {
        releasePlayer()
    } //endregion

    //region "Stream End Handler"
    private fun doActionOnStreamEndedAutomatically() {
        trackLSCompletedEventIfNotAlready()
        doActionOnStreamStop()
        showStreamEndOverlay()
    }

    /**
     * The setup time ran out before READY. It logs whether an HLS URL was reached, releases the
     * player, stops, and offers a retry message that closes the screen.
     */
    private fun doActionOnStreamSetupTimeout() {
        viewModel.logStreamSetupErrorInfoOnFirebase(host.streamID, didHitHls)
        releasePlayer()
        doActionOnStreamStop()
        showTryAgainDialog()
    }

    private fun doActionOnStreamError() {
        doActionOnStreamStop()
        showErrorMessage()
    }

    private fun trackLSCompletedEventIfNotAlready() {
        if (!hasAlreadyCompletedPlaying) {
            LSFBAdapter.logDownstreamCompletedEvent(
                applicationContext,
                host.userID!!,
                liveStreamDTO
            )
            hasAlreadyCompletedPlaying = true
        }
    }

    /**
     * Does not set any flag itself. It relies on setTheScreenToPlayMode setting
     * hasAlreadyStartedPlaying right after, so the viewed event is logged once.
     */
    private fun trackLSStartedPlayingEventIfNotAlready() {
        if (!hasAlreadyStartedPlaying) {
            LSFBAdapter.logDownstreamViewedEvent(
                applicationContext,
                host.userID!!,
                liveStreamDTO
            )
        }
    }

    /**
     * Posts to the UI thread so timer and backend callbacks can call it, and skips the dialog once
     * the activity is destroyed.
     */
    private fun showErrorMessage() {
        runOnUiThread {
            dismissAllDialogs()
            if (active) {
                AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(
                    this,
                    getString(R.string.msg_something_went_wrong)
                ) { _, _ -> finish() }
            }
        }
    }

    /**
     * Covers the progress overlay and the three lazy dialogs. The network-disconnect dialog is
     * handled separately.
     */
    private fun dismissAllDialogs() {
        dismissTheProgressDialogIfNotAlready()
        dismissTheRefreshDialogIfNotAlready()
        dismissTheRefreshButtonInfoDialogIfNotAlready()
        dismissTryAgainDialogIfNotAlready()
    } //endregion

    //region "Progress Dialog"
    override fun showProgressDialogue() {
        dismissAllDialogs()
        binding.progressDialogMessage.text =
            if (!hasAlreadyStartedPlaying) getString(R.string.retrieving_stream_msg) else getString(
                R.string.buffering_stream_msg
            )
        binding.downstreamProgressDialog.visibility = View.VISIBLE
    }

    private fun dismissTheProgressDialogIfNotAlready() {
        // The progress "dialog" is a layout view toggled between visible and gone.
        binding.downstreamProgressDialog.visibility = View.GONE
    } //endregion

    //region "Refresh Dialog"
    private fun showRefreshDialog() {
        dismissTheRefreshDialogIfNotAlready()
        refreshDialog.show()
    }

    private fun dismissTheRefreshDialogIfNotAlready() {
        if (refreshDialog.isShowing) {
            refreshDialog.dismiss()
        }
    } //endregion

    //region "Try again Dialog"
    private fun showTryAgainDialog() {
        dismissTryAgainDialogIfNotAlready()
        tryAgainDialog.show()
    }

    private fun dismissTryAgainDialogIfNotAlready() {
        if (tryAgainDialog.isShowing) {
            tryAgainDialog.dismiss()
        }
    } //endregion

    //region "Refresh Button Info Dialog"
    private fun showRefreshButtonInfoDialog() {
        dismissTheRefreshButtonInfoDialogIfNotAlready()
        refreshBtInfoDialog.show()
    }

    private fun dismissTheRefreshButtonInfoDialogIfNotAlready() {
        if (refreshBtInfoDialog.isShowing) {
            refreshBtInfoDialog.dismiss()
        }
    } //endregion

    //region "Playback utility"
    private fun startHlsStream() {
        // An empty URL ends the viewing with an error. The same method is reused for retries after
        // player errors and from the refresh dialog.
        if (conferenceHlsUrl.isNotEmpty()) {
            didHitHls = true
            changeUIToHLSMode()
            playerUtility.setHlsUrl(conferenceHlsUrl)
        } else {
            doActionOnStreamError()
        }
    }

    /**
     * Hides the keyboard and the interaction and comment containers while the stream is loading or
     * buffering.
     */
    private fun changeUIToLoadingState() {
        hideKeyboardIfShowing()
        binding.downstreamInteractionContainer.visibility = View.GONE
        binding.downstreamCommentsContainer.visibility = View.GONE
    }

    private fun changeUIToReadyState() {
        binding.downstreamInteractionContainer.visibility = View.VISIBLE
        binding.downstreamCommentsContainer.visibility = View.VISIBLE
    }

    private fun changeUIToHLSMode() {
        hlsVideoView.visibility = View.VISIBLE
    }

    private fun hideKeyboardIfShowing() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(
                INPUT_METHOD_SERVICE
            ) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun releasePlayer() {
        playerUtility.releasePlayer()
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        // Ignored once the setup time has passed without playback ever starting, so late player
        // events cannot revive a screen that already timed out.
        if (isAllowedToResume()) {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    changeUIToLoadingState()
                    showProgressDialogue()
                }
                Player.STATE_READY -> {
                    dismissTheProgressDialogIfNotAlready()
                    dismissTheRefreshDialogIfNotAlready()
                    changeUIToReadyState()
                    // The play-mode setup runs only on the first READY; later READY states after
                    // buffering just restore the UI.
                    if (!hasAlreadyStartedPlaying) setTheScreenToPlayMode()
                }
                Player.STATE_ENDED -> {
                    doActionOnStreamEndedAutomatically()
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        // With the host no longer live, the error is treated as the stream's end. Otherwise a
        // delayed retry is scheduled instead of failing at once.
        if (isAllowedToResume()) {
            showProgressDialogue()
            stopUserStatusCheckTimer()
            if (!liveStatusUtility.isUserLive()) {
                //User is not live
                doActionOnStreamEndedAutomatically()
            } else {
                startErrorTimer()
            }
        }
    }

    private fun startErrorTimer() {
        // Runs once on the utility's timer thread and moves to the UI thread. With no network the
        // stream fails with an error; a host that is no longer live ends it; otherwise HLS is
        // started again.
        liveStatusUtility.scheduleSingleTask(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (NetworkUtility.isNetworkAvailable(applicationContext)) {
                        if (!liveStatusUtility.isUserLive()) {
                            //User is not live
                            doActionOnStreamEndedAutomatically()
                        } else {
                            startHlsStream()
                        }
                    } else {
                        doActionOnStreamError()
                    }
                }
            }
        })
    }

    /**
     * Not started and timeout not passed gives true; timeout passed and not started gives false;
     * once playback has started it is always true.
     */
    private fun isAllowedToResume() = !hasTheSetupTimePassed || hasAlreadyStartedPlaying
    //endregion

    //region "Utility"
    private fun startSetupTimeoutTimer() {
        // Fires once after 18 seconds on the timer thread. It marks the setup time as passed and,
        // if playback never reached READY, runs the timeout path.
        setupTimeoutTimer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    hasTheSetupTimePassed = true
                    if (!hasAlreadyStartedPlaying) doActionOnStreamSetupTimeout()
                }
            }
        }, setupTimeoutInterval)
    }

    private fun stopSetupTimeoutTimerIfNotAlready() = setupTimeoutTimer.stop()

    private fun networkChecker() = NetworkUtility.isNetworkAvailable(this)

    /**
     * Supplies the comment input field for CommentInputProvider.
     */
    override fun commentInput() = binding.addCommentInput

    private fun onEnd() {
        runOnUiThread {
            if (!liveStatusUtility.isUserLive() && !networkDisconnectDialog!!.isShowing) {
                doActionOnStreamEndedAutomatically()
            }
        }
    }

    private fun stopUserStatusCheckTimer() = liveStatusUtility.stopScheduledTimer()

    /**
     * Stops any pending status-check retry first, so it cannot restart the stream a second time
     * alongside this one.
     */
    private fun fallbackToHLS() {
        stopUserStatusCheckTimer()
        startHlsStream()
    }

    override fun onNetworkConnected() {
        // Acts only when the disconnect dialog is up: it dismisses the dialog and cancels the
        // pending timeout.
        if (networkDisconnectDialog != null && networkDisconnectDialog!!.isShowing) {
            dismissNetworkNotAvailableDialogIfNotAlready()
            stopNetworkTimeOutTimerIfNotAlready()
        }
    }

    override fun onNetworkDisconnected() {
        // The dialog-showing guard stops repeated disconnect events from starting extra timers. If
        // the dialog is still showing when networkDisconnectionThreshold elapses, the stream stops
        // with a network error.
        if (networkDisconnectDialog != null && !networkDisconnectDialog!!.isShowing) {
            showNetworkNotAvailableDialog()
            networkTimeoutTimer = Timer("Waiting For network to reconnect", false)
            networkTimeoutTimer?.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        if (networkDisconnectDialog != null && networkDisconnectDialog!!.isShowing) {
                            dismissNetworkNotAvailableDialogIfNotAlready()
                            doActionOnNoNetworkAvailable()
                        }
                    }
                }
            }, networkDisconnectionThreshold)
        }
    }

    private fun stopNetworkTimeOutTimerIfNotAlready() =
        networkTimeoutTimer?.let {
            it.stop()
        }

    /**
     * Stops the stream and shows a message whose button closes the activity.
     */
    fun doActionOnNoNetworkAvailable() {
        doActionOnStreamStop()
        showNetworkErrorMessage()
    }

    private fun showNetworkErrorMessage() {
        AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(
            this,
            getString(R.string.error_network_unavailable_ls)
        ) { _, _ -> finish() }
    }

    fun dismissNetworkNotAvailableDialogIfNotAlready() {
        if (networkDisconnectDialog != null && networkDisconnectDialog!!.isShowing) {
            networkDisconnectDialog!!.dismiss()
        }
    }

    //endregion

    //region "Multi Stream Text Provider"

    override fun customFirstPredicate(): String {
        // These strings fill in the switch-stream prompt built by MultipleStreamTextProvider in
        // showDialog.
        return getString(R.string.custom_first_predicate)
    }

    override fun followingFirstPredicate(): String {
        return getString(R.string.following_first_predicate)
    }

    override fun coHostFirstPredicate(): String {
        return getString(R.string.cohost_first_predicate)
    }

    override fun viewerSecondPart(): String {
        return getString(R.string.viewer_second_part)
    }

    override fun coHostSecondPart(): String {
        return getString(R.string.cohost_second_part)
    }

    override fun hostSecondPart(): String {
        return getString(R.string.host_second_part)
    }

    //endregion
}

/**
 * Builds a new drawable from the constant state and mutates it, so later color filters do not
 * change other drawables loaded from the same resource. Throws when the drawable has no constant
 * state.
 */
private fun deepCopy(drawable: Drawable): Drawable {
    return drawable.constantState?.newDrawable()?.mutate()
        ?: throw RuntimeException("Called on null Drawable!")
}

private fun toGrayScale(drawable: Drawable): Drawable {
    // SRC_IN replaces every colored pixel of the copy with the fixed gray while keeping the icon's
    // alpha shape.
    return deepCopy(drawable).apply { setColorFilter(0xFF888888.toInt(), PorterDuff.Mode.SRC_IN) }
}

private fun setButtonEnabled(button: ImageButton, enabled: Boolean, icon: Int) {
    // Enabled buttons get the original icon on the white-border background. Disabled ones get a
    // gray copy of the icon on the grey-border background. A missing icon stays null.
    button.isEnabled = enabled
    val drawable = ResourcesCompat.getDrawable(button.resources, icon, null)
    val bkgEnabled =
        ResourcesCompat.getDrawable(button.resources, R.drawable.stream_white_border_bkg, null)
    val bkgDisabled =
        ResourcesCompat.getDrawable(button.resources, R.drawable.stream_grey_border_bkg, null)

    val iconDrawable = if (enabled) drawable else drawable?.let { toGrayScale(it) }
    val buttonBkg = if (enabled) bkgEnabled else bkgDisabled
    button.setImageDrawable(iconDrawable)
    button.background = buttonBkg
}
