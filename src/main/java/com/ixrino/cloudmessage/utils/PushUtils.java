/*
 * Manages push registration and the logout unsubscribe flow. The static side creates a push
 * endpoint for the member, saves its ARN in two preference stores and then sets custom user data,
 * using one static flag to stop overlapping subscriptions. refreshPushSubscription validates the
 * FCM token and resubscribes either way. The instance side runs logout: it calls a cloud function
 * up to three times, 5 seconds apart, then clears the user data on the push client and invokes the
 * logout command, showing a progress dialog and an error toast along the way.
 */
package com.ixrino.cloudmessage.utils;

import android.content.Context;
import android.os.Handler;

import cloud.fenvomex.client.CloudMobileClientApp;
import cloud.fenvomex.client.listener.EndpointCreationListener;
import cloud.fenvomex.client.listener.UpdateAttributesListener;
import cloud.fenvomex.client.utils.Utils;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.commands.LogoutCommand;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.bridalio.misc.LSAppPreference;
import com.bridalio.utilities.CrashLogHelper;
import com.bridalio.utilities.LSFirebaseFunctionUtility;
import com.renleTro.cloudmobileclient.MobileClientWrapper;
import com.renleTro.common.CustomProgressDialog;
import com.renleTro.common.ProgressDialogUtility;

import org.json.JSONObject;

public class PushUtils implements OnFailureListener, OnSuccessListener<Object> {

    /**
     * Calls take this 3→2→1→0, and retrying stops only on a failure seen at 0, so at most three
     * calls are made.
     */
    private int attemptCounter = 3;
    /**
     * A single runnable instance is kept so the same object is posted for each retry and handed to
     * cancelDelayedHandler.
     */
    private final Runnable cloudFunctionDelayedRunnable = this::callCloudFunction;
    private CustomProgressDialog progressDialog;
    private LogoutCommand logoutCommand;
    private boolean showDialog;
    private Context context;
    private Handler unsubscribeHandler;
    /**
     * Static, so it applies across all instances and static calls. It is set before endpoint
     * creation and cleared in every success or error callback, and while it is set subscribePush()
     * and refreshPushSubscription skip their work.
     */
    private static boolean subscriptionInProgress;
    /**
     * Blocks no-arg construction; instances must supply a logout command, a context and the dialog
     * choice.
     */
    private PushUtils()
    {
        throw new IllegalStateException("QCUtility class");
    }

    public PushUtils(LogoutCommand logoutCommand, Context context, boolean showDialog) {
        this.logoutCommand = logoutCommand;
        this.showDialog = showDialog;
        this.context = context;
    }


    public static void subscribePush(String userId)
    {
        if(MobileClientWrapper.getCloudMobileClient()==null)
            return;
        // Set before the asynchronous calls start; it stays set until one of the callbacks below
        // clears it.
        subscriptionInProgress = true ;
        if(MobileClientWrapper.getCloudMobileClient()!=null)
            MobileClientWrapper.getCloudMobileClient().createEndpoint(CustomUserDataUtils.getUserData(userId, Utility.getInstance().isPrimaryUser()), new EndpointCreationListener() {
                @Override
                public void onEndpointCreated(String endPointArn) {
                    // The ARN is stored before custom data is set, so it is kept even if the
                    // attribute update later fails.
                    PushUtils.saveEndPointArn(endPointArn);
                    MobileClientWrapper.getCloudMobileClient().setCustomData(CustomUserDataUtils.getUserData(userId, Utility.getInstance().isPrimaryUser()), new UpdateAttributesListener() {
                        @Override
                        public void onAttributesUpdated() {
                            subscriptionInProgress = false ;

                            // Only a full success, endpoint and attributes both, records this
                            // timestamp.
                            AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), "last_push_subscription_check", System.currentTimeMillis());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            subscriptionInProgress = false ;
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    subscriptionInProgress = false ;
                }
            });
    }

    public static boolean isForceRefreshNeeded()
    {
        if (MobileClientWrapper.getCloudMobileClient() != null) {
            return MobileClientWrapper.getCloudMobileClient().isForceRefreshRequired();
        }
        return false;
    }

    /**
     * Skips while a subscription is pending. Otherwise it asks the client to validate the FCM
     * token and resubscribes on both outcomes, first setting the force-refresh flag when
     * validation fails.
     */
    public static void refreshPushSubscription()
    {
        if(!subscriptionInProgress&&MobileClientWrapper.getCloudMobileClient()!=null)
            MobileClientWrapper.getCloudMobileClient().checkTheValidityOfFcmToken(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // Uses the no-arg overload, which re-reads the member id and rechecks the
                    // in-progress flag.
                    PushUtils.subscribePush();
                }

                @Override
                public void onError(ANError error) {
                    Utils.setIsForceRefreshRequiredFlag(CloudMobileClientApp.getContext(),true);
                    PushUtils.subscribePush();
                }
            });
    }

    private static void saveEndPointArn(String str)
    {
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.END_POINT_ARN, str);

        LSAppPreference.INSTANCE.putString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.END_POINT_ARN, str);

    }

    /**
     * Subscribes only when the member id is non-null and non-empty and no subscription is pending;
     * in every other case it does nothing.
     */
    public static void subscribePush()
    {
        String id = Utility.getInstance().getMemberId();
        if(id!=null&&id.length()>0&&!subscriptionInProgress)
            PushUtils.subscribePush(id);
    }

    /**
     * With network but no push client, logs out at once. With a client, first overwrites the
     * custom data with an empty user id and logs out only after that update succeeds. With no
     * network, or a failed update, it only shows the error and does not log out.
     */
    public void unSubscribePush() {
        if (Utility.getInstance().isNetworkAvailable(context) && MobileClientWrapper.getCloudMobileClient() == null) {
            hideDialogIfShowing();
            logoutCommand.onLogout();
        } else if (Utility.getInstance().isNetworkAvailable(context)) {
            MobileClientWrapper.getCloudMobileClient().setCustomData(CustomUserDataUtils.getUserData("", Utility.getInstance().isPrimaryUser()), new UpdateAttributesListener() {
                @Override
                public void onAttributesUpdated() {
                    hideDialogIfShowing();
                    logoutCommand.onLogout();
                }

                @Override
                public void onError(String errorMessage) {
                    showErrorMsg();
                }
            });
        } else {
            showErrorMsg();
        }
    }
    /**
     * Decrements before calling, so the counter counts attempts already started. This object
     * receives both the success and the failure callbacks.
     */
    private void callCloudFunction()
    {
        attemptCounter--;
        LSFirebaseFunctionUtility.INSTANCE.callLogoutActionFunction(context, Utility.getInstance().getMemberId(),this,this);
    }

    @Override
    public void onSuccess(Object o) {
        cancelDelayedHandler();
        // A successful cloud-function call moves on to clearing attributes and logging out in
        // unSubscribePush.
        unSubscribePush();
    }

    private void cancelDelayedHandler()
    {
        unsubscribeHandler.removeCallbacksAndMessages(cloudFunctionDelayedRunnable);
    }
    @Override
    public void onFailure(Exception e) {
        // At zero all attempts are used, so the exception is logged, the error is shown and no
        // retry is posted. Otherwise the same runnable is posted again 5000 ms later.
        if(attemptCounter==0)
        {
            CrashLogHelper.INSTANCE.trackException(e);
            showErrorMsg();
            cancelDelayedHandler();
        }else
        {
            // retry the cloud function after a delay
            unsubscribeHandler.postDelayed(cloudFunctionDelayedRunnable,5000);
        }
    }


    /**
     * Entry point for logout. Without network nothing happens, not even an error message.
     * Otherwise the dialog is shown if requested and the first cloud-function attempt starts.
     */
    public void unSubscribeTopics() {
        if (Utility.getInstance().isNetworkAvailable(context)) {

            if (showDialog) {
                showProgressDialog();
            }

            try {
                // A no-arg Handler binds to the calling thread's Looper, so this must run on a
                // thread that has one, such as the main thread. It is created before the first
                // call because retries post to it.
                unsubscribeHandler=new Handler();
                callCloudFunction();
            }catch (Exception e)
            {
                showErrorMsg();
            }

        }
    }

    public void showProgressDialog() {
        hideDialogIfShowing();
        initializeProgressDialog();
        ProgressDialogUtility.INSTANCE.showProgressDialog(progressDialog, context.getString(R.string.wait_title), context.getString(R.string.msg_logging_out), false);
    }

    private void initializeProgressDialog() {
        progressDialog = new CustomProgressDialog(context);
    }


    /**
     * Acts only when showDialog is set, matching unSubscribeTopics, which shows the dialog only in
     * that case. Clearing the reference makes the next show build a fresh dialog.
     */
    public void hideDialogIfShowing() {
        if (showDialog) {
            ProgressDialogUtility.INSTANCE.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * Each failure path ends here. It closes the dialog when showDialog is set, then shows the
     * same network-unavailable toast whatever the failure was.
     */
    private void showErrorMsg() {
        hideDialogIfShowing();
        Utility.getInstance().showToast(context, context.getString(R.string.error_network_unavailable));
    }
}
