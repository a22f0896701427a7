/*
 * Shows a searchable list of products and returns the one the user taps to the calling screen. On
 * create, the list and adapter are built first, then a fetch task fills the list if the network is
 * up. Its result comes back through onFinished, which installs a new adapter. The audio, video and
 * course tabs each swap in an empty list and adapter and start a fetch for their category. While
 * the list scrolls, an overlay window shows the first letter of the top visible product and hides
 * it 3 seconds after the last scroll. Typing in the search box filters the adapter.
 */
package com.ixrino.cloudmessage.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterProducts;
import com.ixrino.cloudmessage.async.AsyncTaskFetchMediaLinks;
import com.ixrino.cloudmessage.async.FetchAllProductsTask;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Product;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.Attachment;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductList extends RenleTroActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    protected TableLayout tableLayout;
    private Button viewAudios;
    private Button viewVideos;
    private Button viewCourses;
    private BaseAdapter productAdapter;
    private List productsList;
    private ListView productListView;
    private RelativeLayout searchPanel;
    private EditText searchEditText;
    private ImageView clearSearchBtn;
    /**
     * True while the letter overlay is visible; set by onScroll and cleared only by removeWindow.
     */
    private boolean mShowing;
    /**
     * Set only once the overlay view has been added to the window manager, and cleared in
     * onDestroy; onScroll does nothing while it is false.
     */
    private boolean mReady;
    /**
     * Letter shown at the last scroll event. The overlay is made visible again only when the
     * letter changes; Character.MIN_VALUE means no letter yet.
     */
    private char mPrevLetter = Character.MIN_VALUE;
    private WindowManager mWindowManager;
    private TextView mDialogText;
    /**
     * One shared Runnable instance, so that removeCallbacks in onScroll can cancel the pending
     * hide before posting it again.
     */
    private final RemoveWindow mRemoveWindow = new RemoveWindow();
    private final Handler handler = new Handler();
    /**
     * Holds whichever task was set last: the initial product fetch or a tab's media fetch.
     * invokeBackgroundTasks is always given this field.
     */
    private BaseAsyncTask fetchAllProductsTask;
    /**
     * Milliseconds from the last scroll event to hiding the letter overlay.
     */
    private static final int DELAY = 3000;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreateProgressive(savedInstanceState);
        getSupportActionBar().setCustomView(R.layout.ui_actionbar_progress);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        setContentView(R.layout.ui_activity_product_list);
        initUIComponents();
        addListeners();
        // Must run before initiateTask, because the task is built with productsList and the field
        // is still null until this call.
        setAdapterIfAny();
        if (Utility.getInstance().isNetworkAvailable(this)) {
            initiateTask();
            invokeBackgroundTasks(fetchAllProductsTask);
        } else {
            Utility.getInstance().showToast(this, this.getString(R.string.error_network_unavailable));
        }
        // Run queued commands which were waiting for WindowManager/WindowToken to
        // be created.
        handler.post(() -> {
            mReady = true;
            // The overlay is sized to its text and is neither focusable nor touchable, so touches
            // pass through to the list underneath.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            mWindowManager.addView(mDialogText, lp);
        });
    }

    /**
     * Stores the task in fetchAllProductsTask. It only runs when it is passed to
     * invokeBackgroundTasks.
     */
    protected void initiateTask() {
        setAsyncTask(new FetchAllProductsTask(this, productsList, this));
    }

    @Override
    protected void initUIComponents() {
        getSupportActionBar().getCustomView();
        final View promptView = LayoutInflater.from(this).inflate(R.layout.ui_list_section_alphabet, null);
        mDialogText = promptView.findViewById(R.id.section_alphabet);
        mDialogText.setVisibility(View.INVISIBLE);
        productListView = findViewById(R.id.product_list_view);
        searchPanel = findViewById(R.id.searchPanel);
        searchPanel.setVisibility(View.GONE);
        searchEditText = findViewById(R.id.search);
        tableLayout = findViewById(R.id.AudioVideoHeader);
        viewAudios = findViewById(R.id.view_audios);
        viewVideos = findViewById(R.id.view_videos);
        viewCourses = findViewById(R.id.view_courses);
        clearSearchBtn = findViewById(R.id.clear);
    }

    @Override
    protected void addListeners() {
        productListView.setOnScrollListener(this);
        productListView.setOnItemClickListener(this);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnFocusChangeListener(this);
        viewVideos.setOnClickListener(this);
        viewAudios.setOnClickListener(this);
        viewCourses.setOnClickListener(this);
        clearSearchBtn.setOnClickListener(this);
    }

    @Override
    protected void setAdapterIfAny() {
        // Starts with an empty list, so the list view has an adapter before any data arrives.
        productsList = new ArrayList<>();
        initAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the overlay window added in onCreate, so it does not stay attached to a finished
        // activity.
        mWindowManager.removeView(mDialogText);
        mReady = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The count check keeps getItemAtPosition(firstVisibleItem) within the shown list.
        if (mReady && firstVisibleItem < totalItemCount) {
            final char firstLetter = ((((Product) view.getItemAtPosition(firstVisibleItem)).getName()).charAt(0));
            // With ticks 0 and 1000 ms both on "A" and then at 5000 ms on "B": the overlay shows
            // at 0, stays up at 1000, hides at 4000, and shows again at 5000 for "B".
            if (!mShowing && firstLetter != mPrevLetter) {
                mShowing = true;
                mDialogText.setVisibility(View.VISIBLE);
            }
            // The text is updated on every scroll event even when the overlay is already showing,
            // so it tracks the list as it moves.
            mDialogText.setText(Character.valueOf(firstLetter).toString());
            handler.removeCallbacks(mRemoveWindow);
            // Each scroll cancels the pending hide and posts a new one. The overlay therefore
            // disappears DELAY ms after the last scroll, not after the first.
            handler.postDelayed(mRemoveWindow, DELAY);
            mPrevLetter = firstLetter;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Runs on the handler thread DELAY ms after the last scroll. It does nothing if the overlay is
     * already hidden.
     */
    private void removeWindow() {
        if (mShowing) {
            mShowing = false;
            mDialogText.setVisibility(View.INVISIBLE);
        }
    }

    private final class RemoveWindow implements Runnable {
        public void run() {
            removeWindow();
        }
    }

    /**
     * Only stores the task. Callers must pass fetchAllProductsTask to invokeBackgroundTasks to
     * start it.
     */
    public void setAsyncTask(final BaseAsyncTask baseAsyncTask) {
        this.fetchAllProductsTask = baseAsyncTask;
    }

    @Override
    public void addBackgroundTasks() {

    }

    public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
    }

    /**
     * Each keystroke filters the current adapter by the trimmed text, then scrolls back to the top
     * so the first match is in view.
     */
    public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
        ((AdapterProducts) getProductAdapter()).getFilter().filter(charSequence.toString().trim());
        productListView.setSelectionAfterHeaderView();
    }

    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public void onClick(final View view) {
        final int clickedId = view.getId();
        if (clickedId == R.id.view_audios) {
            // The audio tab fetches with an empty category id; the video and course tabs pass
            // "video" and "course".
            resetAndLoadTabData("");
            // The selected tab gets the plain rounded background with black text, and the other
            // two get the theme background with white text. Here the audio tab is the first pair.
            setTabsBackgroundAndTextColor(ContextCompat.getDrawable(this, R.drawable.rounded_edges),
                    ContextCompat.getColor(this, R.color.black),
                    ContextCompat.getDrawable(this, R.drawable.round_edges_with_theme_color_background),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getDrawable(this, R.drawable.round_edges_with_theme_color_background),
                    ContextCompat.getColor(this, R.color.white));
        } else if (clickedId == R.id.view_videos) {
            resetAndLoadTabData("video");
            setTabsBackgroundAndTextColor(ContextCompat.getDrawable(this, R.drawable.round_edges_with_theme_color_background),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getDrawable(this, R.drawable.rounded_edges),
                    ContextCompat.getColor(this, R.color.black),
                    ContextCompat.getDrawable(this, R.drawable.round_edges_with_theme_color_background),
                    ContextCompat.getColor(this, R.color.white));
        } else if (clickedId == R.id.view_courses) {
            resetAndLoadTabData("course");
            setTabsBackgroundAndTextColor(ContextCompat.getDrawable(this, R.drawable.round_edges_with_theme_color_background),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getDrawable(this, R.drawable.round_edges_with_theme_color_background),
                    ContextCompat.getColor(this, R.color.white),
                    ContextCompat.getDrawable(this, R.drawable.rounded_edges),
                    ContextCompat.getColor(this, R.color.black));
        } else if (clickedId == R.id.clear) {
            // Clearing focus fires onFocusChange(false), which already hides the clear button.
            // Setting the text to empty fires onTextChanged, which resets the filter.
            searchEditText.clearFocus();
            searchEditText.setText("");
            clearSearchBtn.setVisibility(View.GONE);
            hideKeyBoard();
        }
    }

    private void hideKeyBoard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * The new adapter must be in place before the text is cleared. The cleared text fires
     * onTextChanged, which then filters the fresh adapter and not the old one.
     */
    private void resetAndLoadTabData(final String categoryId) {
        resetProductsAdapter();
        searchEditText.setText("");
        // Puts the progress view back in the action bar; onFinished hides it when the task ends.
        Objects.requireNonNull(getSupportActionBar()).setCustomView(R.layout.ui_actionbar_progress);
        // The task gets the new empty list from resetProductsAdapter, not the list shown before
        // the tab switch.
        setAsyncTask(new AsyncTaskFetchMediaLinks(this, getProductList(), this, categoryId));
        invokeBackgroundTasks(fetchAllProductsTask);
    }

    /**
     * The previous list and adapter are dropped, so the view is empty until the tab's fetch
     * reports back through onFinished.
     */
    private void resetProductsAdapter() {
        productsList = new ArrayList<>();
        productAdapter = new AdapterProducts(this, R.layout.ui_product_list_row, productsList);
        productListView.setAdapter((AdapterProducts) productAdapter);
    }

    /**
     * Takes three background and text-color pairs, in the order audio, video, course.
     */
    private void setTabsBackgroundAndTextColor(final Drawable audiosBackGround, final int audiosTextColor, final Drawable videosBackground,
                                               final int videosTextColor, final Drawable coursesBackGround, final int coursesTextColor) {
        viewAudios.setBackground(audiosBackGround);
        viewAudios.setTextColor(audiosTextColor);
        viewVideos.setBackground(videosBackground);
        viewVideos.setTextColor(videosTextColor);
        viewCourses.setBackground(coursesBackGround);
        viewCourses.setTextColor(coursesTextColor);
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // The clear button is shown only while the search box has focus.
        if (hasFocus)
            clearSearchBtn.setVisibility(View.VISIBLE);
        else
            clearSearchBtn.setVisibility(View.GONE);
    }

    @Override
    public void onFinished(final boolean isNecessary, final Object object, final String objectName) {
        // A null result keeps the current list and adapter. A non-null result replaces the list
        // and installs a new adapter over it.
        if (object != null) {
            productsList = (List) object;
            initAdapter();
        }
        // Hides the progress view that was set in the action bar before the fetch.
        Objects.requireNonNull(getSupportActionBar()).getCustomView().setVisibility(View.GONE);
        productAdapter.notifyDataSetChanged();
        // An empty or missing list shows the network-unavailable message, whatever the actual
        // cause.
        if (productsList == null || productsList.isEmpty())
            Utility.getInstance().showToast(this, this.getString(R.string.error_network_unavailable));
    }

    protected void initAdapter() {
        productAdapter = new AdapterProducts(this, R.layout.ui_product_list_row, productsList);
        productListView.setAdapter((AdapterProducts) productAdapter);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long long1) {
        // position indexes the list the adapter shows. The SKU is sent as both path and name, with
        // size "0" and an empty unique name.
        final Product product = (Product) adapterView.getItemAtPosition(position);
        // The result goes back to the calling activity through setResult and finish. MessageDetail
        // is named here only as the component of the reply intent.
        final Intent data = new Intent(ProductList.this, MessageDetail.class);
        data.putExtra("attachment_path", product.getSKU());
        data.putExtra("attachment_type", Attachment.MediaTypesEnum.SKU.ordinal());
        data.putExtra("attachment_name", product.getSKU());
        data.putExtra("attachment_display_name", product.getName());
        data.putExtra("attachment_size", "0");
        data.putExtra("attachment_unique_name", "");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public ListView getProductListView() {
        return productListView;
    }

    /**
     * Returns the field without a copy; the tab fetch task is given this list.
     */
    public List<BaseModel> getProductList() {
        return productsList;
    }

    public BaseAdapter getProductAdapter() {
        return productAdapter;
    }

    /**
     * Replaces only the list field. The adapter keeps the list it was built with until initAdapter
     * or resetProductsAdapter runs.
     */
    public void setProductList(List productsList) {
        this.productsList = productsList;
    }

    public void setProductAdapter(AdapterProducts productAdapter) {
        this.productAdapter = productAdapter;
    }

    public RelativeLayout getSearchPanel() {
        return searchPanel;
    }
}
