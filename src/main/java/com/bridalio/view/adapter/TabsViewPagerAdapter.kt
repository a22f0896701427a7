/*
 * Supplies a ViewPager with one page per LSTab, taking each page's fragment and title from the tab
 * at that position.
 */
package com.bridalio.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.bridalio.misc.LSTab
import java.util.ArrayList

class TabsViewPagerAdapter(fm: FragmentManager, private val tabs: ArrayList<LSTab>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = tabs[position].tabFragment

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence? = tabs[position].title

    // Always report items as changed so pages are recreated on notifyDataSetChanged
    override fun getItemPosition(data: Any): Int = POSITION_NONE
}
