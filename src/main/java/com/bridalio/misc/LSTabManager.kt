/*
 * Binds a TabLayout and a ViewPager to a list of LSTab entries and reports tab changes to a
 * listener. initTabs must run once first. It adds one tab per entry, sets the pager adapter and
 * links the two views both ways. After that, selecting a tab moves the pager and notifies the
 * listener.
 */
package com.bridalio.misc

import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.bridalio.view.adapter.TabsViewPagerAdapter

class LSTabManager(
        private val tabLayout: TabLayout,
        private val tabsViewPager: ViewPager,
        private val tabs: ArrayList<LSTab>,
        private val fragmentManager: FragmentManager,
        private val tabChangedListener: TabChangedListener) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        tabsViewPager.currentItem = tab.position
        tabChangedListener.onTabChanged(tabs[tab.position])
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }


    /**
     * Init tab layout and view pager;
     */
    fun initTabs() {
        tabs.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it.title))
        }

        tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        val adapter = TabsViewPagerAdapter(fragmentManager, tabs)
        tabsViewPager.adapter = adapter
        tabsViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(this)

        // Tabs are added before this listener is registered, so their initial selection is never
        // reported; this line reports the first tab instead. first() throws on an empty list.
        tabChangedListener.onTabChanged(tabs.first())
    }

    interface TabChangedListener {
        fun onTabChanged(tab: LSTab)
    }
}
