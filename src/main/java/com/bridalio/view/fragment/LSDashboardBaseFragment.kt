/*
 * Base for dashboard fragments that also listens to search-view queries. It logs an open event
 * through the subclass on every resume and holds an initial-data-loaded flag that subclasses set
 * and read.
 */
package com.bridalio.view.fragment

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment

abstract class LSDashboardBaseFragment(layoutId: Int) : Fragment(layoutId),
    SearchView.OnQueryTextListener {

    private var isTheInitialDataLoaded = false

    protected abstract fun initUI(v: View)
    protected abstract fun logOpenEvent()

    protected fun isFragmentVisible() = isVisible && userVisibleHint
    protected fun isTheInitialDataLoaded() = isTheInitialDataLoaded
    protected fun setTheInitialDataLoaded(isTheInitialDataLoaded: Boolean) {
        this.isTheInitialDataLoaded = isTheInitialDataLoaded
    }

    override fun onResume() {
        super.onResume()
        logOpenEvent()
    }

}
