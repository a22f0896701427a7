/*
 * Lets the user type feedback and submit it in a single REST call, choosing between two endpoints
 * by the FEEDBACK_VIA_MESSAGING functionality flag. The send button first checks the network and
 * rejects blank text. sendFeedback then enqueues a Retrofit call with a RetrofitCallback built
 * from this activity and request code 1000. Results come back through the listener methods below,
 * and both outcomes hide the progress dialog and show a prompt. Only after success does OK close
 * the screen, and finish cancels any call still held.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.dialog.PromptDialog;
import com.ixrino.cloudmessage.operations.RetrofitCallback;
import com.ixrino.cloudmessage.operations.ServerConnectionListener;
import com.ixrino.cloudmessage.operations.ServerResponse;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;

import retrofit2.Call;

/**
 * Handles sending feedback.
 *
 */
public class Feedback extends RenleTroActivity implements View.OnClickListener, ServerConnectionListener {
    /**
     * Request code for the feedback call.
     */
    private static final int REQUEST_FEEDBACK_CODE = 1000;
    /**
     * Button needs to be clicked for submitting feedback.
     */
    private Button sendBtn;
    /**
     * Text needs to be entered for feedback.
     */
    private EditText feedbackText;
    /**
     * To submit feedback via REST call.
     */
    private Call<Void> feedbackCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.ui_activity_feedback);
        // Views must be looked up before addListeners attaches the click listener to sendBtn.
        initUIComponents();
        addListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MessageApplication) getApplicationContext()).checkForUpdates(this, false);
    }

    /**
     * Generates a dialog with appropriate message based on the status.
     *
     * @param status True if feedback is sent successfully else false.
     */
    private void createAndShowDialog(final boolean status) {
        // The message is chosen by status. Only the positive button after a successful send closes
        // the activity; after an error the user stays to retry.
        AlertDialog dialog = new PromptDialog(this, status ? R.string.msg_feedback_sent : R.string.error_feedback, R.string.label_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (id == DialogInterface.BUTTON_POSITIVE && status) {
                    finish();
                }
            }
        }).create();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected void initUIComponents() {
        sendBtn = (Button) findViewById(R.id.ui_activity_feedback_send_btn);
        feedbackText = (EditText) findViewById(R.id.ui_activity_feedback_text);
    }

    @Override
    public void addBackgroundTasks() {
        // No background task needed.
    }

    @Override
    protected void addListeners() {
        sendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the send button id is handled; clicks from any other view fall through and are
        // ignored.
        switch (v.getId()) {
            case R.id.ui_activity_feedback_send_btn:
                onFeedbackSendBtnClicked();
                break;
        }
    }

    /**
     * Checks network availability and if true then submits the feedback to server.
     */
    private void onFeedbackSendBtnClicked() {
        String enteredText = feedbackText.getText().toString();
        // The network is checked first, so an offline user sees the network error even when the
        // text is empty.
        if (Utility.getInstance().isNetworkAvailable(this)) {
            // Whitespace-only input such as "   " is rejected, and the trimmed text is what gets
            // sent, so "  hi " is submitted as "hi".
            if (enteredText.trim().length() > 0) {
                sendFeedback(enteredText.trim());
            } else {
                Utility.getInstance().showToast(this, getString(R.string.error_feedback_required));
            }
        } else {
            Utility.getInstance().showToast(this, getString(R.string.error_network_unavailable));
        }
    }

    @Override
    protected void setAdapterIfAny() {
        // No adapter is needed.
    }

    /**
     * For making web-service call to submit feedback.
     *
     * @param feedback Entered feedback.
     */
    private void sendFeedback(String feedback) {
        RetrofitCallback callback = new RetrofitCallback(this, REQUEST_FEEDBACK_CODE);
        // The messaging endpoint is given the member id twice, while the other endpoint is given
        // the access token; both also carry the app version, app name, OS, hardware and network
        // type.
        if (FunctionalityReader.getInstance().getConstantBooleanValue("FEEDBACK_VIA_MESSAGING")) {
            feedbackCall = ((MessageApplication) getApplicationContext()).getRetrofitAuthenticatedMessagingClient().getMessagingService()
                    .sendFeedbackViaMessaging(Utility.getInstance().getMemberId(), Utility.getInstance().getMemberId(), feedback,
                            MessageApplication.getAppVersion(), FunctionalityReader.getInstance().getConstantStringValue("APP_NAME"), Constants.SystemInfo.OS,
                            Constants.SystemInfo.HARDWARE, Utility.getInstance().getNetworkType(this));
        } else {
            feedbackCall = ((MessageApplication) getApplicationContext()).getRetrofitAuthenticatedCmlmClient().getMessagingService()
                    .sendFeedbackViaCMLM(Utility.getInstance().getAccessToken(), feedback, MessageApplication.getAppVersion(), FunctionalityReader.getInstance().getConstantStringValue("APP_NAME"),
                            Constants.SystemInfo.OS, Constants.SystemInfo.HARDWARE, Utility.getInstance().getNetworkType(this));
        }
        // The call runs asynchronously; keeping it in feedbackCall lets finish cancel a request
        // still in progress.
        feedbackCall.enqueue(callback);
    }

    @Override
    public void onPreExecute() {
        // Shows the wait dialog for the request; onComplete hides it again on either outcome.
        initializeAndShowDialog(getString(R.string.wait_title), getString(R.string.msg_send_feedback), false);
    }

    @Override
    public void onSuccess(ServerResponse data) {
        onComplete(true);
    }

    @Override
    public void onFailure(int responseCode) {
        // The response code is not used, so every failure shows the same error prompt.
        onComplete(false);
    }

    /**
     * Handles the completion of http request.
     *
     * @param isSuccess True in case of successful feedback sent else false.
     */
    private void onComplete(boolean isSuccess) {
        hideProgressDialog();
        createAndShowDialog(isSuccess);
    }

    @Override
    public void finish() {
        // feedbackCall is null if nothing was sent. Otherwise the request is cancelled whenever
        // the screen closes, including the finish triggered from the success dialog.
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
        super.finish();
    }
}
