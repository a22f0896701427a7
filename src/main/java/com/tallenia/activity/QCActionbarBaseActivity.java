/*
 * Base activity that sets up the action bar according to the onCreate variant used and keeps a
 * pool of background async tasks. Each onCreate variant sets the isCustomEnabled and hybrid flags,
 * and sometimes a menu resource, before setupActionBar reads them. Tasks go through executeAsync,
 * which records them in the pool and starts them. killAllTasks empties the pool and marks it
 * inactive on pause, destroy and back. resumeTasks posts a delayed message that calls the
 * subclass's addBackgroundTasks on the main thread.
 */
package com.tallenia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.renleTro.common.CustomProgressDialog;
import com.renleTro.common.ProgressDialogUtility;
import com.tallenia.async.AsyncPool;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IAsyncHandler;
import com.tallenia.listener.IResponse;
import com.tallenia.utils.AsyncExecutor;
import com.tallenia.utils.ToastUtils;

/**
 * Extension of {@link AppCompatActivity} having the basic base features if
 * required.
 */
public abstract class QCActionbarBaseActivity extends AppCompatActivity implements IAsyncHandler, IResponse {

    /**
     * isCustomEnabled picks a custom action bar view over the standard one, and hybrid turns on
     * both.
     */
    private boolean isCustomEnabled, hybrid;
    private AsyncPool pool;
    /**
     * -1 means no menu resource, so onCreateOptionsMenu inflates nothing.
     */
    private int menuId = -1;
    protected CustomProgressDialog progressDialog;

    protected void onCreateWithoutActionBar(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCustomEnabled = true;
        hybrid = false;
        initializePool();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCustomEnabled = true;
        hybrid = false;
        setupActionBar();
        initializePool();
    }

    protected void onCreate(Bundle savedInstanceState, boolean isCustomBar) {
        super.onCreate(savedInstanceState);
        isCustomEnabled = isCustomBar;
        hybrid = false;
        setupActionBar();
        initializePool();
    }

    protected void onCreate(Bundle savedInstanceState, int menuId) {
        super.onCreate(savedInstanceState);
        isCustomEnabled = false;
        hybrid = false;
        this.menuId = menuId;
        setupActionBar();
        initializePool();
    }

    protected void onCreateProgressive(Bundle savedInstanceState, int menuId) {
        super.onCreate(savedInstanceState);
        isCustomEnabled = false;
        hybrid = true;
        this.menuId = menuId;
        setupActionBar();
        initializePool();
    }

    protected void onCreateProgressive(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCustomEnabled = false;
        hybrid = true;
        setupActionBar();
        initializePool();
    }

    protected void setupActionBar() {
        if (getSupportActionBar() != null){
            // With the plain onCreate (custom true, hybrid false), only the custom view is shown
            // and home, logo, up and title are hidden. The menuId variant (custom false) does the
            // reverse. The progressive variants set hybrid, which turns every option on.
            getSupportActionBar().setDisplayShowCustomEnabled(isCustomEnabled || hybrid);
            getSupportActionBar().setDisplayShowHomeEnabled(!isCustomEnabled || hybrid);
            getSupportActionBar().setDisplayUseLogoEnabled(!isCustomEnabled || hybrid);
            getSupportActionBar().setDisplayHomeAsUpEnabled(!isCustomEnabled || hybrid);
            getSupportActionBar().setDisplayShowTitleEnabled(!isCustomEnabled || hybrid);
        }
    }

    @Override
    protected void onResume() {
        // The pool is recreated here if missing, so it exists before any work the subclass
        // restarts on resume.
        initializePool();
        super.onResume();
    }

    @Override
    protected void onPause() {
        killAllTasks();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected static final int BACKGROUND_TASKS = 1;

    /**
     * Bound to the main looper, so addBackgroundTasks always runs on the UI thread whatever thread
     * calls resumeTasks.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BACKGROUND_TASKS: {
                    addBackgroundTasks();
                    break;
                }
            }
        }
    };


    public abstract void addBackgroundTasks();


    @Override
    public void resumeTasks() {
        if (pool != null && !pool.isActive()) {
            // Nothing is scheduled while the pool reports active. Otherwise the next batch is
            // posted after 3000 ms when the pool is empty, or after 100 ms when tasks remain.
            messageHandler.sendEmptyMessageDelayed(BACKGROUND_TASKS, (pool.isEmpty() ? 3000 : 100));
        }
    }

    @Override
    public void killAllTasks() {
        if (pool != null) {
            pool.removeAllFromPool();
            pool.setActive(false);
        }
    }

    @Override
    public void initializePool() {
        if (pool == null) {
            pool = new AsyncPool();
        }
    }

    @Override
    protected void onDestroy() {
        killAllTasks();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        killAllTasks();
    }

    @Override
    public void invokeBackgroundTasks(BaseAsyncTask... baseAsyncTasks) {
        // Any running batch is cleared first, so each call starts a fresh pool holding only the
        // given non-null tasks.
        killAllTasks();
        initializePool();
        if (baseAsyncTasks != null) {
            for (BaseAsyncTask baseAsyncTask : baseAsyncTasks) {
                if (baseAsyncTask != null) {
                    executeAsync(baseAsyncTask);
                }
            }
        }
    }

    public void executeAsync(BaseAsyncTask async) {
        if (async != null) {
            if (pool == null) {
                initializePool();
            }
            // The task is pooled before it starts, so killAllTasks can reach it even if it begins
            // right away.
            pool.addToPool(async);
            AsyncExecutor.executeAsyncTask(async);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (menuId != -1){
            getMenuInflater().inflate(menuId, menu);
        }
        // Returns true even without a menu resource, so the options menu is still shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up/home button is handled, but true is returned for every item, which keeps
        // other handlers from seeing it.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onStarted(String from) {

    }

    @Override
    public void onFinished(boolean result, Object data, String input) {

    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Any progress state is cleared through onCancelled before the message is shown, and a
        // null message shows no toast.
        onCancelled();
        if(errorMessage != null){
            ToastUtils.showToast(this,errorMessage);
        }
    }
    protected void initializeAndShowDialog(String title, String likeMessage, Boolean showDialog) {
        // A dialog that is already showing is dismissed before a new one replaces it, so two never
        // stack.
        hideProgressDialog();
        initializeProgressDialog();
        ProgressDialogUtility.INSTANCE.showProgressDialog(progressDialog,title, likeMessage, showDialog);
    }
    protected void initializeProgressDialog() {
        progressDialog = new CustomProgressDialog(this);
    }
    protected void hideProgressDialog() {
        ProgressDialogUtility.INSTANCE.dismissProgressDialog(progressDialog);
        // Clearing the reference lets the next initializeAndShowDialog build a new dialog.
        progressDialog = null;
    }
}
