/*
 * Runs the login screen and gates login on a market choice when the MULTIPLE_MARKET_SUPPORT flag
 * is on. onCreate binds the views, attaches click listeners, fills in the build and version
 * labels, and then enqueues a market-list request. The result comes back through RetrofitCallback
 * into onSuccess or onFailure, tagged with REQUEST_MARKET_CODE. Success fills the spinner; failure
 * opens a retry dialog whose Yes button requests again. The spinner selection is stored in market,
 * which login, what's-new and version check all read through missingMarket. The history screen can
 * return a member ID that is put into the username field.
 */
package com.ixrino.cloudmessage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterMarket;
import com.ixrino.cloudmessage.async.AsyncTaskVersionUpdate;
import com.ixrino.cloudmessage.async.FetchUserTask;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.dialog.ConfirmationDialog;
import com.ixrino.cloudmessage.dto.Market;
import com.ixrino.cloudmessage.dto.MarketList;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.factory.FunctionalityBuildNotes;
import com.ixrino.cloudmessage.operations.RetrofitCallback;
import com.ixrino.cloudmessage.operations.ServerConnectionListener;
import com.ixrino.cloudmessage.operations.ServerResponse;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.MarketUtils;
import com.ixrino.cloudmessage.utils.NameKeys;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class UserSession extends RenleTroActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, ServerConnectionListener, DialogInterface.OnClickListener {

    /**
     * Tag handed to RetrofitCallback so onSuccess and onFailure can recognise the market-list
     * reply; any other code is ignored there.
     */
    private static final int REQUEST_MARKET_CODE = 1000;
    private View loginBtn, whatsNew, history, checkVersion;
    private EditText loginUsername, loginPassword;
    private LinearLayout mLLMarket;
    private Spinner mSpinnerMarket;
    private TextView buildDate, appVersion, contentReviewedNo, tvForgotPassword;
    /**
     * Market picked in the spinner. It stays null until onItemSelected records one, and that can
     * only happen after a list has loaded. So with multiple-market support on, missingMarket
     * reports true until then.
     */
    private Market market;
    private  ImageView loginTop;
    private static final int FIRST_INDEX = 0;
    private static final int NIL_LENGTH = 0;
    private static final int WEIGHT_0 = 0;
    private static final int WEIGHT_1 = 1;
    private RetrofitCallback retrofitCallback;
    /**
     * Kept so finish can cancel a request that is still running; it stays null when the
     * multiple-market flag is off.
     */
    private Call<MarketList> fetchMarketsCall;
    /**
     * Built on the first market-fetch failure and then reused for every later failure.
     */
    private AlertDialog dialog;

    /**
     * Handles the history screen's result. Only a RESULT_OK with a MEMBER_ID extra changes the
     * username field; a cancelled result or one without that extra leaves the field as it was.
     */
    ActivityResultLauncher<Intent> userHistoryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Bundle extras = result.getData().getExtras();
                    if (extras.getString(NameKeys.Prefs.MEMBER_ID) != null) {
                        loginUsername.setText(extras.getString(NameKeys.Prefs.MEMBER_ID));
                    }
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.menu.menu_login);
        setContentView(R.layout.ui_activity_login);
        // Order matters: the views must be looked up before addListeners and populateData touch
        // them, and the fetch comes last.
        initUIComponents();
        addListeners();
        populateData();
        fetchMarketsIfRequired();
        ((MessageApplication) MessageApplication.getMessageApplicationContext()).initCloudConfig(true);
    }

    @Override
    protected void initUIComponents() {
        // requireNonNull makes a missing action bar fail here with an exception, rather than
        // later.
        Objects.requireNonNull(getSupportActionBar()).hide();
        history = findViewById(R.id.ui_activity_login_user_history);
        checkVersion = findViewById(R.id.ui_activity_login_check_version);
        loginBtn = findViewById(R.id.ui_activity_login_btn);
        buildDate = (TextView) findViewById(R.id.ui_activity_login_build_date);
        loginUsername = (EditText) findViewById(R.id.ui_activity_login_username);
        loginPassword = (EditText) findViewById(R.id.ui_activity_login_password);
        mSpinnerMarket = (Spinner) findViewById(R.id.ui_activity_login_market_dropdown);
        mLLMarket = (LinearLayout) findViewById(R.id.ui_activity_login_ll_market);
        appVersion = (TextView) findViewById(R.id.ui_activity_login_app_version);
        contentReviewedNo = (TextView) findViewById(R.id.ui_activity_login_content_reviewed_no);
        whatsNew = findViewById(R.id.ui_activity_login_whats_new);
        loginTop = (ImageView)findViewById(R.id.ui_activity_login_iv_top);
        tvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
        // These optional views are only ever switched to visible; when a flag is off they keep the
        // visibility the layout gives them.
        if(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_FORGOT_PW")){
            tvForgotPassword.setVisibility(View.VISIBLE);
        }
        if(FunctionalityReader.getInstance().getConstantBooleanValue("SHOW_CONTENT_REVIEWED_NO")){
            contentReviewedNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addListeners() {
        history.setOnClickListener(this);
        checkVersion.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        whatsNew.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    private void populateData() {
        // The market row gets weight 1 when several markets are supported and 0 otherwise, which
        // sets its share of the row's leftover space.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLLMarket.getLayoutParams();
        final float weightValue = FunctionalityReader.getInstance().getConstantBooleanValue("MULTIPLE_MARKET_SUPPORT")
                ? WEIGHT_1 : WEIGHT_0;
        params.weight = weightValue;

        buildDate.setText(QCUtility.getBuildDate(this).toUpperCase());
        // Appends to the label's existing text, so the layout text acts as the prefix: a label
        // reading "Version " is followed directly by the version and then the environment, with no
        // separator.
        appVersion.setText(appVersion.getText() + MessageApplication.getAppVersion() + MessageApplication.getEnvironment());
    }

    /**
     * Clears the in-memory objects on every call, including each retry started from the dialog.
     */
    private void fetchMarketsIfRequired() {
        ((MessageApplication)MessageApplication.getMessageApplicationContext()).resetInMemoryObjects();
        if (FunctionalityReader.getInstance().getConstantBooleanValue("MULTIPLE_MARKET_SUPPORT")) {
            retrofitCallback = new RetrofitCallback(this, REQUEST_MARKET_CODE);
            // The reply is delivered to this activity's onSuccess or onFailure with
            // REQUEST_MARKET_CODE.
            fetchMarketsCall = ((MessageApplication) getApplicationContext()).getRetrofitBasicClient().getMessagingService().fetchMarkets();
            fetchMarketsCall.enqueue(retrofitCallback);
        }
    }

    private void showRetryDialog() {
        if(dialog == null) {
            createDialog();
        }
        dialog.show();
    }

    /**
     * Copies the reply's markets into the spinner. The selection listener is attached before the
     * selection is set so that the initial choice also reaches onItemSelected.
     */
    private void invalidateData(Response<MarketList> response) {
        final List<BaseModel> mMarketListing = new ArrayList<>(response.body().getMarketList());
        AdapterMarket mAdapterMarket = new AdapterMarket(this, R.layout.ui_spinner_item, mMarketListing);
        mSpinnerMarket.setAdapter(mAdapterMarket);
        mSpinnerMarket.setOnItemSelectedListener(this);
        if (!mMarketListing.isEmpty()) {
            // -1 means no default market was found, in which case the first entry is used. For
            // example, a list of three markets with no default selects index 0.
            int position = MarketUtils.getInstance().getDefaultMarketSelection(mMarketListing);
            if (position == -1) {
                mSpinnerMarket.setSelection(FIRST_INDEX);
            } else {
                mSpinnerMarket.setSelection(position);
            }
        }
    }

    private void loginUser() {
        // These resets run before validation, so an attempt that fails validation still clears
        // both timers.
        Utility.getInstance().resetSearchUpdateCallTime();
        Utility.getInstance().resetSearchMyConnectionsUpdateCallTime();
        // Only the member ID is trimmed; the password is used exactly as typed, so a password made
        // only of spaces passes the length check.
        final String memberId = loginUsername.getText().toString().trim();
        final String password = loginPassword.getText().toString();
        if (onPostValidation(memberId, password)) {
            final FetchUserTask thread = new FetchUserTask(this, memberId, password);
            thread.execute();
        }
    }

    /**
     * Checks run in the order username, password, market, and only the first failure shows its
     * toast. For example, if both fields are empty, only the username message appears.
     */
    private boolean onPostValidation(String memberId, String password) {
        if (memberId.length() == NIL_LENGTH) {
            Utility.getInstance().showToast(this, getString(R.string.error_username_required));
            return false;
        } else if (password.length() == NIL_LENGTH) {
            Utility.getInstance().showToast(this, getString(R.string.error_password_required));
            return false;
        } else if (missingMarket()) {
            showMarketError();
            return false;
        } else {
            return true;
        }
    }

    private void showMarketError() {
        Utility.getInstance().showToast(this, getString(R.string.error_market_required));
    }

    private boolean missingMarket() {
        // A market is required only under the multiple-market flag; a null market or one with an
        // empty code counts as missing.
        if (FunctionalityReader.getInstance().getConstantBooleanValue("MULTIPLE_MARKET_SUPPORT")) {
            if (market == null || market.getCode().isEmpty()) return true;
        }
        return false;
    }

    @Override
    public void addBackgroundTasks() {
    }

    @Override
    protected void onResume() {
        // Every return to this screen clears the in-memory objects and runs the update check
        // again.
        super.onResume();
        ((MessageApplication)MessageApplication.getMessageApplicationContext()).resetInMemoryObjects();
        ((MessageApplication) getApplicationContext()).checkForUpdates(this, false);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if(id == R.id.ui_activity_login_whats_new) {
            onWhatsNewBtnClicked();
        } else if(id == R.id.ui_activity_login_btn) {
            onLoginBtnClicked();
        } else if(id == R.id.ui_activity_login_user_history) {
            onHistoryBtnClicked();
        } else if(id == R.id.ui_activity_login_check_version) {
            onVersionCheckBtnClicked();
        } else if (id == R.id.tv_forgot_password) {
            // Opens the configured forgot-password URL in another app. Any exception, such as no
            // app able to view the URL, is shown as a toast with its message.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfigurations.getInstance().getForgetPasswordUrl())));
            } catch(Exception e) {
                ToastUtils.showToast(this, e.getMessage());
            }
        }
    }

    private void onLoginBtnClicked(){
        // The network check comes before validation, so when offline only the network message
        // appears.
        if(Utility.getInstance().isNetworkAvailable(this)){
            loginUser();
        } else {
            Utility.getInstance().showToast(this, getString(R.string.error_network_unavailable));
        }
    }
    private void onWhatsNewBtnClicked() {
        // Both the build-notes link and the version check need a market when the multiple-market
        // flag is on.
        if(missingMarket()) showMarketError();
        else Utility.getInstance().openLink(this, FunctionalityBuildNotes.getBuildNotesUrl());
    }

    private void onVersionCheckBtnClicked() {
        if(missingMarket()) showMarketError();
        else new AsyncTaskVersionUpdate(this).execute();
    }

    private void onHistoryBtnClicked() {
        Intent intent = new Intent();
        intent.setClass(UserSession.this, UserHistory.class);
        // Started through userHistoryLauncher so that the result handler above receives the
        // returned member ID.
        userHistoryLauncher.launch(intent);

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        ((MessageApplication)MessageApplication.getMessageApplicationContext()).resetInMemoryObjects();
        // Child 0 is the spinner's displayed row, which this code expects to be a LinearLayout
        // whose first child is a TextView. When no row exists yet, market keeps its previous
        // value.
        LinearLayout childAt = (LinearLayout) adapterView.getChildAt(0);
        if(childAt != null){
            TextView textView = (TextView) childAt.getChildAt(0);
            textView.setTextColor(ContextCompat.getColor(this, R.color.grey_color_valued));
            // Reads the item for the chosen position from the adapter and passes it to
            // MarketUtils.
            market = (Market) mSpinnerMarket.getAdapter().getItem(i);
            MarketUtils.getInstance().updateOnMarketSelection(market);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onPreExecute() { /* Not Implemented */ }

    @Override
    public void onSuccess(ServerResponse response) {
        // A null response is ignored. The response object is cast unchecked to the market-list
        // type, which only suits the REQUEST_MARKET_CODE reply.
        if(response != null){
            switch (response.getRequestCode()){
                case REQUEST_MARKET_CODE:
                    invalidateData((Response<MarketList>) response.getResponseObject());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(int requestCode) {
        // Only a failed market fetch shows the retry dialog; failures with any other code are
        // ignored.
        if (requestCode == REQUEST_MARKET_CODE) {
            showRetryDialog();
        }
    }

    private void createDialog() {
        dialog = new ConfirmationDialog(this, R.string.error_title,
                R.string.error_market_not_fetch, R.string.label_dialog_yes, R.string.label_dialog_no, this).create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (i == DialogInterface.BUTTON_POSITIVE) {
            fetchMarketsIfRequired();
        }
    }
    /**
     * Takes a View so it matches the signature a layout onClick attribute expects.
     */
    public void OpenSignupView(View view){
        openURL(BuildConfigurations.getInstance().getSignupURL());
    }

    public void openURL(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    protected void setAdapterIfAny() { /* Not Implemented */ }


    public void onConfigurationChanged(Configuration mConfiguration) {
        super.onConfigurationChanged(mConfiguration);
        // Sets the top image again after each configuration change.
        loginTop.setImageResource(R.drawable.login_top);
    }

    public void finish() {
        if(fetchMarketsCall != null){
            // Cancels any market request still in flight when the screen closes.
            fetchMarketsCall.cancel();
        }
        super.finish();
    }
}
