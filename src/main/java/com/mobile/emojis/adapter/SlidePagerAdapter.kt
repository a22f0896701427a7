/*
 * Supplies one ViewPager page per Data entry, each page a RecyclerView grid of that entry's icons
 * whose taps all go to the one shared listener. Pages are inflated when the pager asks for them
 * and detached from the container when it drops them.
 */
package com.mobile.emojis.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.mobile.emojis.R
import com.mobile.emojis.listener.OnEmojiClickListener
import com.mobile.emojis.model.Data
import com.mobile.emojis.util.Utils

internal class SlidePagerAdapter(private val context: Context, private val dataSet: List<Data>?, private val listener: OnEmojiClickListener) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = LayoutInflater.from(context).inflate(R.layout.emoji_grid, container, false) as ViewGroup
        val gridView = layout.findViewById<View>(R.id.grid) as RecyclerView
        gridView.layoutManager = GridLayoutManager(gridView.context, Utils.calculateNoOfColumns(gridView.context))
        // getCount reports 0 for a null dataSet, so no page is requested then and this !! is not
        // reached.
        gridView.adapter = EmojiAdapter(gridView.context, dataSet!![position].icons, listener)
        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return dataSet?.size ?: 0
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The inflated layout is both the page view and the key object returned from
        // instantiateItem, so identity comparison matches a view to its page.
        return view === `object`
    }
}
