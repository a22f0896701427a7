/*
 * Shows the streams of the kind given by stream_type for the user named in the launching intent,
 * and toggles between the list and an empty-state message. The ViewModel subscription and LiveData
 * observer are attached in onStart and removed in onStop, so updates arrive only while the screen
 * is visible. Row buttons in the adapter call back into onClick with the stream's DTO in the
 * view's tag, which opens details, comments or playback and logs analytics through LSFBAdapter.
 */
package com.bridalio.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.view.adapter.LiveStreamsRVAdapter
import com.bridalio.viewmodel.FollowingStreamsViewModel

class FollowingStreamActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Held by this activity's ViewModelStore, so it is kept across a configuration change.
     */
    private val viewModel: FollowingStreamsViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
            .get(FollowingStreamsViewModel::class.java)
    }

    /**
     * The launching intent must carry user_id, user_name and stream_type; each is read on first
     * use, and a missing one throws at that point.
     */
    private val userID by lazy { intent.getStringExtra("user_id")!! }
    private val userName by lazy { intent.getStringExtra("user_name")!! }
    private val streamType by lazy { intent.getStringExtra("stream_type")!! }
    /**
     * Starts empty and is handed to the adapter in setupRV; later emissions replace this reference
     * and reach the adapter only through setLiveStreamList.
     */
    private var liveStreamsList = ArrayList<LiveStreamDTO>()

    private var noStreamsTv: TextView? = null
    private var liveStreamsListRV: RecyclerView? = null
    private var liveStreamsRVAdapter: LiveStreamsRVAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_following_stream)

        setActionBar()
        initUI()
        // setupRV relies on initUI having looked up the RecyclerView first; otherwise the
        // null-safe calls leave it without a layout manager or adapter.
        setupRV()
        logOpenEvent()

    }

    private fun setActionBar() {
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = userName
    }

    private fun initUI() {
        noStreamsTv = findViewById(R.id.ui_following_streams_no_streams_tv)
        liveStreamsListRV = findViewById(R.id.ui_following_streams_list_rv)
    }

    private fun setupRV() {
        liveStreamsListRV?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // This activity is passed as the click listener, so row buttons are routed to onClick
        // below.
        liveStreamsRVAdapter = LiveStreamsRVAdapter(this, liveStreamsList, this, false)
        liveStreamsListRV?.adapter = liveStreamsRVAdapter
    }

    private fun observeViewModel() {
        viewModel.observerLiveStreamListOnFB(userID, streamType)
        // A null emission keeps the previous list, and an empty list only swaps visibility without
        // pushing the empty list to the adapter.
        viewModel.followingUserStreamsLiveData.observe(this) {
            if (it != null)
                liveStreamsList = it
            if (liveStreamsList.isEmpty()) {
                liveStreamsListRV?.visibility = View.GONE
                noStreamsTv?.visibility = View.VISIBLE
            } else {
                liveStreamsListRV?.visibility = View.VISIBLE
                noStreamsTv?.visibility = View.GONE
                liveStreamsRVAdapter?.setLiveStreamList(liveStreamsList)
            }
        }
    }

    private fun stopObservingViewModel() {
        viewModel.stopObservingLiveStreamListOnFB(userID)
        // Removing observers here pairs with onStart adding one, so observers do not pile up
        // across repeated start and stop cycles.
        viewModel.followingUserStreamsLiveData.removeObservers(this)
    }

    override fun onStart() {
        super.onStart()
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        stopObservingViewModel()
    }

    /**
     * Each handler casts the clicked view's tag to LiveStreamDTO, so any other tag makes the cast
     * throw.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_like -> openDetailsActivity(view)
            R.id.btn_comments -> openCommentsActivity(view)
            R.id.btn_play_stream -> openRecordedStreamActivity(view)
        }
    }

    private fun openDetailsActivity(v: View) {
        val liveStreamDTO = v.tag as LiveStreamDTO
        val intent = Intent(this@FollowingStreamActivity, LSDetailsActivity::class.java)
        intent.putExtra("stream_info", liveStreamDTO)
        intent.putExtra("user_id", userID)
        startActivity(intent)
    }

    private fun openCommentsActivity(v: View) {
        val liveStreamDTO = v.tag as LiveStreamDTO
        val intent = Intent(this@FollowingStreamActivity, LSCommentsActivity::class.java)
        // The comments screen gets the DTO under live_stream plus its streamID separately, while
        // the details screen uses the key stream_info.
        intent.putExtra("live_stream", liveStreamDTO)
        intent.putExtra("stream_id", liveStreamDTO.streamID)
        intent.putExtra("user_id", userID)
        startActivity(intent)
        LSFBAdapter.logRecordedStreamCommentsOpenedEvent(
            applicationContext,
            userID,
            liveStreamDTO
        )
    }

    private fun openRecordedStreamActivity(v: View) {
        val liveStreamDTO = v.tag as LiveStreamDTO
        val intent = Intent(this@FollowingStreamActivity, RecordedStreamActivity::class.java)
        intent.putExtra("live_stream", liveStreamDTO)
        intent.putExtra("user_name", userName)
        intent.putExtra("user_id", userID)
        // Every stream opened from this list is passed with is_my_stream set to false.
        intent.putExtra("is_my_stream", false)
        startActivity(intent)
        LSFBAdapter.logRecordedStreamViewedEvent(applicationContext, userID, liveStreamDTO)
    }

    private fun logOpenEvent() {
        LSFBAdapter.logRecordedStreamOpenedEvent(applicationContext, userID, streamType)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves like the back button.
        onBackPressed()
        return true
    }
}
