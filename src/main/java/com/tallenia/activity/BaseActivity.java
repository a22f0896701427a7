package com.tallenia.activity;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Base of the quick chat list screens: standard action bar, SwipeRefreshLayout as loading indicator. */
public abstract class BaseActivity extends QCActionbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
    }

    public abstract void initUIComponents();

    public abstract void addListeners();

    protected void loadingIndicator(final SwipeRefreshLayout layout, final boolean show) {
        if (layout != null) {
            layout.post(() -> layout.setRefreshing(show));
        }
    }

    @Override
    public void addBackgroundTasks() { /* Not Implemented */ }
}
