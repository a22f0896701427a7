/*
 * Immutable description of one tab: its title, dashboard fragment and position.
 */
package com.bridalio.misc

import com.bridalio.view.fragment.LSDashboardBaseFragment

class LSTab(val title: String, val tabFragment: LSDashboardBaseFragment, val position: Int) {
}
