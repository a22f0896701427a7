/*
 * Same PrimaryDrawerItem subclass pattern, but inflating drawer_custom_item_layout as its row
 * layout.
 */
package com.tallenia.utils;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.tallenia.R;

public class CustomPrimaryDrawerItemWithLSBadge extends PrimaryDrawerItem {

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_custom_item_layout;
    }
}
