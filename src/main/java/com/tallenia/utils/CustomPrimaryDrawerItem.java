/*
 * Drawer item that keeps PrimaryDrawerItem behaviour but inflates the app's drawer_item_layout
 * resource instead.
 */
package com.tallenia.utils;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.tallenia.R;

public class CustomPrimaryDrawerItem extends PrimaryDrawerItem {

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_item_layout;
    }
}
