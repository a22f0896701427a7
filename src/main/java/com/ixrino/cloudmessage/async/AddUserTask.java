/*
 * Logs a user in. The background step clears stored user data, saves the session and optional API
 * settings, calls the signup endpoint through the authenticated Retrofit client, and stores the
 * returned inbox folder, action ID, signature and settings. A false result or an exception clears
 * the user data again, so no partly saved session is kept. On success the UI step marks the user
 * logged in, initialises QuickChat, the mobile client and push, then opens the configured landing
 * screen, either at once or after Firebase authentication calls back through the responder
 * methods. The context must be a UserSession activity, which is finished once the landing screen
 * opens.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.content.Intent;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.UserSession;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.dto.SettingsResponse;
import com.ixrino.cloudmessage.dto.Signup;
import com.ixrino.cloudmessage.dto.SignupResponse;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.services.SyncMessagesService;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FirebaseAuthUtil;
import com.ixrino.cloudmessage.utils.FirebaseTracker;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.PushUtils;
import com.ixrino.cloudmessage.utils.SyncMessagesUtil;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCConstants;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddUserTask extends BaseAsyncTask implements FirebaseAuthUtil.FirebaseAuthResponder {
    private Context mContext;
    private String mUsername;
    private String mPassword;

    public AddUserTask(Context context, String username, String password) {
        mContext = context;
        mUsername = username;
        mPassword = password;
    }

    @Override
    protected void onPreExecute() {
        initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title),
                mContext.getString(R.string.msg_login), false);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            boolean status;
            // Cleared first so data from an earlier user does not mix with the new session.
            Utility.getInstance().clearUserData(mContext);
            // params[0] must be the user JSON object; a second element, when present, is the API
            // settings JSON.
            Utility.getInstance().saveUserSession(mUsername, mPassword, (JSONObject) params[0]);
            // Settings are saved and cloud config re-initialised only when exactly two params are
            // passed; with one param the current settings stay as they are.
            if (params.length == 2) {
                Utility.getInstance().saveApiSettings((JSONObject) params[1]);
                ((MessageApplication) MessageApplication.getMessageApplicationContext()).initCloudConfig(true);
            }
            status = triggerSignup((JSONObject) params[0]);
            if (status) {
                trackFirebaseLoginEvent();
            } else {
                Utility.getInstance().clearUserData(mContext);
            }
            return status;
        } catch (JSONException | IOException e) {
            // IOException comes from the network call and JSONException from a missing user field.
            // Both clear the data and end as a false result.
            DebugHelper.trackException(e);
            Utility.getInstance().clearUserData(mContext);
        }
        return false;
    }

    private void trackFirebaseLoginEvent()
    {
        FirebaseTracker.getInstance().logGenericEvent("Application",
                "Login",
                "login");
    }

    /**
     * Sends the secondary user ID in both of the first two arguments, then first and last name,
     * each read from the JSON under a key name taken from FunctionalityReader constants. It
     * returns false for an unsuccessful HTTP response, and also for a successful one that carries
     * no response object.
     */
    private boolean triggerSignup(JSONObject jsonObject) throws JSONException, IOException {

        Response<Signup> response = ((MessageApplication)
                mContext.getApplicationContext()).getRetrofitAuthenticatedMessagingClient().getMessagingService()
                .signUp(jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("USER_ID_SECONDARY")), jsonObject.getString(FunctionalityReader.getInstance()
                                .getConstantStringValue("USER_ID_SECONDARY")),
                        jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME")),
                        jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME"))).execute();


        boolean isSuccessful = response.isSuccessful();

        if (isSuccessful) {
            SignupResponse signupResponse = response.body().getResponse();
            if (signupResponse != null) {
                Utility.getInstance().setCurrentFolder(
                        new FolderInfo(signupResponse.getInboxId(), "inbox", 0));
                Utility.getInstance().setActionId(signupResponse.getLatestActionId());
                Utility.getInstance().updateUserSignature(signupResponse.getUserSignature());

                // Settings are optional; without them the stored keys and video settings stay
                // unchanged.
                SettingsResponse settingsResponseList = signupResponse.getSettings();
                if(settingsResponseList != null){
                    saveKeysFetchedFromApi(settingsResponseList);
                }
            } else {
                return false;
            }
        }

        return isSuccessful;
    }

    /**
     * Stores the video long edge and bitrate, then copies each key or limit only when the response
     * reports having it. The livestream key is taken from the beta field in the beta environment
     * and from the regular field otherwise.
     */
    private void saveKeysFetchedFromApi(SettingsResponse settingsResponse) {

        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "VIDEO_LONG_EDGE", settingsResponse.getVideoLongEdge());
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "VIDEO_BITRATE", settingsResponse.getVideoBitrate());



        if (settingsResponse.hasAwsAccessKey()) {
            BuildConfigurations.getInstance().setAwsAccessKey(settingsResponse.getAwsAccessKey());
        }
        if (settingsResponse.hasAwsSecretKey()) {
            BuildConfigurations.getInstance().setAwsSecretKey(settingsResponse.getAwsSecretKey());
        }

        if(settingsResponse.hasNewCmlmXApiKey()){
            BuildConfigurations.getInstance().setNewCmlmServerXApiKey(settingsResponse.getCmlmNextGenXApiKey());
        }
        if(settingsResponse.hasFolderLimit()){
            BuildConfigurations.getInstance().setMaxFolderCount(settingsResponse.getMaxFolderLimit());
        }

        if (Utility.isBetaEnvironment()) {
            if (settingsResponse.hasBetaLivestreamAPIKey()) {
                BuildConfigurations.getInstance().setLivestreamAPIKey(settingsResponse.getBetaLivestreamAPIKey());
            }
        } else {
            if (settingsResponse.hasLivestreamAPIKey()) {
                BuildConfigurations.getInstance().setLivestreamAPIKey(settingsResponse.getLivestreamAPIKey());
            }
        }

        // The resolution position starts from the local DEFAULT_VIDEO_COMPRESSION constant. It is
        // replaced by the position of the option matching the server's long edge when one matches.
        int defaultPosition = FunctionalityReader.getInstance().getConstantIntValueFromLocal("DEFAULT_VIDEO_COMPRESSION");
        QCConstants.VideoResolutionOption videoResolutionOption =  QCConstants.VideoResolutionOption.getVideoAttributesConfigByLongEdge(settingsResponse.getVideoLongEdge());

        if(videoResolutionOption != null){
            defaultPosition = videoResolutionOption.getPosition();
        }

        // The same position is written to both preference stores, and only when compression is
        // enabled.
        if (FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_VIDEO_COMPRESSION")) {
            AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "video_resolution", defaultPosition);
            QCAppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "video_resolution", defaultPosition);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if ((Boolean) result) {
            Utility.getInstance().setLogin(true);
            Utility.getInstance().setLoginStatus(true);
            String memberId = Utility.getInstance().getMemberId();
            // Setup and navigation run only when a non-empty member ID was stored.
            if(memberId != null && memberId.length() > 0) {
                ((MessageApplication) MessageApplication.getMessageApplicationContext()).initQuickChat();
                MessageApplication.initCloudMobileClientApi();
                PushUtils.subscribePush();

                // With QuickChat enabled, landing waits for the onFirebaseAuthenticated callback;
                // onFirebaseAuthFailed leaves the login screen with an error.
                if (FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_QUICKCHAT")) {
                    FirebaseAuthUtil.initFirebase(mContext, this);
                } else {
                    startHomeActivity();
                }
            }
        } else {
            dismissDialog();
            Utility.getInstance().showToast(mContext, mContext.getString(R.string.error_request));
        }
    }

    /**
     * Dismisses the dialog, logs the launch event, opens the landing activity class read from
     * config and starts message sync when it is enabled. It then finishes the login screen so that
     * back navigation does not return to it.
     */
    private void startHomeActivity() {
        dismissDialog();
        ((MessageApplication)MessageApplication.getMessageApplicationContext()).trackAppLaunchedEvent();

        Class classname = FunctionalityReader.getInstance().getConstantClassValue("DEFAULT_LANDING_SCREEN");
        Intent intent = new Intent(mContext, classname);

        mContext.startActivity(intent);
        if(SyncMessagesUtil.isSyncEnabled()) {
            SyncMessagesService.startService(mContext);
        }
        ((UserSession) mContext).finish();
    }

    @Override
    public void onFirebaseAuthenticated() {
        startHomeActivity();
    }

    @Override
    public void onFirebaseAuthFailed() {
        dismissDialog();
        Utility.getInstance().showToast(mContext, mContext.getString(R.string.error_request));
    }
}
