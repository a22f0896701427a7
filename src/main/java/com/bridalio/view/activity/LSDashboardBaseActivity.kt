/*
 * Base dashboard activity that holds the shared tab list, declares the toolbar, view and tab setup
 * steps, and receives tab changes from LSTabManager.
 */
package com.bridalio.view.activity

import androidx.appcompat.app.AppCompatActivity
import com.bridalio.misc.LSTab
import com.bridalio.misc.LSTabManager
import java.util.ArrayList

abstract class LSDashboardBaseActivity : AppCompatActivity(),
    LSTabManager.TabChangedListener {
    protected var tabs : ArrayList<LSTab>? = null
    protected var isSingleTabModeEnabled : Boolean? = false

    abstract fun setupTabs()

    abstract fun setupToolbar()

    abstract fun setupUI()
}
