/*
 * Shows one stream's details as two tabs, reactions at position 0 and viewers at position 1, and
 * keeps the toolbar title and an analytics event in step with the selected tab. onCreate sets the
 * layout, then runs toolbar, view lookup and tab setup in that order, because setupTabs needs the
 * tab layout and pager that setupUI finds. The owner flag, user ID and stream are read lazily from
 * the launching intent, so each extra is read only on first use. On a tab change the title
 * switches, and LSFBAdapter gets either an own-stream or a recorded-stream event, chosen by the
 * is_my_stream extra.
 */
package com.bridalio.view.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.example.livestream.R
import com.google.android.material.tabs.TabLayout
import com.bridalio.misc.LSTab
import com.bridalio.misc.LSTabManager
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.view.fragment.LSDashboardBaseFragment
import com.bridalio.view.fragment.ReactionsFragment
import com.bridalio.view.fragment.ViewersFragment

class LSDetailsActivity : LSDashboardBaseActivity() {

    /**
     * False when the launching intent has no is_my_stream extra, so the recorded-stream events are
     * used.
     */
    private val isMyStream by lazy { intent.getBooleanExtra("is_my_stream", false) }
    /**
     * Falls back to an empty string when the extra is absent.
     */
    private val userID by lazy { intent.getStringExtra("user_id") ?: "" }
    /**
     * The cast runs on first access, so a missing or differently typed stream_info extra throws at
     * that point.
     */
    private val stream by lazy { intent.getSerializableExtra("stream_info") as LiveStreamDTO }

    private var tabLayout: TabLayout? = null
    private var tabsViewPager: ViewPager? = null
    private var tabManager: LSTabManager? = null

    /**
     * The first call triggers the lazy read of the stream extra.
     */
    fun getStreamID() = stream.streamID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ls_detail_activity)
        setupToolbar()
        setupUI()
        setupTabs()
    }

    override fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.ls_detail_activity_toolbar)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(resources.getColor(R.color.ls_dashboard_toolbar_title_color))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Starts with the reactions description because tab 0 (reactions) is the one shown first.
        supportActionBar?.title = getString(R.string.reactions_tab_desc)
    }

    override fun setupUI() {
        tabLayout = findViewById(R.id.ls_detail_activity_tab_layout)
        tabsViewPager = findViewById(R.id.ls_detail_activity_pager)
    }

    override fun setupTabs() {
        tabs = ArrayList()
        // Positions 0 and 1 must match the position checks in onTabChanged and the two logging
        // methods.
        tabs!!.add(LSTab(getString(R.string.reactions_tab_title), ReactionsFragment.getInstance(null) as LSDashboardBaseFragment, 0))
        tabs!!.add(LSTab(getString(R.string.viewers_tab_title), ViewersFragment.getInstance(null) as LSDashboardBaseFragment, 1))
        // The non-null assertions hold only after setupUI has run.
        tabManager = LSTabManager(tabLayout!!, tabsViewPager!!,
            tabs!!, supportFragmentManager, this).also { it.initTabs() }
    }

    override fun onTabChanged(tab: LSTab) {
        // Any position other than 0 is treated as the viewers tab.
        if (tab.position == 0) {
            supportActionBar?.title = getString(R.string.reactions_tab_desc)
        } else {
            supportActionBar?.title = getString(R.string.viewers_tab_desc)
        }
        logTabOpenedEvent(tab)
    }

    private fun logTabOpenedEvent(tab: LSTab) {
        // Own-stream events send only the stream ID, while recorded-stream events also send the
        // user ID and the whole stream object.
        if (isMyStream)
            logMyStreamEvents(tab)
        else
            logRecordedStreamEvents(tab)
    }

    private fun logMyStreamEvents(tab: LSTab) {
        if (tab.position == 0)
            LSFBAdapter.logMyStreamReactionsOpenedEvent(applicationContext, stream.streamID)
        else
            LSFBAdapter.logMyStreamViewsOpenedEvent(applicationContext, stream.streamID)
    }

    private fun logRecordedStreamEvents(tab: LSTab) {
        if (tab.position == 0)
            LSFBAdapter.logRecordedStreamReactionsOpenedEvent(applicationContext, userID, stream)
        else
            LSFBAdapter.logRecordedStreamViewsOpenedEvent(applicationContext, userID, stream)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves the same as pressing back.
        onBackPressed()
        return true
    }
}
