/*
 * Shows a live stream's comments, keeps the list in sync while the screen is visible and lets the
 * user post new ones. Stream data, stream id, ownership flag and user id come from the launching
 * intent in onCreate, before anything reads them. onStart registers a LiveData observer on
 * CommentsViewModel that swaps in each new list, toggles the empty state and scrolls to the latest
 * comment. onStop stops the view model's stream observation and removes that observer, so updates
 * arrive only while started. Sending a comment writes it, updates the stream's comment count and
 * logs an analytics event.
 */
package com.bridalio.view.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.github.abdularis.civ.CircleImageView
import com.bridalio.misc.LSAppPreference
import com.bridalio.model.comments.CommentDTO
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.LSImageUtility
import com.bridalio.view.adapter.SavedCommentRVAdapter
import com.bridalio.viewmodel.CommentsViewModel

class LSCommentsActivity : AppCompatActivity(), View.OnClickListener {

    private var savedCommentsListRV: RecyclerView? = null
    private var savedCommentsRVAdapter: SavedCommentRVAdapter? = null
    private var noCommentsTV: TextView? = null
    private var commentInputET: EditText? = null
    private var commentSendIB: ImageButton? = null
    private var userThumb: CircleImageView? = null
    /**
     * Starts empty for the adapter and is replaced wholesale by each non-null list the view model
     * emits; the send handler reads its size.
     */
    private var savedCommentsList = ArrayList<CommentDTO>()
    private var viewModel: CommentsViewModel? = null
    private var streamID: String? = null
    private var streamData: LiveStreamDTO? = null
    private var isMyStream = false
    private var userID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_comments_activity)
        // Must run first, because onStart and onClick read streamID with a non-null assertion.
        getIntentData()
        setActionBar()
        initUI()
        setListeners()
        setupRV()
    }

    private fun getIntentData(){
        streamData = intent.getSerializableExtra("live_stream") as LiveStreamDTO
        streamID = intent.getStringExtra("stream_id")
        isMyStream = intent.getBooleanExtra("is_my_stream", false)
        userID = intent.getStringExtra("user_id") ?: ""
    }

    private fun setActionBar(){
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun initUI(){
        savedCommentsListRV = findViewById(R.id.rv_saved_comments_list)
        noCommentsTV = findViewById(R.id.tv_no_comments)
        commentInputET = findViewById(R.id.et_comment_input)
        commentSendIB = findViewById(R.id.ib_comment_send)
        userThumb = findViewById(R.id.iv_comment_user_thumb)
        val sessionID = LSAppPreference.getString(application, "member_id")
        LSImageUtility.loadSignedUrlProfileImageFromS3(this, userThumb!!, R.drawable.thumbnail, sessionID!!)
    }

    private fun setListeners(){
        commentSendIB?.setOnClickListener(this)
    }

    private fun setupRV(){
        savedCommentsListRV?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        savedCommentsRVAdapter = SavedCommentRVAdapter(this, savedCommentsList)
        savedCommentsListRV?.adapter = savedCommentsRVAdapter
    }

    override fun onStart() {
        super.onStart()
        // Observation is paired with onStop, so each start re-registers the observer that the
        // matching stop removed.
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        stopObservingViewModel()
    }

    private fun observeViewModel(){
        val factory = CommentsViewModel.Factory(application)
        viewModel = ViewModelProviders.of(this, factory).get(CommentsViewModel::class.java)
        viewModel?.observeCommentsList(streamID!!)
        viewModel?.commentsLiveData?.observe(this, Observer { comments ->
            run {
                if (comments != null) {
                    // A null emission keeps the previous list, so the screen does not blank out.
                    savedCommentsList = comments
                }
                if (savedCommentsList.isEmpty()) {
                    savedCommentsListRV?.visibility = View.GONE
                    noCommentsTV?.visibility = View.VISIBLE
                } else {
                    savedCommentsListRV?.visibility = View.VISIBLE
                    noCommentsTV?.visibility = View.GONE
                    savedCommentsRVAdapter?.setComments(savedCommentsList)
                    // Shows the newest comment, which the code treats as the last entry.
                    savedCommentsListRV?.scrollToPosition(savedCommentsList.size - 1)
                }
            }
        })
    }

    private fun stopObservingViewModel(){
        viewModel?.stopObservingCommentsList(streamID!!)
        viewModel?.commentsLiveData?.removeObservers(this)
    }

    override fun onClick(view: View?) {
        when (view?.id){
            commentSendIB?.id -> {
                // Only the emptiness check uses the trimmed text, so whitespace-only input sends
                // nothing, while an accepted comment is sent untrimmed.
                val commentText = commentInputET?.text.toString().trim()
                if (commentText.isNotEmpty()){
                    val inputString = commentInputET?.text.toString()
                    viewModel?.addCommentOnTheStream(streamID, inputString)
                    // The new count is derived locally before the emitted list grows: with 4
                    // comments shown, 5 is written.
                    viewModel?.updateStreamCommentsCountOnFirebase(streamID!!, savedCommentsList.size + 1, userID)
                    // Clearing happens after inputString was captured, so the logged text matches
                    // what was sent.
                    commentInputET?.setText("")
                    logCommentedEvent(inputString)
                }
            }
        }
    }

    /**
     * Nothing is logged without stream data; otherwise the ownership flag picks the own-stream or
     * recorded-stream event.
     */
    private fun logCommentedEvent(commentText: String){
        if (isMyStream && streamData != null){
            LSFBAdapter.logMyStreamCommentedEvent(applicationContext, streamData!!, commentText)
        } else if (!isMyStream && streamData != null) {
            LSFBAdapter.logRecordedStreamCommentedEvent(applicationContext, userID, commentText, streamData!!)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves exactly like the back button and reports it as handled.
        onBackPressed()
        return true
    }
}
