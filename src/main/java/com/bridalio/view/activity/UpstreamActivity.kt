/*
 * Runs a live broadcast screen for either a host or a co-host. It checks camera and microphone
 * permissions, asks the view model to start streaming under one stream ID, and then reacts to the
 * StreamCallback events the view model emits: going live, attaching video, reporting errors and
 * handling the end of the stream. For a host, a connection first writes the live information to
 * Firebase and shows a countdown dialog until the channel is set up; only then are push
 * notifications sent and cloud functions triggered. A custom-group stream first calls a cloud
 * function, with retries, and waits for its reported progress to reach a threshold before
 * starting. The flags hasLiveStreamStarted and hasLiveStreamStopped are shared by the start, end,
 * error and network-loss paths, and they keep most of the one-time side effects from running
 * twice. After the end, the host either saves the stream under a title, which updates Firebase and
 * uploads a thumbnail, or discards it before the activity finishes.
 */
package com.bridalio.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.amazonaws.ivs.broadcast.ImageStageStream
import com.amazonaws.ivs.broadcast.Stage
import com.example.livestream.R
import com.example.livestream.databinding.StreamViewBinding
import com.example.livestream.databinding.UiActivityUpstreamBinding
import com.bridalio.customviews.DialogueWithProgress
import com.bridalio.customviews.LSProgressDialog
import com.bridalio.customviews.TimerView
import com.bridalio.listener.FirebaseResponseListener
import com.bridalio.listener.LSNetworkStateListener
import com.bridalio.misc.LSAppPreference
import com.bridalio.model.comments.CommentDTO
import com.bridalio.model.upstream.CommissionedUser
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.model.upstream.StreamCallback
import com.bridalio.model.upstream.UserGroup
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.AlertDialogAndToastUtility
import com.bridalio.utilities.CrashLogHelper
import com.bridalio.utilities.LSDateUtility
import com.bridalio.utilities.LSFirebaseUtility
import com.bridalio.utilities.LSGeneralUtility
import com.bridalio.utilities.NetworkUtility
import com.bridalio.utilities.TimerUtility
import com.bridalio.utilities.stop
import com.bridalio.utilities.toggleComments
import com.bridalio.view.adapter.LiveCommentsRVAdapter
import com.bridalio.viewmodel.UpstreamViewModel
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.suke.widget.SwitchButton
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * Serves as click listener, network-state listener, comments-switch listener and comment-input
 * provider at once, so each callback below has to check which view or state it is handling.
 */
class UpstreamActivity : StreamBaseActivity(),
    View.OnClickListener,
    LSNetworkStateListener,
    CompoundButton.OnCheckedChangeListener,
    CommentInputProvider {
    /**
     * PERMISSIONS_REQUEST_CODE is sent by requestPermissions and matched again in
     * onRequestPermissionsResult. The threshold is both the progress value at which
     * observeCloudFunctionsProgress starts the upstream and the divisor that scales the dialog's
     * bar.
     */
    companion object {
        //Camera permissions request code.
        private const val PERMISSIONS_REQUEST_CODE = 1

        //Threshold percentage
        private const val THRESHOLD_VALUE_FOR_CLOUD_FUNCTION = 70.0
    }

    /**
     * The factory receives the host extra read from the intent, so the view model can only be
     * built once the intent exists, which is on first access.
     */
    private val viewModel: UpstreamViewModel by viewModels {
        UpstreamViewModel.provideFactory(host, this, application)
    }
    /**
     * The first read of binding inflates the layout through setContentView. In onCreate that read
     * comes from the videoView access. It also resolves isCoHostStream and isMultiBroadcast, which
     * creates the view model and reads the co_hosts extra.
     */
    private val binding: UiActivityUpstreamBinding by lazy {
        val binding =
            DataBindingUtil.setContentView<UiActivityUpstreamBinding>(
                this,
                R.layout.ui_activity_upstream
            )
        binding.isCoHostStream = isCoHostStream
        binding.isMultiBroadcast = isMultiBroadcast
        binding
    }

    /**
     * hasLiveStreamStarted becomes true only at the end of onLive. hasLiveStreamStopped is set by
     * onDestroy, showErrorMessage and doActionOnEnd, and it blocks later error and network-loss
     * teardowns.
     */
    private var hasLiveStreamStarted = false
    private var hasLiveStreamStopped = false

    /**
     * Assigned in setupUI. Any read before onCreate has run setupUI throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var overlayReactionsCount: TextView
    private lateinit var overlayCommentsCount: TextView
    private lateinit var overlayViewsCount: TextView
    /**
     * These views come lazily from binding, so the first use of any of them also inflates the
     * layout if that has not happened yet.
     */
    private val switchCameraBtn: ImageButton by lazy { binding.switchCamera }
    private val startStreamButton: Button by lazy { binding.broadcastButton }
    private val endStreamButton: Button by lazy { binding.streamEndBtn }
    private val streamIndicators: RelativeLayout by lazy { binding.streamIndicators }
    private val streamDuration: TimerView by lazy { binding.streamDuration }

    //Dialogue to show while the stream is starting or ending
    private var progressDialog: LSProgressDialog? = null

    /**
     * conferenceTitle holds the title saved with the stream and is checked for emptiness on
     * finish. streamStatusSwitch decides whether the stream is saved or discarded.
     */
    private lateinit var conferenceTitle: EditText
    private lateinit var streamStatusSwitch: SwitchButton
    /**
     * Fixed on first access as memberId, an underscore and the current millisecond time. It is
     * reused as both the conference ID and the alias in push notifications.
     */
    private val conferenceAlias: String by lazy {
        memberId + "_" + System.currentTimeMillis()
    }
    /**
     * A co-host takes the host's stream ID. A host gets a new entry created with status 0 and
     * duration 0. recentStreamID is only assigned from a call that reads streamID first, so it
     * still holds its initial value when this initializer runs. Every later Firebase read and
     * write uses this single value.
     */
    private val streamID: String by lazy {
        host?.streamID ?: viewModel.addLiveStreamInformationOnFirebase(
            recentStreamID = recentStreamID,
            streamStatus = 0,
            streamTotalDuration = 0,
            inGroup = groupToStreamTo,
            isMulti = isMultiBroadcast
        )
    }

    /**
     * Holds the follower IDs joined by commas. The "add" and "delete" following cloud functions
     * are triggered only when it is not blank.
     */
    private var followingsStr: String = ""
    private val videoView: StreamViewBinding by lazy { binding.upstreamStreamView }
    /**
     * A single java.util.Timer that saveThumbnail is scheduled on, 5 seconds after going live. A
     * cancelled Timer cannot accept new tasks, so after cancel the thumbnail cannot be rescheduled
     * on it.
     */
    private val thumbnailSavingTimer: Timer by lazy {
        Timer()
    }
    /**
     * Used as the author key for live status, tooltips and comment toggling, and to find this
     * member's tile in the co-host list.
     */
    private val memberId: String by lazy { viewModel.memberId }

    //Tracks whether the thumbnail saving timer has executed or not
    private var hasTimerExecuted = false
    /**
     * The retry chain passes this down, decremented once per call. Starting at 3, the calls run
     * with 2, 1 and 0 attempts left, so failures give three calls in total before the error
     * dialog.
     */
    private var maximumNumberOfRetriesForCloudFunction = 3
    /**
     * areFirebaseObserversAttached guards startObservingNodesOnFirebase.
     * areViewModelObserversAttached makes onStart attach observers only once and refresh on later
     * starts.
     */
    private var areFirebaseObserversAttached = false
    private var areViewModelObserversAttached = false

    //Dialogue that shows the progress of setting up a custom group stream
    private val progressPercentageDialog: DialogueWithProgress by lazy {
        // Starts at zero percent and cannot be cancelled. It is dismissed when the cloud-function
        // progress reaches the threshold, or by showProgressDialogue and showErrorMessage.
        val dialog = DialogueWithProgress(this)
        dialog.updateProgress(0.0f)
        dialog.setCancelable(false)
        dialog
    }

    //Group to which a live stream of custom group is to be done
    private val groupToStreamTo by lazy {
        // A null value means the stream is for followers, and isFollowingStream, getGroupId and
        // getGroupName all branch on it.
        intent.getSerializableExtra("GROUP_SELECTED_FOR_LIVESTREAM") as UserGroup?
    }

    /**
     * Filled by addStreamLiveInformationOnFirebase after the connection. It is then passed to the
     * status update and to the ended-at update of a custom-group stream.
     */
    private var recentStreamID: String =
        ""     //String that holds the recentStreamID key, from where a recent reference will be fetched

    //Permission variables
    private var mPermissionsGranted = true
    /**
     * mPermissionsGranted stays true until requestPermissions replaces it with the real check of
     * these two permissions. onRequestPermissionsResult can change it again.
     */
    private val mRequiredPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    )
    /**
     * Makes the system permission dialog appear at most once per activity instance. Later onResume
     * calls only re-check the grant.
     */
    private var hasRequestedPermissions = false

    //Dialogue that shows up while the HLS stream is being set up
    private lateinit var settingHLSStreamDialog: LSProgressDialog
    /**
     * Must stay declared above settingUpHLSStreamTimer, because property initializers run in
     * declaration order and the timer reads this value when it is constructed.
     */
    private var settingHLSWaitTime = 30000L

    /**
     * Holds the member IDs of the co_hosts extra, or null when that extra is absent. It is sent
     * with custom-group notifications and with the cloud-function call.
     */
    private val coHostIds by lazy {
        coHosts?.map {
            it.memberId
        }?.toTypedArray()
    }

    /**
     * Read from the "co_hosts" extra. It is passed to updateStatusToLive and decides
     * isMultiBroadcast through coHostIds.
     */
    private val coHosts by lazy {
        intent.getSerializableExtra("co_hosts") as Array<CommissionedUser>?
    }

    /**
     * Read from the "host_ibo" extra. Its streamID, when present, becomes this screen's streamID,
     * and startCoHostStream requires it to be non-null.
     */
    private val host by lazy {
        intent.getSerializableExtra("host_ibo") as LiveUserDTO?
    }

    /**
     * Taken from the view model. It selects the co-host or host branch of almost every method
     * here.
     */
    private val isCoHostStream by lazy { viewModel.isCoHostStream }

    /**
     * Wraps the network strength bar. It is updated by StreamHealth callbacks and stopped in
     * endForHost.
     */
    private val networkStrengthUtility by lazy {
        val networkStrengthBar: ImageView = binding.networkStrengthBar
        NetworkStrengthUtility(networkStrengthBar)
    }

    private val coHostAdapter by lazy { viewModel.coHostAdapter }

    /**
     * Built with the host extra. A co-host uses it to check for the end of the stream, and a host
     * uses it to refresh its live-user timestamp.
     */
    private val timerUtility by lazy { TimerUtility(host) }

    /**
     * True only when the co_hosts extra has at least one entry. A missing extra or an empty array
     * gives false.
     */
    private val isMultiBroadcast by lazy {
        coHostIds?.isNotEmpty() ?: false
    }

    /**
     * Starts true. For a co-host it follows the liveStream value, and changeScreenStateToStreaming
     * applies it to binding when going live.
     */
    private var commentsEnabled = true

    /**
     * A host waits for the start button. A co-host starts right away from onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the adapter reads videoView and therefore binding, which sets the content view.
        // This has to happen before the findViewById calls in setupUI.
        videoView.coHostList.adapter = coHostAdapter
        setupUI()
        setupRV()
        initializeNetworkNotAvailableDialog()

        if (isCoHostStream) {
            startCoHostStream()
        }
    }

    /**
     * If permissions are missing, requestPermissions shows the dialog and mPermissionsGranted is
     * false. startUpstream then runs later from onRequestPermissionsResult instead of here.
     */
    private fun startCoHostStream() {
        requestPermissions()
        showProgressDialogue()
        if (mPermissionsGranted) startUpstream()
        // Both observers need the host extra, and the !! throws if it is missing.
        viewModel.observeLiveUserOnFirebase(host?.userID!!)
        viewModel.observeLiveStreamOnFirebase(host!!)
    }

    /**
     * The first start attaches every observer once. Later starts, for example after returning from
     * the background, only ask for a refresh.
     */
    override fun onStart() {
        super.onStart()
        if (!areViewModelObserversAttached) {
            observeViewModel()
            areViewModelObserversAttached = true
        } else {
            viewModel.performForcedRefresh()
        }
    }

    /**
     * The network observer is created on every resume and disposed in onPause, so network
     * callbacks arrive only while the activity is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        NetworkUtility.createAndSubscribeToNetworkObserver(this)
        requestPermissions()
    }

    override fun onPause() {
        super.onPause()
        NetworkUtility.safelyDisposeNetworkObserver()
    }

    /**
     * The stopped flag is set before anything else so that error and network teardown paths no
     * longer act. The live-user updater is stopped only if the stream went live.
     */
    override fun onDestroy() {
        hasLiveStreamStopped = true
        if (hasLiveStreamStarted) {
            stopUpdatingLiveUserUpdatedTime()
        }
        thumbnailSavingTimer.cancel()
        super.onDestroy()
    }

    /**
     * Click listeners for Upstream Activity
     */
    override fun onClick(view: View) {
        // Click dispatch by view id. The delete button's tag is cast to CommentDTO, so any view
        // with that id must carry a comment as its tag.
        when {
            view.id == switchCameraBtn.id -> viewModel.flipCamera()
            view.id == startStreamButton.id -> {
                showProgressDialogue()
                // A follower stream starts at once. A custom-group stream first runs the
                // cloud-function setup, and startUpstream is called once its progress reaches the
                // threshold.
                if (isFollowingStream()) startUpstream() else startSettingUpCustomGroupStream()
            }
            view.id == endStreamButton.id -> {
                // A co-host stops and leaves at once. A host only requests the end here, and the
                // end overlay appears later when the StreamEnded callback reaches doActionOnEnd.
                if (isCoHostStream){
                    endForCoHost()
                } else {
                    stopUpstream()
                    videoView.hostVideoView.removeAllViews()
                }
            }
            view.id == finishButton?.id -> {
                doActionOnFinish()
            }
            view.id == commentSendBtn?.id -> {
                addCommentOnStream()
            }
            view.id == R.id.comment_delete_btn -> {
                deleteCommentFromStream(view.tag as CommentDTO)
            }
        }
    }

    @Deprecated("Deprecated in super")
    override fun onBackPressed() {
        // The stream is ended before super finishes the activity. From the back button, a host
        // stream is saved, under a default title when none was typed.
        if (hasLiveStreamStarted) {
            // If the stream never went live, none of these branches run and super simply closes
            // the screen, with no Firebase writes.
            if(isCoHostStream) {
                endForCoHost()
            } else if (!hasLiveStreamStopped) {
                endForHost(isBackPressed = true)
            } else if (conferenceTitle.text.toString().isEmpty()) {
                setDefaultTitleAndSaveStream()
            } else {
                doActionOnFinish()
            }
        }
        super.onBackPressed()
    }

    /**
     * Ends this member's broadcast and finishes without showing the save overlay.
     */
    private fun endForCoHost() {
        stopUpstream()
        finish()
    }

    /**
     * The thumbnail timer is cancelled before Firebase is updated, so no frame is captured after
     * the end. With isBackPressed the stream is saved under a default title that replaces any
     * typed title. Otherwise the overlay lets the user decide.
     */
    private fun endForHost(isBackPressed:Boolean) {
        cancelThumbnailTimerIfNotAlready()
        stopUpstreamOnFirebase()
        networkStrengthUtility.stopBlinkingNetworkStrengthIndicator()

        dismissTheProgressDialogIfNotAlready()
        if (isBackPressed){
            setDefaultTitleAndSaveStream()
            stopUpstream()
        }else{
            showStreamEndOverlay()
        }
    }

    /**
     * Fills fields inherited from StreamBaseActivity with views from the inflated layout. The HLS
     * dialog is created here because settingUpHLSStreamTimer shows it later.
     */
    private fun setupUI() {
        streamEndOverlay = findViewById(R.id.upstream_end_overlay)

        finishButton = findViewById(R.id.upstream_button_finish)
        streamStatusSwitch = findViewById(R.id.status_switch)
        viewersCount = findViewById(R.id.stream_viewers_count)
        commentsInputContainer = findViewById(R.id.comments_input_container)
        commentSendBtn = findViewById(R.id.add_comment_send)
        commentInput = findViewById(R.id.add_comment_input)
        commentsRecyclerView = findViewById(R.id.upstream_comments_list)
        reactionsCount = findViewById(R.id.stream_liked_count)
        overlayReactionsCount = findViewById(R.id.overlay_reactions_count)
        overlayCommentsCount = findViewById(R.id.overlay_comments_count)
        overlayViewsCount = findViewById(R.id.overlay_views_count)
        conferenceTitle = findViewById(R.id.upstream_title)
        settingHLSStreamDialog = LSProgressDialog(this)
        settingHLSStreamDialog.setCancelable(false)
        setListeners()
    }

    private fun setListeners() {
        // Inside with, this is the activity seen as a View.OnClickListener. The checked-change
        // listener needs the explicit label because it requires the
        // CompoundButton.OnCheckedChangeListener type.
        with(this as View.OnClickListener) {
            switchCameraBtn.setOnClickListener(this)
            startStreamButton.setOnClickListener(this)
            endStreamButton.setOnClickListener(this)
            finishButton?.setOnClickListener(this)
            commentSendBtn?.setOnClickListener(this)
            binding.commentsEnableDisable.setOnCheckedChangeListener(this@UpstreamActivity)
        }
    }

    /**
     * This method initializes the RecyclerView and its adapter
     */
    override fun initRVAdapter() {
        // The third argument is true only for a host. The activity is also passed as the last
        // argument.
        liveCommentsRVAdapter =
            LiveCommentsRVAdapter(
                this, commentsList,
                !isCoHostStream,
                this
            )
    }

    /**
     * Shows overlay at the end of the stream
     */
    override fun showStreamEndOverlay() {
        // A co-host first swaps to the downstream layout of the overlay. A null list turns into
        // the text "null" through size.toString().
        if (isCoHostStream){
            configureDownStreamOverlay()
        }
        super.showStreamEndOverlay()
        stopUpdatingLiveUserUpdatedTime()
        commentsInputContainer?.visibility = View.INVISIBLE
        overlayReactionsCount.text = reactionsList?.size.toString()
        overlayCommentsCount.text = commentsList?.size.toString()
        overlayViewsCount.text = allViewersList?.size.toString()
    }

    /**
     * Hides the host part of the overlay and shows the co-host message. Its finish button goes
     * through onBackPressed, which for a started co-host ends and finishes.
     */
    private fun configureDownStreamOverlay() {
        streamEndOverlay?.run {
            findViewById<View>(R.id.upstream_overlay).visibility = View.GONE
            findViewById<View>(R.id.downstream_overlay).apply {
                visibility = View.VISIBLE
                findViewById<TextView>(R.id.downstream_end_msg).text = getString(R.string.downstream_end_msg_co_host)
            }
            findViewById<Button>(R.id.downstream_button_finish).setOnClickListener {
                onBackPressed()
            }
        }
    }

    /**
     * Changes the startStream and needed views visible
     * on the screen when user is live
     */
    private fun changeScreenStateToStreaming() {
        // Wrapped in runOnUiThread because it is reached from stream callbacks. The timer and the
        // notifying banner are for the host only, and the banner only for custom groups.
        runOnUiThread {
            streamIndicators.visibility = View.VISIBLE
            switchCameraBtn.visibility = View.VISIBLE
            startStreamButton.visibility = View.GONE
            if (shouldShowTooltip()) {
                showTooltip()
            }
            binding.setCommentsEnabled(commentsEnabled)
            if (!commentsEnabled) {
                AlertDialogAndToastUtility.showShortToast(this, getString(R.string.comments_are_disabled))
            }
            dismissTheProgressDialogIfNotAlready()
            if (!isCoHostStream) {
                streamDuration.startTimer()

                if (isFollowingStream()) {
                    binding.notifyingUsersTimer.visibility = View.GONE
                } else {
                    binding.notifyingUsersTimer.visibility = View.VISIBLE
                    startNotifyingUsersTimer()
                }
            }
        }
    }

    /**
     * To initialize or show the progressDialog
     */
    override fun showProgressDialogue() {
        // Closes the percentage dialog first so the two dialogs never show together. A new dialog
        // is shown before setMessage sets its text.
        dismissTheProgressPercentageIfNotAlready()
        progressDialog = LSProgressDialog(this)
        progressDialog?.run {
            setCancelable(false)
            show()
            setMessage(getString(R.string.starting_stream_msg))
        }

    }

    /**
     * Dismisses whatever progress dialog is showing before replacing the reference, so the old
     * dialog is not left on screen.
     */
    private fun showDialogue(message: String) {
        runOnUiThread {
            dismissTheProgressDialogIfNotAlready()
            progressDialog = LSProgressDialog(this)
            progressDialog?.run {
                setCancelable(false)
                show()
                setMessage(message)
            }
        }

    }

    /**
     * To dismiss the progress dialog and
     * remove the message
     */
    private fun dismissTheProgressDialogIfNotAlready() {
        // isShowing is read only after the null check, so the !! is reached only with a non-null
        // dialog.
        if (progressDialog != null && progressDialog?.isShowing!!){
            progressDialog?.dismiss()
        }
    }

    /**
     * To show the progress dialog
     * while the HLS stream is being set up
     */
    private fun showSettingHLSStreamTimer() {
        // The dialog is shown first, and the timer's ticks then overwrite its message once per
        // second.
        showSettingUpHlsStreamDialog()
        settingUpHLSStreamTimer.start()
    }

    /**
     * Shows the HLS stream setup dialog
     */
    private fun showSettingUpHlsStreamDialog() {
        settingHLSStreamDialog.show()
    }

    /**
     * Cancels the HLS stream setup timer and dismisses its dialog
     */
    private fun dismissSettingUpHLSStreamTimer() {
        cancelSettingHlsStreamTimer()
        if (settingHLSStreamDialog.isShowing) {
            settingHLSStreamDialog.dismiss()
        }
    }

    /**
     * Cancels the HLS stream setup timer
     */
    private fun cancelSettingHlsStreamTimer() {
        settingUpHLSStreamTimer.cancel()
    }

    /**
     * Timer that shows dialog while waiting for HLS URL to be created
     */
    private val settingUpHLSStreamTimer = object : CountDownTimer(settingHLSWaitTime, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(p0: Long) {
            // The remaining whole seconds choose the message: 23 and up, 15 to 22, 7 to 14, and
            // below 7. For example, 20999 ms gives 20, so the second message is shown with 20
            // seconds.
            val seconds = p0 / 1000
            val msg =
                if (seconds >= 23) getString(R.string.creating_broadcast) else if (seconds >= 15) getString(
                    R.string.setting_up_broadcast
                ) else if (seconds >= 7) getString(R.string.generating_viewer_list) else getString(
                    R.string.preparing_broadcast_for_access
                )
            settingHLSStreamDialog.setMessage("$msg\n${getString(R.string.please_wait_x_seconds, seconds)}")
        }

        // If no ChannelSetup callback cancelled the timer within the 30 seconds, the host still
        // proceeds as live through the same guarded start routine.
        override fun onFinish() {
            removeAwsHlsObserver()
            dismissSettingUpHLSStreamTimer()
            doActionOnStreamingStartedIfNotAlready()
        }

    }

    /**
     * To initialize the progressPercentage dialog to setup stream
     */
    private fun initializeProgressPercentage() {
        // Shows the dialog before setting its message. The bar stays at the zero set when the
        // dialog was created until progress arrives.
        progressPercentageDialog.show()
        progressPercentageDialog.setMessage(getString(R.string.setting_up_stream_msg))
    }

    /**
     * To dismiss the progress percentage dialog
     * if previously it was not dismissed
     */
    private fun dismissTheProgressPercentageIfNotAlready() {
        if (progressPercentageDialog.isShowing) {
            progressPercentageDialog.dismiss()
        }
    }

    /**
     * Its length is read from getTheCountDownTime on first access. The timer only hides the banner
     * when it finishes and does nothing on ticks.
     */
    private val notifyingUsersTimer by lazy {
        object : CountDownTimer(getTheCountDownTime(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                binding.notifyingUsersTimer.visibility = View.GONE
            }
        }
    }

    //===================================================================================================
    // FIREBASE OBSERVER METHODS
    //===================================================================================================
    /**
     * Observers for anybody viewing the stream
     */
    override fun observeViewModel() {
        // The observers are attached before the forced refresh, so the refreshed values reach
        // them. The liveUser and liveStream observers are added only for a co-host.
        observeViewersLiveData()
        observeCommentsLiveData()
        observeReactionsLiveData()
        observeFollowersViewModel()
        if (isCoHostStream) observeLiveUserAndStream()
        viewModel.performForcedRefresh()
        // Drives the stream's lifecycle. Each callback type below maps to one step of starting,
        // updating or ending.
        viewModel.streamingCallbacks.observe (this) {
            when (it) {
                is StreamCallback.ChannelSetup -> {
                    // Cancelling the HLS timer keeps its onFinish from running. The start routine
                    // checks hasLiveStreamStarted, so the channel callback and the timer cannot
                    // both start notifications.
                    dismissSettingUpHLSStreamTimer()
                    doActionOnStreamingStartedIfNotAlready()
                    viewModel.writeChannelData(streamID, it.channelDTO)
                }
                is StreamCallback.CoHostCount -> {
                    // The list is shown first. A count of 0 hides it, 1 uses a single column and 2
                    // a two-column grid. Any other count keeps the current layout manager.
                    videoView.coHostList.visibility =  View.VISIBLE
                    when (it.count) {
                        0 ->  {
                            videoView.coHostList.visibility =  View.GONE
                        }
                        1 -> {
                            videoView.coHostList.layoutManager = LinearLayoutManager(this)
                        }
                        2 -> {
                            videoView.coHostList.layoutManager = GridLayoutManager(this, 2)
                        }
                    }
                }
                is StreamCallback.ConnectedState -> {
                    // Any state except DISCONNECTED counts as connected here. A co-host goes live
                    // at once, while a host records the stream and waits on the HLS countdown.
                    if (it.state == Stage.ConnectionState.DISCONNECTED) return@observe

                    dismissTheProgressDialogIfNotAlready()
                    if (isCoHostStream) onLive()
                    else {
                        addStreamLiveInformationOnFirebase()
                        // To show progress while the broadcast is being set up
                        showSettingHLSStreamTimer()
                    }
                }
                is StreamCallback.HostStream -> {
                    if (isCoHostStream) {
                        // Takes the host's image stream. Only a stream that exists and is not
                        // muted is attached, and anything else ends the broadcast with the error
                        // dialog.
                        val imageStream = it.participant.streams.find { stream ->
                            stream is ImageStageStream
                        }
                        if (imageStream != null && imageStream.muted.not()) {
                            viewModel.attachRemoteStream(videoView.hostVideoView as ViewGroup, it.participant)
                            return@observe
                        }
                        showErrorMessage()
                    }
                }
                is StreamCallback.MyStreamUpdated -> {
                    // A co-host adds its own participant to the co-host grid. A host attaches its
                    // local preview to the main video view.
                    if (isCoHostStream) {
                        viewModel.addCoHost(it.participant)
                    } else {
                        viewModel.attachLocalStream(videoView.hostVideoView as ViewGroup)
                    }
                }
                is StreamCallback.StreamEnded -> {
                    // Both host and co-host end through endForHost with isBackPressed false, which
                    // shows the overlay.
                    doActionOnEnd()
                }
                is StreamCallback.StreamError -> {
                    showErrorMessage()
                }
                is StreamCallback.StreamSaved -> {
                    // Writes the recording and thumbnail URLs for this streamID, then closes the
                    // dialog and finishes.
                    viewModel.addRecordedStreamAndThumbnailUrlOnFirebase(streamID, it.recordedStreamDTO)
                    doActionOnSavingStream()
                }
                is StreamCallback.HostLeft -> {
                    // Stops this member's upstream and shows the co-host end overlay.
                    forceEndForCoHost()
                }
                is StreamCallback.StreamHealth -> {
                    // Updates the strength bar from the reported health value.
                    networkStrengthUtility.invalidateNetworkStrength(it.health)
                }
                null -> {}
            }
        }
        // Keeps the callback processor active
        viewModel.streamingCallbackProcessor.observe(this) { }

        // Finds this member's tile by taking the child view at the adapter's index for memberId,
        // and counts it as available when the tile has children. This relies on the children's
        // order matching the adapter's order.
        viewModel.failSafeCallback.observe(this) {
            val isCoHostVideoAvailable = if (coHostAdapter.containsCoHost(memberId)) {
                val view = videoView.coHostList.children.toList()[coHostAdapter.getCoHostIndex(memberId)]
                (view as ViewGroup).childCount > 0
            } else {
                false
            }
            // The error path runs if the main video view is empty, or if this member has no filled
            // tile in the co-host list.
            if (videoView.hostVideoView.childCount == 0 || isCoHostVideoAvailable.not()) {
                showErrorMessage()
            }
        }
    }

    private fun observeReactionsLiveData() {
        // A null emission keeps the previous list, but the count is still refreshed.
        viewModel.reactionsLiveData.observe(this, Observer { newReactionsList ->
            if (newReactionsList != null) {
                reactionsList = newReactionsList
            }
            updateReactionsCount()
        })
    }

    /**
     * Observers that identify if followers exist
     */
    private fun observeFollowersViewModel() {
        // A null or empty list keeps the previous string. For example, followers with IDs a and b
        // first build "a,b,", and the trailing comma is then cut to give "a,b".
        viewModel.followersLiveData!!.observe(this, Observer {
            if (it != null && it.isNotEmpty()) {
                followingsStr = ""
                for (follower in it) followingsStr += follower.userId + ","
                if (followingsStr[followingsStr.length - 1] == ',')
                    followingsStr = followingsStr.substring(0, followingsStr.length - 1)
            }
        })
    }

    /**
     * Observers when comments are added to the stream
     */
    private fun observeCommentsLiveData() {
        // A null emission keeps the previous comments, while the list view is still refreshed.
        viewModel.commentsLiveData.observe(this, Observer { newCommentsList ->
            newCommentsList?.let { commentsList = it }
            updateCommentsRV()
        })
    }

    /**
     * Observers how many viewers exists and their information
     */
    private fun observeViewersLiveData() {
        // Current viewers drive the live count. All viewers are only stored, for the totals
        // written and shown at the end.
        viewModel.currentViewersLiveData.observe(this, Observer {
            if (it != null) {
                liveViewersList = it
                updateViewersCount()
            }
        })
        viewModel.allViewersLiveData.observe(this, Observer {
            if (it != null) {
                allViewersList = it
            }
        })
    }

    //Observer method to keep track of the progress of the cloud function setting up a custom group stream
    private fun observeCloudFunctionsProgress() {
        // Below the threshold the value is rescaled: 35 gives 35/70 = 0.5, shown as 50 percent. At
        // 70 or above, observing stops, the dialog closes and the upstream starts.
        viewModel.progressLiveData.observe(this, Observer {
            it?.let {
                if (it >= THRESHOLD_VALUE_FOR_CLOUD_FUNCTION) {
                    //Stop observing
                    viewModel.stopObservingProgressOfCloudFunction(streamID)
                    dismissTheProgressPercentageIfNotAlready()
                    startUpstream()
                } else {
                    val progress = (it / THRESHOLD_VALUE_FOR_CLOUD_FUNCTION)
                    progressPercentageDialog.updateProgress((progress * 100).toFloat())
                }
            }
        })
    }

    private fun observeLiveUserAndStream() {
        // Hands each non-null live-user value to timerUtility, which uses it while checking
        // whether the host's stream is still active.
        viewModel.liveUser.observe(this, Observer {
            it?.let {
                timerUtility.setLiveUser(it)
            }
        })

        // The binding is only updated once live. Until then the value is kept in commentsEnabled
        // and applied by changeScreenStateToStreaming, and a null stream counts as enabled.
        viewModel.liveStream.observe(this, Observer { liveStream ->
            if(hasLiveStreamStarted) {
                binding.setCommentsEnabled(liveStream?.commentsEnabled ?: true)
            }
            liveStream?.apply {
                toggleComments(
                    this@UpstreamActivity,
                    this@UpstreamActivity,
                    binding.commentsInputContainer.visibility == View.VISIBLE
                )
            }
            commentsEnabled = liveStream?.commentsEnabled ?: true
        })
    }

    /**
     * Stops observing the HLS URL status of the stream.
     */
    private fun removeAwsHlsObserver() {
        // Removes every observer this activity holds on the HLS URL data and stops the Firebase
        // listener for this streamID.
        viewModel.hlsUrlLiveData.removeObservers(this)
        viewModel.stopObservingHlsUrlStatusOnFirebase(streamID)
    }

    /**
     * Starts observing firebase for any changes in the node to where we'll be writing our stream information
     */
    private fun startObservingNodesOnFirebase() {
        // Locks on the streamID string. The flag makes the four observers attach once even if
        // going live is reached again.
        synchronized(streamID) {
            if (!areFirebaseObserversAttached) {
                viewModel.observeLiveViewersOnList(streamID)
                viewModel.observeViewersList(streamID)
                viewModel.observeCommentsList(streamID)
                viewModel.observeReactionsList(streamID)
            }
            areFirebaseObserversAttached = true
        }
    }

    /**
     * Initializes stream and then start livestream
     */
    private fun startUpstream() {
        // Without network, a toast is shown, the starting dialog is closed and the activity stays
        // open. Missing permissions finish it.
        if (NetworkUtility.isNetworkAvailable(this)) {
            if (mPermissionsGranted) {
                // Only a host logs the setup event, with its category.
                if(isCoHostStream.not()){
                    LSFBAdapter.logStreamSetupEvent(this, category = getStreamCategory())
                }
                // Streams are initialized before streaming starts with streamID. The first read of
                // streamID may itself create the stream's Firebase entry.
                viewModel.initializeStreams()
                viewModel.startStreaming(streamID)
            } else {
                AlertDialogAndToastUtility.showShortToast(
                    this,
                    getString(R.string.camera_and_audio_permissions_missing)
                )
                // Without camera and microphone the activity closes rather than waiting for
                // another request.
                finish()
            }
        } else {
            AlertDialogAndToastUtility.showShortToast(
                this,
                getString(R.string.error_network_unavailable_ls)
            )
            // Only the starting dialog is closed. The user can press start again once the network
            // returns.
            dismissTheProgressDialogIfNotAlready()
        }
    }

    /**
     * Stops ongoing stream.
     */
    private fun stopUpstream() {
        // Only a host sees the ending dialog. Both host and co-host ask the view model to end the
        // stream.
        if(isCoHostStream.not()) showDialogue(getString(R.string.ending_stream_msg))
        viewModel.endStream()
    }

    internal fun forceEndForCoHost() {
        // Runs on the UI thread because timerUtility may call it from another thread.
        runOnUiThread {
            stopUpstream()
            showStreamEndOverlay()
        }
    }

    //===================================================================================================
    // PERMISSION METHODS
    //===================================================================================================
    /**
     * This requests for camera permission and microphone permission to start streaming our videos
     */
    private fun requestPermissions() {
        // Always re-checks the grant, so a permission given in settings is picked up on resume.
        // The system dialog is requested only once.
        mPermissionsGranted = LSGeneralUtility.hasPermissions(this, mRequiredPermissions)
        if (!mPermissionsGranted && !hasRequestedPermissions) {
            ActivityCompat.requestPermissions(
                this,
                mRequiredPermissions,
                PERMISSIONS_REQUEST_CODE
            )
            hasRequestedPermissions = true
        }
    }

    /**
     * This identifies whether we got permission from the user to start streaming our video or not
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Any single denial clears the flag, so grants of GRANTED and DENIED give false. An empty
        // result, as when the request is interrupted, leaves it true.
        mPermissionsGranted = true
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    mPermissionsGranted = false
                }
            }
            // Only a co-host is started from here. A host starts from the button, which re-checks
            // the flag in startUpstream.
            if (isCoHostStream) startUpstream()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    //===================================================================================================
    // ALERT DIALOG METHODS
    //===================================================================================================
    /**
     * Called on failure of either starting stream
     */
    private fun showErrorMessage() {
        runOnUiThread {
            // The stopped flag makes this run once, even if several callbacks report failures.
            if (!hasLiveStreamStopped) {
                hasLiveStreamStopped = true
                stopUpstream()
                dismissTheProgressPercentageIfNotAlready()
                dismissTheProgressDialogIfNotAlready()
                showErrorDialog()
            }
        }
    }

    /**
     * Show Error Dialog
     */
    private fun showErrorDialog() {
        // The dialog's only button finishes the activity, so every failure shown here ends the
        // screen.
        AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(
            this,
            getString(R.string.msg_something_went_wrong)
        ) { _, _ ->
            finish()
        }
    }

    /**
     * Action the user triggers custom group live stream.
     */
    private fun startSettingUpCustomGroupStream() {
        // To show progress while creating broadcast and preparing it for the users on aws cloudfunction
        initializeProgressPercentage()
        // Starts the chain with the full retry budget. Success leads to the progress observer, and
        // repeated failure leads to showErrorMessage.
        doStartStreamForCustomGroupAction(maximumNumberOfRetriesForCloudFunction)
    }

    /**
     * Sets a default title and saves the stream.
     *
     */
    private fun setDefaultTitleAndSaveStream() {
        // The default title is the stored member_id, an underscore and the current millisecond
        // time.
        conferenceTitle.setText(
            LSAppPreference.getString(
                this,
                "member_id"
            ) + "_" + System.currentTimeMillis()
        )
        doActionOnFinish()
    }

    /**
     * Returns "LiveStream" for followers, "MultibroadcastCustomGroup" for a group with co-hosts,
     * and "CustomGroupsLiveStream" for a group without.
     */
    private fun getStreamCategory() =
        if (isFollowingStream()) "LiveStream" else
            if (isMultiBroadcast) "MultibroadcastCustomGroup"
            else "CustomGroupsLiveStream"

    /**
     * Get groupId for custom group stream
     */
    private fun getGroupId(): Long = groupToStreamTo?.groupId?.toLong() ?: 0

    /**
     * Get groupName for custom group stream
     */
    private fun getGroupName(): String = groupToStreamTo?.groupName ?: ""

    /**
     * Check if stream is to be saved
     */
    private fun isStreamToBeSaved(): Boolean {
        // Reads the save switch each time it is called, so the value depends on when the caller
        // runs.
        return streamStatusSwitch.isChecked
    }

    /**
     * Check whether live stream is for followers or for a custom group
     */
    private fun isFollowingStream(): Boolean {
        // True exactly when no group extra was given.
        return if (groupToStreamTo == null) {
            true
        } else {
            false
        }
    }

    /**
     * On network modes available
     */
    override fun onNetworkConnected() {
        // Closes the disconnection dialog and stops its timer, so the pending teardown does not
        // run.
        dismissNetworkDisconnectedDialogIfNotAlready()
    }

    /**
     * Dismiss network disconnection dialog and ending timer
     */
    private fun dismissNetworkDisconnectedDialogIfNotAlready() {
        if (networkDisconnectDialog?.isShowing == true) {
            networkDisconnectDialog?.dismiss()
            networkTimeoutTimer?.stop()
        }

    }

    /**
     * On disconnecting network
     */
    override fun onNetworkDisconnected() {
        // Acts only when the dialog exists, is not showing and the stream has not stopped. A null
        // dialog makes the comparison false, so nothing happens.
        if (networkDisconnectDialog?.isShowing == false && !hasLiveStreamStopped) {
            //Show a dialogue and end the stream if the network doesn't return within the threshold time.
            showNetworkNotAvailableDialog()
            // TimerTask.run executes on the timer's own thread. The teardown is moved to the UI
            // thread.
            networkTimeoutTimer = Timer("Waiting For network to reconnect", false)
            // Fires after networkDisconnectionThreshold. If a reconnect already closed the dialog,
            // the isShowing check skips the teardown.
            networkTimeoutTimer?.schedule(object : TimerTask() {
                override fun run() = runOnUiThread {
                    if (networkDisconnectDialog?.isShowing == true) {
                        networkDisconnectDialog?.dismiss()
                        // Only a live host clears its Firebase state. For everyone the HLS
                        // countdown is cancelled, the upstream stopped and the error dialog shown.
                        if (hasLiveStreamStarted && !isCoHostStream) {
                            stopUpstreamOnFirebase()
                        }
                        dismissSettingUpHLSStreamTimer()
                        stopUpstream()
                        runOnUiThread {
                            showErrorDialog()
                        }
                    }
                }
            }, networkDisconnectionThreshold)
        }
    }

    //===================================================================================================
    // FIREBASE PUSH NOTIFICATIONS & RELATED METHODS
    //===================================================================================================
    /**
     * Sends push notifications to followers
     */
    private fun sendPushNotificationsToFollowers() {
        // The same alias is passed as both the conference ID and the alias.
        viewModel.sendPushNotificationToFollowers(conferenceAlias, conferenceAlias, streamID)
    }

    /**
     * Sends push notification to custom group members
     */
    private fun sendPushNotificationsToCustomGroup() {
        // Called only when isFollowingStream is false, so groupToStreamTo is non-null and the !!
        // holds.
        viewModel.sendPushNotificationToCustomGroup(
            conferenceID = conferenceAlias,
            conferenceAlias = conferenceAlias,
            streamID = streamID,
            groupID = groupToStreamTo!!.groupId,
            groupName = groupToStreamTo!!.groupName,
            coHostIds
        )

    }

    /**
     * Updates the ended-at time of the stream once its data is fetched from Firebase.
     */
    private fun updateEndTimeIfNecessary() {
        // On failure the screen closes at once. On success the ended-at time goes to the live-user
        // node for followers, or to the recent-streams node under recentStreamID for a group.
        viewModel.getStreamDataFromFirebase(streamID, object : FirebaseResponseListener {
            override fun onFailure(data: Any?) {
                doActionOnSavingStream()
            }

            override fun onSuccess(data: Any?) {
                if (isFollowingStream()) {
                    viewModel.updateEndedAtTimeOnLiveUserNodeAfterStreamFinish()
                } else {
                    viewModel.updateEndedAtTimeOnRecentStreamsNodeAfterStreamFinish(recentStreamID)
                }
            }
        })
    }

    private fun doActionOnStreamingStartedIfNotAlready() {
        // Reached from both ChannelSetup and the HLS timer's onFinish. Once onLive has set
        // hasLiveStreamStarted, a second call does nothing, and a co-host never enters.
        if(!hasLiveStreamStarted && !isCoHostStream) {
             if (!hasLiveStreamStopped) onLive()
             if (isFollowingStream()) {
                 sendPushNotificationsToFollowers()
                 // The following cloud function is triggered only when some follower IDs were
                 // collected.
                 if (followingsStr.trim().isNotEmpty()) {
                     viewModel.triggerCloudFunctionForLiveFollowing(
                         "add",
                         followingsStr,
                         "following",
                         ""
                     )
                 }
             } else {
                 sendPushNotificationsToCustomGroup()
                 // A group stream always triggers the custom cloud function with the group ID.
                 viewModel.triggerCloudFunctionForLiveFollowing(
                     "add",
                     "",
                     "custom",
                     getGroupId().toString()
                 )
             }
             LSFBAdapter.logUpstreamStartedEvent(
                 applicationContext, streamID, getStreamCategory(), getGroupId(), getGroupName(),
                 viewModel.stageArn, viewModel.channelArn, viewModel.compositionArn
             )
         }
     }

    private fun onLive() {
        // The started flag is set last, after the UI, the Firebase status, the observers, the
        // toast and the timers.
        if(!hasLiveStreamStarted) {
            changeScreenStateToStreaming()
            changeUserLiveStatusOnFirebaseToLive()
            startObservingNodesOnFirebase()
            AlertDialogAndToastUtility.showLongToast(this, getString(R.string.youre_live_now))
            startTimer()
            // From here on onDestroy stops the live-user updater, and the back button ends the
            // stream before leaving.
            hasLiveStreamStarted = true
        }
    }

    private fun doActionOnFinish() {
        // Saving needs a title. When the switch is on and the title is empty, only an alert is
        // shown and nothing else happens.
        if (streamStatusSwitch.isChecked && conferenceTitle.text.toString().isEmpty()) {
            AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(
                this,
                getString(R.string.msg_enter_video_title),
                null
            )
            return
        }
        // When saving, the activity stays open until StreamSaved or the failed stream lookup calls
        // doActionOnSavingStream.
        if (isStreamToBeSaved()) {
            showDialogue(getString(R.string.saving_stream_msg))
            viewModel.configureStream()
            updateStreamStatusOnFB()
            updateEndTimeIfNecessary()
            // The task runs one second later on the Timer's own thread, not on the UI thread.
            Timer("SettingUpService", false).schedule(object : TimerTask() {
                override fun run() {
                    doActionAboutStreamStatus()
                }
            }, 1000)
        } else {
            // When not saving, the status is written and the screen finishes at once. The
            // scheduled cleanup still runs one second later.
            updateStreamStatusOnFB()
            Timer("SettingUpService", false).schedule(object : TimerTask() {
                override fun run() {
                    doActionAboutStreamStatus()
                }
            }, 1000)
            // finish does not cancel the Timer scheduled above.
            finish()
        }
    }

    private fun doActionAboutStreamStatus() {
        // A saved stream gets its title and thumbnail upload. An unsaved one has its cached data
        // cleared.
        if (isStreamToBeSaved()) {
            viewModel.updateStreamTitle(streamID, conferenceTitle.text.toString())
            viewModel.uploadThumbnailToS3(applicationContext)
        } else {
            viewModel.clearStreamCacheWhenNotSaved(streamID = streamID)
        }
    }

    private fun doActionOnSavingStream() {
        // The last step of saving: closes the saving dialog and leaves.
        dismissTheProgressDialogIfNotAlready()
        finish()
    }

    private fun doActionOnEnd() {
        // Sets the stopped flag after the end UI, so later error and network callbacks are
        // ignored.
        endForHost(isBackPressed = false)
        hasLiveStreamStopped = true
    }

    //===================================================================================================
    // FIREBASE METHODS
    //===================================================================================================
    /**
     * Initializes data associate with that particular user we're broadcasting for
     * It is then that we add the mode of stream and also stream information to the specified reference
     * on the database
     */
    private fun addStreamLiveInformationOnFirebase() {
        // recentStreamID is assigned here before it is used in the next call. The status and
        // ended-at updates later read the same value.
        recentStreamID = viewModel.addLiveUserOnFirebase(streamID, isMultiBroadcast, groupToStreamTo)
        viewModel.updateLiveStreamInformationOnFirebase(recentStreamID, streamID, groupToStreamTo, isMultiBroadcast)
    }

    /**
     * Changes status of user information to live indicating he/she is active now.
     */
    private fun changeUserLiveStatusOnFirebaseToLive() {
        // A co-host marks itself under the host's stream. A host marks itself live together with
        // its co-hosts.
        if (isCoHostStream){
            viewModel.updateCoBroadcasterStatusOnFirebase(streamID, memberId)
        } else {
            viewModel.updateStatusToLive(streamID, memberId, coHosts)
        }
    }

    /**
     * Updates viewers data,reaction data and comments data to firebase after livestream completion
     */
    private fun updateStreamInformationOnFB() {
        // A null list throws on its !!. For example, with reactionsList null the duration and
        // viewer count are written, but the reaction and comment counts are not.
        viewModel.updateStreamTotalDurationOnFirebase(streamID, streamDuration.timerDuration)
        viewModel.updateStreamViewersCountOnFirebase(streamID, allViewersList!!.size)
        viewModel.updateStreamReactionsCountOnFirebase(streamID, reactionsList!!.size)
        viewModel.updateStreamCommentsCountOnFirebase(streamID, commentsList!!.size)
    }

    /**
     * Updates stream status and some useful information to refer the stream
     * from as soon as the user has broadcasted it.
     */
    private fun updateStreamStatusOnFB() {
        // The title and save choice are read at call time. The saved event is logged only when the
        // switch is on.
        viewModel.updateStreamStatusOnFirebase(streamID = streamID, isChecked = isStreamToBeSaved(), title = conferenceTitle.text.toString(), recentStreamID = recentStreamID)
        if (isStreamToBeSaved()) {
            LSFBAdapter.logUpstreamSavedEvent(
                applicationContext,
                streamID,
                conferenceTitle.text.toString(),
                streamDuration.timerDuration.toString(),
                getStreamCategory(),
                getGroupId(),
                getGroupName()
            )
        }
    }

    /**
     * Updates information on FB about stream updated time
     */
    private fun updateStreamDataOnFirebase() {
        // Writes the server time into the "updated_at" field of this member's stream entry.
        LSFirebaseUtility.updateDataOnLiveStreamsNode(memberId, streamID, "updated_at", LSDateUtility.getServerTime())
    }

    /**
     * Updates information on FB about the user as soon he/she completes the livestream
     */
    private fun updateLiveUserStatusOnFirebaseAfterStreamEnd() {
        // Sets the live-user status to 0.
        viewModel.updateLiveUserStatusOnFirebaseTo(0)
    }

    /**
     * Stops observing live viewers and other viewers-related firebase data changes
     */
    private fun updateLiveViewersStateAfterStreamEnd() {
        // Stops the four Firebase listeners started in startObservingNodesOnFirebase and removes
        // the stream from the live viewers list.
        viewModel.stopObservingLiveViewersList(streamID)
        viewModel.stopObservingViewersList(streamID)
        viewModel.removeStreamFromLiveViewersList(streamID)
        viewModel.stopObservingCommentsList(streamID)
        viewModel.stopObservingReactionsList(streamID)
    }

    /**
     * Writes comment to Firebase
     */
    private fun addCommentOnStream() {
        // Whitespace-only input is ignored.
        if (!(commentInput?.text?.trim()?.isEmpty()!!)) {
            // Leading and trailing whitespace is removed, so "  hi " is sent as "hi", and the
            // input is then cleared.
            viewModel.addCommentOnTheStream(streamID, commentInput?.text.toString().trimStart().trimEnd())
            commentInput?.setText("")
            if(isCoHostStream.not()) {
                LSFBAdapter.logUpstreamCommentedEvent(
                    applicationContext,
                    streamID,
                    getStreamCategory(),
                    getGroupId(),
                    getGroupName()
                )
            }
        }
    }

    /**
     * Unlike adding a comment, deletion is logged for both host and co-host, with the author's
     * user ID.
     */
    private fun deleteCommentFromStream(comment: CommentDTO) {
        viewModel.deleteCommentFromStreamList(streamID, comment.commentID)
        LSFBAdapter.logUpstreamCommentDeletedEvent(
            applicationContext,
            streamID,
            comment.userID,
            getStreamCategory(),
            getGroupId(),
            getGroupName()
        )
    }

    //===================================================================================================
    // MISCELLANEOUS METHODS
    //===================================================================================================
    /**
     * Stops firebase livestream connections
     */
    private fun stopUpstreamOnFirebase() {
        // If any step throws, the catch prints it and every later step is skipped. A null list in
        // updateStreamInformationOnFB is caught on its own, so the later steps still run.
        try {
            // The UI steps come first, so a later Firebase failure still leaves the live
            // indicators hidden.
            streamDuration.stopTimer()
            streamIndicators.visibility = View.GONE
            binding.notifyingUsersTimer.visibility = View.GONE
            cancelNotifyingUsersTimer()
            switchCameraBtn.visibility = View.GONE
            LSFBAdapter.logUpstreamEndedEvent(
                applicationContext,
                streamID,
                streamDuration.timerDuration.toString(),
                getStreamCategory(),
                reactionsList?.size.toString(),
                commentsList?.size.toString(),
                allViewersList?.size.toString(),
                getGroupId(),
                getGroupName(),
                viewModel.stageArn,
                viewModel.channelArn,
                viewModel.compositionArn
            )
            // The live-user status is cleared before the stream totals are written, and both
            // happen before the listeners are removed.
            updateLiveUserStatusOnFirebaseAfterStreamEnd()
            try {
                updateStreamInformationOnFB()
            } catch (exp: Exception) {
                exp.printStackTrace()
            }
            updateLiveViewersStateAfterStreamEnd()
            updateStreamDataOnFirebase()
            // Mirrors the start: the following "delete" is triggered only when follower IDs exist,
            // and a group stream always triggers it.
            if (isFollowingStream()) {
                if (followingsStr.trim().isNotEmpty()) viewModel.triggerCloudFunctionForLiveFollowing(
                    "delete",
                    followingsStr,
                    "following",
                    ""
                )
            } else {
                viewModel.triggerCloudFunctionForLiveFollowing(
                    "delete",
                    "",
                    "custom",
                    getGroupId().toString()
                )
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    private fun getTheCountDownTime(): Long {
        val size = groupToStreamTo?.groupSize
        // Chooses the banner length in milliseconds from the group size. For example, 300 members
        // falls under 500 and gives 15000, while no group gives 0.
        val time: Long = when {
            size == null -> {
                0
            }
            size <= 50 -> {
                5000
            }
            size <= 250 -> {
                10000
            }
            size <= 500 -> {
                15000
            }
            size <= 900 -> {
                20000
            }
            else -> {
                30000
            }
        }
        return time
    }

    /**
     * Starts timer for notifying users
     */
    private fun startNotifyingUsersTimer() {
        // A zero length, which means no group, never starts the timer.
        if (getTheCountDownTime() != 0L)notifyingUsersTimer.start()
    }

    /**
     * Cancels timer for notifying users
     */
    private fun cancelNotifyingUsersTimer() {
        notifyingUsersTimer.cancel()
    }

    private fun startTimer() {
        // A co-host runs a checker that may end its stream, using the network check as input. A
        // host refreshes its timestamp and captures a thumbnail 5 seconds after going live.
        if (isCoHostStream) timerUtility.startUpdateChecker(::forceEndForCoHost, ::isNetworkAvailable)
        else {
            timerUtility.startUpdater { viewModel.updateLiveUserUpdatedTimeStampOnFirebaseAfterThresholdTime() }
            // The task runs on the Timer's thread, so the capture is moved to the UI thread.
            thumbnailSavingTimer.schedule(object : TimerTask() {
                override fun run() = runOnUiThread { saveThumbnail() }
            }, 5000)
        }
    }

    private fun saveThumbnail() {
        // Writes <streamID>.jpg into the cache directory as JPEG at quality 80. drawToBitmap
        // throws if the host view has not been laid out.
        val file = File(cacheDir, "$streamID.jpg")
        file.outputStream().use { videoView.hostVideoView.drawToBitmap().compress(Bitmap.CompressFormat.JPEG, 80, it) }
        viewModel.saveStreamStatusLocally(streamID, file.absolutePath, file.name)
        hasTimerExecuted = true
    }

    internal fun isNetworkAvailable(): Boolean {
        return NetworkUtility.isNetworkAvailable(this)
    }

    /**
     * Stop updating live user status and timer
     */
    private fun stopUpdatingLiveUserUpdatedTime() = timerUtility.stopScheduledTimer()

    /**
     * Function to cancel thumbnail timer if not already
     */
    private fun cancelThumbnailTimerIfNotAlready() {
        // Only cancels when the capture has not run yet.
        if (!hasTimerExecuted) {
            thumbnailSavingTimer.stop()
        }
    }

    /**
     * Calls the cloud function that sets up the custom group stream, retrying on failure
     *
     */
    private fun doStartStreamForCustomGroupAction(attemptedTries: Int) {
        // Decrements before calling, so the failure handler gets the attempts left after this
        // call. The group extra must be present because of the !!.
        val tries = attemptedTries - 1
        viewModel.callAddActionFunctionForCustomGroup(context = this,
            streamID,
            groupToStreamTo!!.groupId.toString(),
            coHostIds,
            { onStartStreamForCustomGroupSuccess() },
            { e -> onStartStreamForCustomGroupFailure(tries, e) })
    }

    /**
     * CALLBACK FUNCTIONS
     */
    private fun onStartStreamForCustomGroupSuccess() {
        observeCloudFunctionsProgress()
        viewModel.observeProgressOfCloudFunction(streamID)
    }

    private fun onStartStreamForCustomGroupFailure(leftAttempt: Int, exception: Exception) {
        // Zero attempts left shows the error and records the exception. Otherwise the call is
        // retried on the main looper after 5 seconds with the remaining count.
        if (leftAttempt == 0) {
            showErrorMessage()
            CrashLogHelper.trackThrowable(exception)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({ doStartStreamForCustomGroupAction(leftAttempt) }, 5 * 1000)
        }
    }

    private fun showTooltip() {
        // Shown after 100 ms on the UI thread, and it closes itself after 5 seconds. The count is
        // raised each time the tooltip is displayed.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    createTooltip().showAlignBottom(binding.commentsEnableDisable)
                    updateTooltipShownCount()
                }
            }

            private fun createTooltip() = Balloon.Builder(this@UpstreamActivity)
                .setArrowSize(10)
                .setArrowOrientation(ArrowOrientation.TOP)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setArrowPosition(0.5f)
                .setPadding(10)
                .setWidth(Integer.MIN_VALUE)
                .setAlpha(0.8f)
                .setTextSize(15f)
                .setCornerRadius(10f)
                .setText(getString(R.string.comments_tooltip))
                .setTextColor(ContextCompat.getColor(this@UpstreamActivity, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(this@UpstreamActivity, R.color.black))
                .setBalloonAnimation(BalloonAnimation.ELASTIC)
                .setAutoDismissDuration(5000L)
                .build()
        }, 100)
    }

    private fun shouldShowTooltip(): Boolean {
        // A co-host never sees the tooltip. A host sees it while the stored count is below 3, so
        // with a count of 2 it is shown once more and then never again.
        return if (isCoHostStream) false
        else commentTooltipCount() < 3
    }

    /**
     * Reads the stored count and writes it back plus one under the same key.
     */
    private fun updateTooltipShownCount() = LSAppPreference.putInt(this, "COMMENT_TOOLTIP_COUNT", commentTooltipCount() + 1)

    private fun commentTooltipCount() = LSAppPreference.getInt(this, "COMMENT_TOOLTIP_COUNT")

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Persists the new comment setting, then updates the layout. Reading streamID here creates
        // it if nothing has read it yet.
        viewModel.setCommentsEnabledStatus(memberId, streamID, isChecked)
        binding.setCommentsEnabled(isChecked)
    }

    /**
     * Returns the comment field from binding, not the commentInput field set in setupUI.
     */
    override fun commentInput(): EditText = binding.addCommentInput
}
