/*
 * Shows a tabbed live-stream dashboard whose tabs depend on configuration flags: My Streams comes
 * first for users who can go live, Followers and Following appear when following is enabled, and a
 * live-group tab appears when custom streams are enabled. onCreate reads the intent extras, builds
 * the LSTab list and hands it to LSTabManager. If the extras mark a push, it then switches to the
 * matching tab. A later intent either refreshes that tab's fragment arguments or triggers its push
 * action. The search view follows the selected tab, and two observers toggle live icons on tabs.
 */
package com.bridalio.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.example.livestream.R
import com.google.android.material.tabs.TabLayout
import com.bridalio.misc.LSTab
import com.bridalio.misc.LSTabManager
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.LSFirebaseUtility
import com.bridalio.utilities.LSGeneralUtility
import com.bridalio.view.fragment.FollowersFragment
import com.bridalio.view.fragment.FollowingFragment
import com.bridalio.view.fragment.InvitedFragment
import com.bridalio.view.fragment.LSDashboardBaseFragment
import com.bridalio.view.fragment.MyStreamsFragment
import java.util.ArrayList

class LSDashboardActivity : LSDashboardBaseActivity()  {
    /**
     * Extras of the latest intent; only the Following or the live-group fragment receives them,
     * chosen by streamType, and they are replaced on every new intent.
     */
    private var intentDataBundle      : Bundle? = null
    /**
     * Stays empty until an intent with extras arrives; extras without "stream_type" set it to
     * "following".
     */
    private var streamType            : String  = ""

    private var tabLayout : TabLayout? = null
    private var tabsViewPager        : ViewPager? = null
    private var tabManager           : LSTabManager? = null
    private var searchView          : SearchView? = null
    /**
     * Read once on first access, so the tab layout and the following observer keep that value for
     * the activity's life.
     */
    private val isFollowingEnabled : Boolean by lazy {
        LiveStreamConfigurations.getInstance(this).isFollowingEnabled
    }
    private val isCustomEnabled : Boolean by lazy {
        LiveStreamConfigurations.getInstance(this).isCustomEnabled
    }

    /**
     * Decides whether My Streams (and Followers) lead the tab list, which shifts every other tab's
     * index.
     */
    private fun canGoLive(): Boolean {
        return LiveStreamConfigurations.getInstance(this)?.isCommissionedUser!! ||
            LiveStreamConfigurations.getInstance(this)?.canGoLiveWithCustom!!
    }

    /**
     * With going live allowed, Following sits after My Streams (0) and Followers (1), hence 2.
     */
    private fun followingStreamTabIndex() = if(canGoLive()) 2 else 0

    /**
     * Example: going live allowed with following enabled gives My Streams 0, Followers 1,
     * Following 2, live groups 3; no going live and following disabled leaves the live-group tab
     * alone at 0.
     */
    private fun invitedStreamTabIndex() = if(canGoLive()) {
        if(isFollowingEnabled) 3 else 1
    }else{
        if(isFollowingEnabled) 1 else 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ls_dashboard_activity)
        setupToolbar()
        // setupUI must precede setupTabs because the tab manager is built from these views, intent
        // data is read before tabs so the bundle reaches the right fragment, and openInitialTab
        // runs after the pager has pages.
        setupUI()
        getIntentData(intent)
        setupTabs()
        openInitialTab()
        LSFBAdapter.logLiveOpened(applicationContext)
        addObserverOnLiveCustomNode()
        addObserverOnLiveFollowingNode()
    }

    /**
     * A null intent or one without extras clears the bundle but keeps the previous streamType.
     */
    private fun getIntentData(intent: Intent?){
        val extra = intent?.extras
        intentDataBundle = extra
        if (extra != null) {
            streamType = extra.getString("stream_type", "following")!!
        }
    }

    override fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.ls_dashboard_activity_toolbar)
        setSupportActionBar(toolbar)
        toolbar.setTitleTextColor(resources.getColor(R.color.ls_dashboard_toolbar_title_color))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    override fun setupUI() {
        tabLayout = findViewById(R.id.ls_dashboard_tab_layout)
        tabsViewPager = findViewById(R.id.ls_dashboard_activity_pager)
    }

    /**
     * Each tab gets an explicit position equal to its list index, matching the index helpers
     * above.
     */
    override fun setupTabs() {
        tabs = ArrayList()
        if(canGoLive()) {
            this.tabs?.add(
                LSTab(
                    getString(R.string.my_streams_tab_title),
                    MyStreamsFragment.getInstance(null) as LSDashboardBaseFragment, 0
                )
            )
            if(isFollowingEnabled){
                this.tabs?.add(
                    LSTab(
                        getString(R.string.followers_tab_title),
                        FollowersFragment.getInstance(null) as LSDashboardBaseFragment, 1
                    )
                )
                // The intent bundle goes to Following only when streamType is "following", and
                // otherwise to the live-group fragment, so a push lands in one place.
                this.tabs?.add(
                    LSTab(
                        getString(R.string.following_tab_title),
                        FollowingFragment.getInstance(
                            if(isFollowingStream()) intentDataBundle else null
                        ) as LSDashboardBaseFragment, 2
                    )
                )
            }
            if(isCustomEnabled) {
                this.tabs?.add(
                    LSTab(
                        getString(R.string.live_groups_tab_title),
                        InvitedFragment.getInstance(
                            if (!isFollowingStream()) intentDataBundle else null
                        ) as LSDashboardBaseFragment, invitedStreamTabIndex()
                    )
                )
            }
        }else {
            if (isFollowingEnabled) {
                this.tabs?.add(
                    LSTab(
                        getString(R.string.following_tab_title),
                        FollowingFragment.getInstance(
                            if (isFollowingStream()) intentDataBundle else null
                        ) as LSDashboardBaseFragment, 0
                    )
                )
            }
            if (isCustomEnabled) {
                this.tabs?.add(
                    LSTab(
                        getString(R.string.live_groups_tab_title),
                        InvitedFragment.getInstance(
                            if (!isFollowingStream()) intentDataBundle else null
                        ) as LSDashboardBaseFragment, invitedStreamTabIndex()
                    )
                )
            }
        }
        // This activity is passed as the TabChangedListener, so tab switches come back through
        // onTabChanged.
        tabManager = LSTabManager(this.tabLayout!!, this.tabsViewPager!!, this.tabs!!, supportFragmentManager,this)
        tabManager?.initTabs()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getIntentData(intent)
        handlePushNotification()
        openInitialTab()
    }

    /**
     * If the target tab is not the current page, its fragment only receives the new arguments; if
     * it is, doActionOnPush acts immediately. A missing tab or another fragment type turns this
     * into a no-op through getOrNull and the safe cast.
     */
    private fun handlePushNotification() {
        val isFollowingStream   = isFollowingStream()
        val currentTabPosition = tabsViewPager?.currentItem!!
        if(isFollowingStream) {
            if (currentTabPosition != followingStreamTabIndex()) {
                (tabs!!.getOrNull(followingStreamTabIndex())?.tabFragment as? FollowingFragment)
                    ?.updateFragmentArguments(intentDataBundle)
            } else {
                (tabs!!.getOrNull(followingStreamTabIndex())?.tabFragment as? FollowingFragment)
                    ?.doActionOnPush(intentDataBundle)
            }
        }else{
            if (currentTabPosition != invitedStreamTabIndex()) {
                (tabs!!.getOrNull(invitedStreamTabIndex())?.tabFragment as? InvitedFragment)
                    ?.updateFragmentArguments(intentDataBundle)
            } else {
                (tabs!!.getOrNull(invitedStreamTabIndex())?.tabFragment as? InvitedFragment)
                    ?.doActionOnPush(intentDataBundle)
            }
        }
    }

    private fun openInitialTab() {
        if (intentDataBundle != null) {
            // Only extras with "live_stream_push" set to true switch pages.
            val isPush: Boolean = intentDataBundle?.getBoolean("live_stream_push",false)!!
            if (isPush)
                tabsViewPager?.setCurrentItem(if (isFollowingStream())
                    followingStreamTabIndex() else invitedStreamTabIndex())
        }
    }

    private fun isFollowingStream() = streamType ==  "following"

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.ls_dashboard_menu, menu)
        val searchItem = menu.findItem(R.id.ls_toolbar_search)
        searchView = searchItem.actionView as SearchView
        // The first tab's fragment starts as the query listener; onTabChanged rebinds it on every
        // switch.
        searchView?.setOnQueryTextListener(tabs!![0].tabFragment as SearchView.OnQueryTextListener)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onTabChanged(tab: LSTab) {
        resetSearchView()
        searchView?.setOnQueryTextListener(tab.tabFragment as SearchView.OnQueryTextListener)
        // Search is hidden on the live-group tab and shown on all others.
        searchView?.visibility = if(tab.position == invitedStreamTabIndex()) View.GONE else View.VISIBLE
    }

    private fun resetSearchView(){
        // Detached first so that clearing the query with submit enabled does not reach the
        // previous tab's fragment.
        searchView?.setOnQueryTextListener(null)
        searchView?.setQuery("",true)
        searchView?.isIconified = true
        searchView?.clearFocus()
    }

    /**
     * Watches the user's live-custom node and shows a live icon on the live-group tab while the
     * flag is true; the observation follows this activity's lifecycle.
     */
    private fun addObserverOnLiveCustomNode() {
        LSFirebaseUtility.observeUserOnLiveCustomNode(
            application, LSGeneralUtility.getUserIboId(application))
        LSFirebaseUtility.isLiveOnCustomGroupStream.observe(this, {
            if (it) {
                tabLayout?.getTabAt(invitedStreamTabIndex())?.setIcon(R.drawable.live_indicator_tab)
            } else {
                tabLayout?.getTabAt(invitedStreamTabIndex())?.icon = null
            }
        })
    }

    private fun addObserverOnLiveFollowingNode() {
        LSFirebaseUtility.observeUserOnLiveFollowersNode(
            application, LSGeneralUtility.getUserIboId(application))
        LSFirebaseUtility.isLiveOnFollowingStream.observe(this, {
            // With following disabled there is no Following tab at that index, so updates are
            // ignored.
            if (!isFollowingEnabled) return@observe
            if (it) {
                tabLayout?.getTabAt(followingStreamTabIndex())?.setIcon(R.drawable.live_indicator_tab)
            } else {
                tabLayout?.getTabAt(followingStreamTabIndex())?.icon = null
            }
        })
    }
}
