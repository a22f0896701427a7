/*
 * Plays back a recorded stream while mirroring its live viewers, comments and reactions from
 * Firebase through DownstreamViewModel. onCreate binds the views, builds the comments adapter and
 * starts playback, which also registers the Firebase listeners and adds this user as a viewer.
 * onStart and onStop work as a pair: on start they attach the LiveData observers and Firebase
 * listeners, and on stop they detach them and write the current list sizes back as counts. Player
 * callbacks drive the progress bar and the analytics events, and the controller's visibility
 * callback hides or shows the comment overlay.
 */
package com.bridalio.view.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.example.livestream.R
import com.example.livestream.databinding.UiActivityRecordedStreamBinding
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.AWSUtility
import com.bridalio.utilities.AlertDialogAndToastUtility
import com.bridalio.utilities.LSGeneralUtility
import com.bridalio.utilities.LSImageUtility
import com.bridalio.view.adapter.LiveCommentsRVAdapter
import com.bridalio.viewmodel.DownstreamViewModel
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot

/**
 * Displays recorded stream playback and user attendance properties. The video url is a pre-signed
 * url when the stream has a conference key, otherwise the recorded stream url. For comments,
 * reactions and viewers, we are observing firebase lists and get notified on observers so that we
 * can update our ui accordingly.
 * */
class RecordedStreamActivity : StreamBaseActivity(), View.OnClickListener,
    DialogInterface.OnClickListener, Player.Listener,
    StyledPlayerControlView.VisibilityListener {

    private val binding by lazy { UiActivityRecordedStreamBinding.inflate(layoutInflater) }
    private val videoView by lazy { binding.uiActivityRecordedStreamVideoView }
    private val progressBar by lazy { binding.llProgress }
    private val liveUserName by lazy { binding.liveUserName }
    private val liveUserThumb by lazy { binding.liveUserThumb }
    private val closeStreamBtn by lazy { binding.streamCloseBtn }
    private val streamLikeBtn by lazy { binding.likeStreamBtn }
    /**
     * The stream passed in by the caller under "live_stream"; a missing extra or another type
     * makes the cast fail on first access.
     */
    private val streamData by lazy { intent.getSerializableExtra("live_stream") as LiveStreamDTO }
    private val userName by lazy { intent.getStringExtra("user_name").orEmpty() }
    private val userID by lazy { intent.getStringExtra("user_id").orEmpty() }
    /**
     * Defaults to false, so viewer-side analytics are logged when the extra is absent.
     */
    private val isMyStream by lazy { intent.getBooleanExtra("is_my_stream", false) }
    private val viewModel by lazy {
        // Held by this activity's ViewModelStore, so it is kept across configuration changes.
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(DownstreamViewModel::class.java)
    }

    /**
     * Built on first access, which happens from playVideo during onCreate.
     */
    private val playerUtility by lazy { HLSPlayerUtility(videoView, this) }
    /**
     * Cleared on the first switch to playing, so the initial start of playback is not logged as a
     * resume.
     */
    private var isFirstTime = true
    /**
     * Set in onStop and read in onStart, so the first onStart does not add the Firebase listeners
     * that playVideo already added.
     */
    private var hasStopped = false

    //region Lifecycle callbacks
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupUI()
        setupRV()
        // setupUI assigns the inherited view fields before playback and its Firebase listeners
        // start.
        playVideo()
    }

    private fun setupUI() {
        streamEndOverlay = findViewById(R.id.downstream_end_overlay)
        viewersCount = binding.streamViewersCount
        commentSendBtn = binding.addCommentSend
        commentInput = binding.addCommentInput
        commentsRecyclerView = binding.recordedStreamCommentsList
        liveUserName.text = userName
        reactionsCount = binding.streamLikedCount
        videoView.setControllerVisibilityListener(this)

        LSImageUtility.loadSignedUrlProfileImageFromS3(
            this,
            liveUserThumb,
            R.drawable.thumbnail,
            userID
        )
        setListeners()
    }

    override fun onDestroy() {
        // The player is released before the base class tears down.
        playerUtility.releasePlayer()
        super.onDestroy()
    }

    private fun setListeners() {
        closeStreamBtn.setOnClickListener(this)
        commentSendBtn?.setOnClickListener(this)
        streamLikeBtn.setOnClickListener(this)
    }

    private fun playVideo() {
        val bucketName =
            LiveStreamConfigurations.getInstance(this@RecordedStreamActivity).savedLiveStreamsBucket

        // With a conference key, the URL is pre-signed for that key in the saved-streams bucket
        // read from LiveStreamConfigurations; otherwise the stored recorded URL is used as is.
        val hlsUrl =
            if (streamData.conferenceKey.isNotEmpty()) AWSUtility.generatePreSignedUrl(
                this,
                bucketName!!,
                streamData.conferenceKey
            ).toString()
            else streamData.recordedStreamUrl

        playerUtility.setHlsUrl(hlsUrl!!)
        // This registration happens once per creation; later ones come from onStart after a stop.
        addFirebaseObservers()
        videoView.requestFocus()
    }

    override fun initRVAdapter() {
        liveCommentsRVAdapter = LiveCommentsRVAdapter(this, commentsList)
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
        // The Firebase listeners removed in onStop are added again when the screen comes back.
        if (hasStopped) addFirebaseObservers()
        setStateOfReactionButton()
    }

    override fun onResume() {
        super.onResume()
        playerUtility.resumePlayer()
    }

    override fun onPause() {
        super.onPause()
        playerUtility.pausePlayer()
    }

    private fun setStateOfReactionButton() {
        // Any child in the result means the user has already liked the stream; an error falls back
        // to the unliked look.
        viewModel.hasReactedToThisStream(streamData.streamID, object : DataListener {
            override fun onDataRetrieved(result: Snapshot?) {
                if (result!!.hasChildren()) setLikedState()
                else setUnlikeState()
            }

            override fun onError(error: String?) {
                setUnlikeState()
            }
        })
    }

    override fun onStop() {
        // Counts are written from the lists last delivered by the observers, before the Firebase
        // listeners are removed; hasStopped lets the next onStart register the listeners again.
        stopObservingViewModel()
        updateCountsOnFirebase()
        removeFirebaseObservers()
        hasStopped = true
        super.onStop()
    }
//endregion

    // region MVVM data observers
    override fun observeViewModel() {
        // Viewers are applied only when non-null, while for comments and reactions a null value
        // keeps the previous list but still refreshes the views; for example, a null comments
        // value after three comments leaves three shown.
        viewModel.allViewersLiveData.observe(this) {
            if (it != null) {
                allViewersList = it
                updateViewersCount()
            }
        }
        viewModel.commentsLiveData.observe(this) {
            if (it != null) commentsList = it
            updateCommentsRV()
        }

        viewModel.reactionsLiveData.observe(this) {
            if (it != null) reactionsList = it
            updateReactionsCount()
        }
    }

    private fun stopObservingViewModel() {
        viewModel.commentsLiveData.removeObservers(this)
        viewModel.reactionsLiveData.removeObservers(this)
        viewModel.allViewersLiveData.removeObservers(this)
    }
//endregion

    //region Firebase real-time observers
    /**
     * Adds the user into the viewers list and starts listening to downstream list data.
     * Firebase will notify listener on any change with the list
     * */
    private fun addFirebaseObservers() {
        // Each call adds the user and all four listeners again, so it runs from playVideo and
        // otherwise only after a stop.
        viewModel.addUserIntoViewersList(true, streamData.streamID)
        viewModel.observeLiveViewersOnList(streamData.streamID)
        viewModel.observeCommentsList(streamData.streamID)
        viewModel.observeReactionsList(streamData.streamID)
        viewModel.observeViewersList(streamData.streamID)
    }

    /**
     * Removing downstream list data listeners
     * */
    private fun removeFirebaseObservers() {
        viewModel.stopObservingLiveViewersList(streamData.streamID)
        viewModel.stopObservingCommentsList(streamData.streamID)
        viewModel.stopObservingReactionsList(streamData.streamID)
        viewModel.stopObservingViewersList(streamData.streamID)
    }

    private fun updateCountsOnFirebase() {
        // Each count is the size of the matching list as last received, sent together with this
        // user's id.
        viewModel.updateStreamViewersCountOnFirebase(
            streamData.streamID,
            allViewersList!!.size,
            userID
        )
        viewModel.updateStreamReactionsCountOnFirebase(
            streamData.streamID,
            reactionsList!!.size,
            userID
        )
        viewModel.updateStreamCommentsCountOnFirebase(
            streamData.streamID,
            commentsList!!.size,
            userID
        )
    }
//endregion

    override fun showProgressDialogue() {
    }

    //region View updaters and listeners
    override fun updateViewersCount() {
        // The text shown is the list size, so 12 viewers gives "12".
        if (allViewersList != null) viewersCount!!.text = "${allViewersList!!.size}"
    }

    override fun onClick(view: View) {
        // When commentSendBtn is null, its branch compares against null and never matches, since
        // view ids are Int.
        when (view.id) {
            closeStreamBtn.id -> {
                // The end event is logged before finish so that the played duration is read while
                // the player still exists.
                logEndEvent()
                finish()
            }
            commentSendBtn?.id -> addCommentOnStream()
            streamLikeBtn.id -> doActionOnLikeButton()
        }
    }

    private fun addCommentOnStream() {
        // Whitespace-only input is ignored; the trimmed text is what gets sent and logged.
        if (commentInput!!.text!!.trim().isNotEmpty()) {
            val text = commentInput?.text.toString().trim()
            // Here we are updating comments count before adding the comment
            viewModel.updateStreamCommentsCountOnFirebase(
                streamData.streamID,
                commentsList!!.size + 1,
                userID
            )
            // With 4 comments, the count written above is 5; then the comment itself is added and
            // the input cleared.
            viewModel.addCommentOnTheStream(streamData.streamID, text)
            commentInput?.setText("")
            logCommentedEvent(text)

        }
    }

    private fun doActionOnLikeButton() {
        // isSelected holds the like state; the button changes at once and the view model call
        // follows, and only adding a like is logged.
        if (!streamLikeBtn.isSelected) {
            setLikedState()
            viewModel.addReactionToTheStream(streamData.streamID, 0)
            logReactionEvent()
        } else {
            setUnlikeState()
            viewModel.removeReactionFromStream(streamData.streamID)
        }
    }

    private fun setUnlikeState() {
        streamLikeBtn.isSelected = false
        streamLikeBtn.setImageResource(R.drawable.icn_stream_like)
    }

    private fun setLikedState() {
        streamLikeBtn.isSelected = true
        streamLikeBtn.setImageResource(R.drawable.ic_stream_unlike)
    }

    //endregion
    private fun logCommentedEvent(commentText: String) {
        // Owners and viewers log to different events, and the two calls take their arguments in a
        // different order.
        if (isMyStream) LSFBAdapter.logMyStreamCommentedEvent(
            applicationContext,
            streamData,
            commentText
        )
        else LSFBAdapter.logRecordedStreamCommentedEvent(
            applicationContext,
            userID,
            commentText,
            streamData
        )
    }

    private fun logEndEvent() {
        // Only viewers log an end event; when the owner closes the screen, nothing is logged.
        if (!isMyStream) LSFBAdapter.logRecordedStreamEndedEvent(
            applicationContext,
            userID,
            LSGeneralUtility.convertMilliSecondsToSeconds(playerUtility.getPlayedDuration()),
            streamData
        )
    }

    private fun logReactionEvent() {
        if (isMyStream) LSFBAdapter.logMyStreamReactedEvent(applicationContext, streamData)
        else LSFBAdapter.logRecordedStreamReactedEvent(
            applicationContext,
            userID,
            streamData
        )
    }

    // region Stream error alert callback
    override fun onClick(p0: DialogInterface?, p1: Int) {
        // Positive button of the playback error dialog shown in onPlayerError; it closes the
        // screen.
        finish()
    }
//endregion


    override fun onPlaybackStateChanged(playbackState: Int) {
        // BUFFERING and IDLE show the progress bar and READY hides it; ENDED logs completion for
        // owners and viewers alike and leaves the bar as it was.
        when (playbackState) {
            Player.STATE_BUFFERING, Player.STATE_IDLE -> progressBar.visibility = View.VISIBLE
            Player.STATE_READY -> progressBar.visibility = View.GONE
            Player.STATE_ENDED -> {
                LSFBAdapter.logRecordedStreamCompletedEvent(
                    applicationContext,
                    userID,
                    streamData
                )
            }
        }
        super.onPlaybackStateChanged(playbackState)

    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Viewer-only logging: the first switch to playing is skipped through isFirstTime, each
        // later one logs a resume, and each stop of playback logs a pause with the played time
        // converted from milliseconds. ExoPlayer also reports not playing while buffering or after
        // the end, so those log a pause too; play, pause, play logs a pause and then a resume.
        if (!isMyStream) {
            if (isPlaying) {
                if (!isFirstTime) {
                    val playedDuration =
                        LSGeneralUtility.convertMilliSecondsToSeconds(playerUtility.getPlayedDuration())
                    LSFBAdapter.logRecordedStreamResumedEvent(
                        applicationContext,
                        userID,
                        playedDuration,
                        streamData
                    )
                }
                isFirstTime = false
            } else {
                val playedDuration =
                    LSGeneralUtility.convertMilliSecondsToSeconds(playerUtility.getPlayedDuration())
                LSFBAdapter.logRecordedStreamPausedEvent(
                    applicationContext,
                    userID,
                    streamData,
                    playedDuration
                )
            }
        }
        super.onIsPlayingChanged(isPlaying)
    }

    override fun onPlayerError(error: PlaybackException) {
        // The activity is passed as the dialog's click listener, so the positive button reaches
        // onClick(DialogInterface, Int) and closes the screen.
        AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(
            this,
            this.getString(R.string.stream_error),
            this
        )
        super.onPlayerError(error)
    }

    override fun onVisibilityChange(v: Int) {
        // When the controller appears, the keyboard, comment container and list are hidden, and
        // they come back when it hides, so the controls and the comments never show together.
        if (v == View.VISIBLE) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(commentInput!!.windowToken, 0)
        }
        binding.downstreamInteractionContainer.visibility =
            if (v == View.VISIBLE) View.GONE else View.VISIBLE
        commentsRecyclerView!!.visibility = if (v == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
