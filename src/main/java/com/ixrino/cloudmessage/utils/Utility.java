/*
 * Most methods here read or write named keys in the AppPreference store through the application
 * context, so one method's writes become another method's reads: session key and expiry, member
 * ids, search sync status and page numbers, unread counts and timestamps. Beyond preferences, the
 * class builds a lazily created S3 client, formats timestamps and sizes for display, deletes
 * cached files and directories, and parses server JSON into SavedMessage, attachment and Group
 * models. syncOperation replays a server action list against the local database, tells
 * MessageViewObservable what changed, and then stores the last action id. Several check methods
 * gate background work on the time elapsed since a stored stamp. runPersistentServices starts or
 * stops background services depending on connectivity.
 */
package com.ixrino.cloudmessage.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import biz.source_code.base64Coder.Base64Coder;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.HttpMethod;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.WebViewActivity;
import com.ixrino.cloudmessage.async.AsyncTaskFetchConnections;
import com.ixrino.cloudmessage.async.AsyncTaskSyncSentMessages;
import com.ixrino.cloudmessage.async.AsyncTaskSyncUpdatedMessages;
import com.ixrino.cloudmessage.async.FetchLOSTask;
import com.ixrino.cloudmessage.async.ValidateUserTask;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.base.HistoryPreference;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.dto.SignatureResponse;
import com.ixrino.cloudmessage.dto.UserStatusResponse;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.model.SavedMessages;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.operations.RetrofitCallback;
import com.ixrino.cloudmessage.operations.RetrofitClient;
import com.ixrino.cloudmessage.operations.ServerConnectionListener;
import com.ixrino.cloudmessage.operations.ServerResponse;
import com.ixrino.cloudmessage.services.DraftService;
import com.ixrino.cloudmessage.services.InboxService;
import com.ixrino.cloudmessage.services.OfflineOperations;
import com.ixrino.cloudmessage.services.OutboxService;
import com.ixrino.cloudmessage.services.SyncCloudConfig;
import com.ixrino.cloudmessage.services.VersionUpdateService;
import com.bridalio.misc.LSAppPreference;
import com.bridalio.misc.LiveStreamConfigurations;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.NewAttachment;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;
import com.tallenia.listener.IResponse;
import com.tallenia.utils.AsyncExecutor;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.SignatureUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for various utilities methods which are used for project.
 */
@SuppressWarnings({"unused", "SameParameterValue"})
public final class Utility {
    public static final String NAME = "name";
    // Applied to both the connection timeout and the socket timeout of the S3 client built in
    // getAWSInstance; 300000 ms is five minutes.
    private static final int S3_TIMEOUT = 300000;
    // Holds the only instance handed out by getInstance. It is created on the first call and kept
    // for the life of the process.
    private static Utility sharedInstance;
    // S3 client cached by getAWSInstance. It is private and assigned only there, so the
    // credentials and endpoint read when it was first built stay in use even if
    // BuildConfigurations changes later.
    private AmazonS3Client s3 = null;

    // Private, so instances come only from getInstance.
    private Utility() {
    }

    /**
     * Get Utility class instance using singleton.
     *
     * @return Utility class instance
     */
    public static synchronized Utility getInstance() {
        // The method is synchronized on the class, so two threads making the first call at the
        // same time cannot each create an instance.
        if (sharedInstance == null) {
            sharedInstance = new Utility();
        }
        return sharedInstance;
    }

    // Reads the thread ids listed under draft_thread_ids and blanks each thread's type_<threadId>
    // entry. It then blanks the id list itself, so a second call finds nothing to clear. A null
    // list skips the loop, but the list key is still reset.
    public static void clearQCDraft() {
        List<String> threadList = QCUtility.convertStringToArrayList(MessageApplication.getMessageApplicationContext(), "draft_thread_ids");
        if (threadList != null) {
            for (String threadId : threadList) {
                QCAppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "type_" + threadId, "");
            }
        }
        QCAppPreference.getInstance().putString(MessageApplication.getContext(), "draft_thread_ids", "");
    }

    // Clears the saved scroll time of every thread listed under anchor_thread_ids through
    // QCUtility.clearScrollTime, then empties that list. With no stored list, only the list reset
    // happens.
    public static void clearQCAnchorTime() {
        List<String> threadList = QCUtility.convertStringToArrayList(MessageApplication.getMessageApplicationContext(), "anchor_thread_ids");
        if (threadList != null) {
            for (String threadId : threadList) {
                QCUtility.clearScrollTime(MessageApplication.getContext(), threadId);
            }
        }
        QCAppPreference.getInstance().putString(MessageApplication.getContext(), "anchor_thread_ids", "");
    }

    public static boolean isLiveStreamAvailable() {
        // Reads false when LIVESTREAM_ENABLED was never stored.
        return AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), "LIVESTREAM_ENABLED", false);
    }

    public static int getSnsLambdaSyncInterval() {
        // Returns 24 when no PUSH_LAMBDA_SYNC_INTERVAL value has been stored.
        return AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "PUSH_LAMBDA_SYNC_INTERVAL",
                24);
    }

    public static boolean isDrillableGroup(String groupName) {
        // The stored list, read under the key from R.string.NON_DRILLABLE_GROUPS_LIST_KEY, names
        // the groups that are excluded, so a group found in it gives false. With no stored list,
        // every group counts as drillable.
        List<String> drillableGroupList = AppPreference.getInstance().getList(MessageApplication.getMessageApplicationContext(), MessageApplication.getMessageApplicationContext().getResources().getString(R.string.NON_DRILLABLE_GROUPS_LIST_KEY),null);
        if (drillableGroupList != null)
        return !drillableGroupList.contains(groupName);
        return true;
    }

    public FolderInfo getCurrentFolder() {
        // Rebuilds a FolderInfo from the two stored values. Before any folder was saved this gives
        // id -1 and an empty name. The third constructor argument is 0 on every call.
        int folderId = AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "FolderId", -1);
        String folderName = AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "FolderName", "");
        return new FolderInfo(folderId, folderName, 0);
    }

    public void setCurrentFolder(FolderInfo folder) {
        // Ignores null and folders whose id is 0 or below, so such a folder cannot overwrite the
        // stored one. The id and the name are written together, keeping them in step.
        if (folder != null && folder.getFolderId() > 0) {
            AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "FolderId", folder.getFolderId());
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "FolderName", folder.getFolderName());
        }
    }

    public static String getProfileUrl() {
        // With IS_SOURCE_DESTINATION_BUCKETS_ENABLED, it asks the S3 client for a presigned GET
        // URL for <destination prefix>profile_photos/<memberId>_m.jpg in the destination bucket,
        // valid until AmazonUtils.getCacheThresholdTime().
        if (FunctionalityReader.getInstance().getConstantBooleanValue("IS_SOURCE_DESTINATION_BUCKETS_ENABLED"))
            return getInstance().getAWSInstance().generatePresignedUrl(BuildConfigurations.getInstance().getDestinationS3BucketUrl(), BuildConfigurations.getInstance().getDestinationPrefix() + "profile_photos/" + getInstance().getMemberId() + "_m.jpg", AmazonUtils.getCacheThresholdTime(), HttpMethod.GET).toString();
        // Without the flag, it builds a plain path URL in the S3 bucket and appends the current
        // time in milliseconds as a query string. For member 42 this gives
        // .../profile_photos/42_m.jpg?<millis>, so each call produces a different URL.
        return "https://s3.amazonaws.com/" + BuildConfigurations.getInstance().getS3BucketUrl() + "/profile_photos/" + getInstance().getMemberId() + "_m.jpg?" + System.currentTimeMillis();
    }

    public String getMemberId() {
        // Returns an empty string when no member is stored; isUserLoggedIn relies on that empty
        // value.
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.MEMBER_ID, "");
    }

    public String getPrimaryMemberId() {
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.PRIMARY_MEMBER_ID, "");

    }

    public String getPassword() {
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "password", "");

    }

    public String getActionId() {
        // The id is kept as a string; setActionId writes the id of the last action replayed by
        // syncOperation. Reads "0" before any sync.
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "ActionId", "0");

    }

    public void setActionId(final int actionId) {
        // Written as a string because getActionId reads it back as a string, not an int.
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "ActionId", actionId + "");
    }

    public void setLogin(final boolean allow) {
        // Stored under the key supplied by IntentLabels.ALLOW_LOGIN.getKey() rather than a
        // literal.
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), IntentLabels.ALLOW_LOGIN.getKey(), allow);
    }

    public void setLoginStatus(final boolean loginStatus) {
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), "loginStatus", loginStatus);
    }

    public boolean getLoginStatus() {
        // Reads false until setLoginStatus(true) is called, and again after logoutUser clears the
        // preference store.
        return AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), "loginStatus", false);
    }

    public void setv2Credentials(final String userCredentials) {
        // The value is stored exactly as given. Base64 encoding happens only on each read in
        // getV2Credentials.
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "V2Credential", userCredentials);
    }

    public String getV2Credentials() {
        // Encodes the stored value with Base64Coder on every call, so callers receive the encoded
        // form, never the raw one.
        return Base64Coder.encodeString(AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "V2Credential", ""));

    }

    /**
     * Get device sync status means device is sync on not.
     *
     * @return sync status as true or false
     */
    public boolean isDeviceSynced() {

        // Reads false until setDeviceSynced stores true.
        return AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), "syncStatus", false);
    }

    public void setDeviceSynced(final Boolean isSynced) {
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), "syncStatus", isSynced);
    }

    public Constants.MessageSortingParams getDefaultSortingFilter() {
        // Urgent-and-unread-first ordering applies only when the stored IS_URGENT_FEATURE_ENABLED
        // flag reads true; otherwise messages sort by date.
        if (AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), "IS_URGENT_FEATURE_ENABLED"))
            return Constants.MessageSortingParams.SORT_URGENT_UNREAD_MESSAGES_FIRST;

        return Constants.MessageSortingParams.SORT_MESSAGES_DATE_WISE;
    }


    /**
     * Get user name stored in preferences.
     *
     * @return user name of user.
     */
    public String getUserName() {
        // Holds "first last" as written by saveUserSession, or as refreshed by getSessionKey when
        // the server returns a different name.
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "userName", "");
    }

    /**
     * Function to generate session key. A stored key is reused until it expires.
     *
     * @return Session key, followed by the user role when a new key was fetched.
     */
    public String[] getSessionKey(Context context) {
        String newSessionKey = "";
        String oldSessionKey;
        String tempUserName;
        // The cached key, the cached display name and the expiry are read up front. The expiry is
        // stored as a string of epoch seconds, and an empty string means no expiry was ever
        // stored.
        oldSessionKey = AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "sessionKey", "");
        final String oldUserName = AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "userName", "");
        final String expiryStr = AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "sessionExpiry", "");
        // An empty expiry becomes 0, which lies in the past, so a fresh key is fetched. A stored
        // value that is not a number would throw NumberFormatException from Long.parseLong.
        final Long sessionExpiry = expiryStr.isEmpty() ? 0L : Long.parseLong(expiryStr);
        final Long currentTime = System.currentTimeMillis() / 1000;

        // Fast path: while the stored expiry lies in the future, the cached key is returned alone
        // in a one-element array, so callers cannot read a role at index 1 in this case. Example:
        // with expiry 5000 and now 4999, the cached key comes back; at now 5000 the method fetches
        // a new key.
        if(sessionExpiry>currentTime){
            return new String[] {oldSessionKey};
        }

        NetworkOperations networkOperations = new NetworkOperations(context);
        // Fetches with the stored primary member id, password and userID. The result array is then
        // read at indexes 0 to 4: the key, two name parts, the role and the validity flag.
        String[] result = networkOperations.getSessionKey(AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.PRIMARY_MEMBER_ID, ""),
                AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "password", ""), AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "userID", ""));
        // Joins parts 1 and 2 with a single space, the same "first last" shape that
        // saveUserSession stores under userName.
        tempUserName = result[1] + " " + result[2];
        newSessionKey = result[0];
        // The validity is 1080 seconds, which is 18 minutes. The expiry is stored as now in
        // seconds plus that amount, matching the seconds compared on the fast path.
        Long timeValidity = 1080L;
        // The key and its expiry are written before the validity flag is examined.
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "sessionKey", newSessionKey);
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "sessionExpiry", Long.toString(System.currentTimeMillis() / 1000 + timeValidity));
        // Index 4 holds the user validity flag, 0 meaning invalid user
        if (Integer.parseInt(result[4]) == 0
                && isNetworkAvailable(context)) {
            // For a user flagged 0 while a network is available, an empty key is returned and
            // ValidateUserTask runs in the background with the stored password and primary member
            // id. Offline, the flag is not acted on and the fetched key is returned.
            newSessionKey = "";
            new ValidateUserTask(context, AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "password", ""), AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.PRIMARY_MEMBER_ID, "")).execute();
        } else if (!"".equals(tempUserName) && !(tempUserName).equals(oldUserName)) {
            // The stored display name is rewritten only when it differs from the one read at the
            // start.
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "userName", tempUserName);
        }
        // The role from index 3 is returned even when the key was blanked above.
        String userRole = result[3];
        return new String[]{newSessionKey, userRole};
    }

    /**
     * Method to check if user is logged in or not.
     *
     * @return true if logged , false otherwise
     */
    public boolean isUserLoggedIn() {
        String memberId = getMemberId();

        // Logged in means a non-empty stored member id. saveUserSession writes it, and the
        // preference clear in logoutUser removes it.
        return memberId.length() > 0;
    }

    /**
     * Method used to get download attachment lock status.
     *
     * @return flag to maintain downloading priority.
     */
    public boolean getDownloadLock() {
        // Reads false until setDownloadLock(true) is stored.
        return AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), "downloadLock", false);
    }

    /**
     * Method used to set download attachment lock status.
     *
     * @param downloadLock flag for attachment download
     */
    public void setDownloadLock(boolean downloadLock) {
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), "downloadLock", downloadLock);
    }

    /**
     * Get Attachment id for which currently download attachment service in progress.
     *
     * @return Attachment id in string form.
     */
    public String getDownloadAttchId() {
        // Reads "0" when no download is recorded. The id is kept as a string, so compare it as a
        // string.
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "downloadAttchId", "0");
    }

    /**
     * Set Attachment id for currently download attachment service in progress.
     *
     * @param downloadAttchId String input of Attachement id.
     */
    public void setDownloadAttachId(String downloadAttchId) {
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "downloadAttchId", downloadAttchId);
    }

    /**
     * Get Threshold for number of member at client side necessary for  reply all.
     *
     * @return threshold in integer form.
     */
    public int getReplyAllThreshold() {
        // Reads 20 until setReplyAllThreshold stores another value.
        return AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "replyAllThreshold", 20);
    }

    /**
     * set Threshold for number of member necessary for reply all.
     *
     * @param replyAllThreshold Integer input.
     */
    public void setReplyAllThreshold(int replyAllThreshold) {
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "replyAllThreshold", replyAllThreshold);
    }

    /**
     * get boolean flag to make sure use wifi or mobile network for file download.
     *
     * @return true if attachments should be transferred over wifi only, false otherwise
     */
    public boolean getAttUseWifi() {
        // Reads false until setAttUseWifi(true) is stored.
        return AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), "attachmentsWifi", false);
    }

    /**
     * set flag for wifi connectivity transfer attachment.
     *
     * @param attachmentsWifi boolean flag input.
     */
    public void setAttUseWifi(boolean attachmentsWifi) {
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), "attachmentsWifi", attachmentsWifi);
    }

    public boolean isWaitForWifi() {
        // Reads false until setWaitForWifi(true) is stored.
        return AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), "waitForWifi", false);
    }

    public void setWaitForWifi(boolean waitForWifi) {
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), "waitForWifi", waitForWifi);
    }

    /**
     * get Long flag value in MegaBytes which user has set for restricting uploading
     * attachment size to server.
     *
     * @param isForUpload boolean flag input
     * @return attachment limit in megabytes, or in bytes when isForUpload is true
     */
    public long getAttSizeLimit(boolean isForUpload) {
        // The stored limit is in megabytes and defaults to 10.
        long attachmentsSizeLimit = AppPreference.getInstance().getLong(MessageApplication.getMessageApplicationContext(), "attachmentsSizeLimit", 10L);
        if (isForUpload) {
            // For uploads the limit becomes bytes by multiplying by 1024 twice, so the default 10
            // becomes 10485760. Passing false returns the raw megabyte count.
            attachmentsSizeLimit = attachmentsSizeLimit * 1024L * 1024L;
        }
        return attachmentsSizeLimit;
    }

    /**
     * Save current draft on exit of composition activity.
     *
     * @param message String message.
     */
    public void saveDraftMessage(String message) {
        // A single slot: each save replaces the previous draft text, so only one draft can be kept
        // this way.
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "draftMessage", message);

    }

    /**
     * Return saved draft message.
     *
     * @return String message.
     */
    public String getDraftMessage() {
        // Reads an empty string when no draft has been saved.
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "draftMessage", "");
    }

    @SuppressWarnings({"CyclomaticComplexity", "JavaDoc"})
    public void saveApiSettings(JSONObject apiSettings) {
        try {
            // A null object is accepted and leaves every setting unchanged.
            if (null == apiSettings) {
                return;
            }
            // Each key is copied into BuildConfigurations only when present, so a missing key
            // keeps its earlier value. All keys share one try block, so if any read throws, every
            // later key is skipped and the error goes to DebugHelper.trackException.
            if (apiSettings.has("TAC")) {
                BuildConfigurations.getInstance().setTermsAndCondition(apiSettings.getString("TAC"));
            }
            if (apiSettings.has("PRIVACY_POLICY")) {
                BuildConfigurations.getInstance().setPrivacyPolicy(apiSettings.getString("PRIVACY_POLICY"));
            }
            if (apiSettings.has("EULA")) {
                BuildConfigurations.getInstance().setEulaKey(apiSettings.getString("EULA"));
            }
            if (apiSettings.has("S3_BUCKET")) {
                BuildConfigurations.getInstance().setS3BucketUrl(apiSettings.getString("S3_BUCKET"));
            }
            if (apiSettings.has("AWS_ACCESS_KEY")) {
                // The access key and secret key set here are read by getAWSInstance only when it
                // first builds its client.
                BuildConfigurations.getInstance().setAwsAccessKey(apiSettings.getString("AWS_ACCESS_KEY"));
            }
            if (apiSettings.has("AWS_SECRET_KEY")) {
                BuildConfigurations.getInstance().setAwsSecretKey(apiSettings.getString("AWS_SECRET_KEY"));
            }
            if (apiSettings.has("ANALYTICS_KEY")) {
                BuildConfigurations.getInstance().setAnalyticsKey(apiSettings.getString("ANALYTICS_KEY"));
            }
            if (apiSettings.has("MEDIA_S3_BUCKET")) {
                BuildConfigurations.getInstance().setMediaBucketUrl(apiSettings.getString("MEDIA_S3_BUCKET"));
            }
            if (apiSettings.has("GCM_SENDER_ID")) {
                BuildConfigurations.getInstance().setGcmSenderId(apiSettings.getString("GCM_SENDER_ID"));
            }
            if (apiSettings.has("APPLICATION_ARN_ANDROID")) {
                BuildConfigurations.getInstance().setApplicationArn(apiSettings.getString("APPLICATION_ARN_ANDROID"));
            }

            // Beta environments read the _BETA configuration key and all other environments read
            // the plain key; the other key is ignored. The comparison ignores case, and a null
            // environment takes the non-beta branch because the literal is the receiver.
            if ("beta".equalsIgnoreCase(BuildConfigurations.getInstance().getEnvironment())) {
                if (apiSettings.has("FEATURES_CONFIGURATION_BASE_URL_BETA")) {
                    BuildConfigurations.getInstance().setCloudConfigUrl(apiSettings.getString("FEATURES_CONFIGURATION_BASE_URL_BETA"));
                }
            } else {
                if (apiSettings.has("FEATURES_CONFIGURATION_BASE_URL")) {
                    BuildConfigurations.getInstance().setCloudConfigUrl(apiSettings.getString("FEATURES_CONFIGURATION_BASE_URL"));
                }
            }
            if (apiSettings.has("EMOJI_MAP_BASE_URL")) {
                BuildConfigurations.getInstance().setEmojiUrl(apiSettings.getString("EMOJI_MAP_BASE_URL"));
            }
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
    }

    @SuppressWarnings("JavaDoc")
    public void saveUserSession(final String primaryMemberId, final String password, final JSONObject sessionObject) {
        try {
            // The primary id is the one passed in. The active member id comes from the session
            // object under the key named by USER_ID_SECONDARY, so the two can differ, as
            // isPrimaryUser checks.
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.PRIMARY_MEMBER_ID, primaryMemberId);
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.MEMBER_ID, sessionObject.getString(FunctionalityReader.getInstance().getConstantStringValue("USER_ID_SECONDARY")));
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "userID", sessionObject.getString(FunctionalityReader.getInstance().getConstantStringValue("SIMPLE_USER_ID")));
            // The display name is the first and last name joined by one space, the same shape
            // getSessionKey compares against.
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "userName", sessionObject.getString(FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME")) + " " + sessionObject.getString(FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME")));
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "firstName", sessionObject.getString(FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME")));
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "lastName", sessionObject.getString(FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME")));
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "password", password);
            // The session key is taken from the response under the key name given by SESSION_KEY
            // in FunctionalityReader.
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "sessionKey", sessionObject.getString(FunctionalityReader.getInstance().getConstantStringValue("SESSION_KEY")));
            // Uses the same 1080-second validity as getSessionKey, so right after login
            // getSessionKey returns this stored key for 18 minutes without a network call.
            Long timeValidity = 1080L;
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "sessionExpiry", Long.toString((System.currentTimeMillis()/1000)+timeValidity));
            // Every earlier write uses getString, which throws when a field is missing. A missing
            // field therefore skips the remaining writes, including history and tokens, and leaves
            // the values already written in place.
            saveUserHistory(primaryMemberId, sessionObject.getString(FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME")) + " " + sessionObject.getString(FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME")));
            // Tokens are read with optString, so missing token fields do not throw.
            saveUserTokenInfo(sessionObject);
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
    }

    @SuppressWarnings("JavaDoc")
    public void saveUserTokenInfo(final JSONObject responseFromServerOnTokenRefresh) {
        // optString yields "" for an absent field, so a response without refresh_token replaces
        // the stored refresh token with an empty string.
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "access_token", responseFromServerOnTokenRefresh.optString("access_token"));
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "refresh_token", responseFromServerOnTokenRefresh.optString("refresh_token"));
    }

    @SuppressWarnings("JavaDoc")
    public void saveUserTokenInfo(final String accessToken, final String refreshToken) {
        // Stores both tokens exactly as given, under the same keys the JSON overload uses and that
        // getAccessToken and getRefreshToken read.
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "access_token", accessToken);
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "refresh_token", refreshToken);
    }

    public void cancelAppUpdatesInterval() {
        // Performs the same two writes as resetAppUpdates. It also stores 86400000 under
        // updateCancelInterval, which is one day in milliseconds.
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "AppUpdateType", -1);
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "AppUpdateUrl", "");
        AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), "updateCancelInterval", 86400L * 1000);
    }

    public void resetVersionUpdateCallTime() {
        // Stamps the current time in milliseconds. checkVersionUpdateCallTime measures its one-day
        // interval from this value.
        AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), "updateCallTime", System.currentTimeMillis());
    }
    public void resetServiceCallTime() {
        // Called by checkServiceRunCallTime after each run, which starts the next five-minute
        // wait.
        AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), "serviceCallTime", System.currentTimeMillis());
    }

    public long getLastVersionUpdatesCallTime() {
        // Reads 0 when never stamped, so the first elapsed-time comparison against a day passes.
        return AppPreference.getInstance().getLong(MessageApplication.getMessageApplicationContext(), "updateCallTime", 0);
    }

    public long getLastServiceCallTime() {
        // Reads 0 when never stamped, so checkServiceRunCallTime runs the services on its first
        // call.
        return AppPreference.getInstance().getLong(MessageApplication.getMessageApplicationContext(), "serviceCallTime", 0);
    }
    public long getLastSearchDataUpdatesCallTime() {
        // Reads 0 until setSearchUpdateCallTime stamps it.
        return AppPreference.getInstance().getLong(MessageApplication.getMessageApplicationContext(), "searchDataUpdateCallTime", 0);
    }
    public long getLastSearchMyConnectionUpdatesCallTime() {
        // Reads 0 until setSearchMyConnectionsUpdateCallTime stamps it.
        return AppPreference.getInstance().getLong(MessageApplication.getMessageApplicationContext(), "searchMyConnectionsUpdateCallTime", 0);
    }

    public void resetLastSearchMyConnectionUpdatesCallTime() {
        // Removing the key makes the getter fall back to 0. The next checkSearchUpdateCallTime
        // then passes the one-day test for connections, provided the status is not 0.
        AppPreference.getInstance().remove("searchMyConnectionsUpdateCallTime");
    }

    @SuppressWarnings("JavaDoc")
    public void checkSearchUpdateCallTime(Context context) {
        // Does nothing unless custom groups or quick search are enabled in FunctionalityReader.
        if (FunctionalityReader.getInstance().getConstantBooleanValue("CUSTOM_GROUPS") || FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_QUICK_SEARCH")) {
            long lastSearchCallTime = getLastSearchDataUpdatesCallTime();
            long lastMyConnectionCallTime = getLastSearchMyConnectionUpdatesCallTime();
            // Both rules below compare the current time in milliseconds with the stamps read just
            // above.
            long currentTime = System.currentTimeMillis();
            // Status values: 0 completed, 2 failed, 3 paused
            if (((currentTime - lastSearchCallTime) >= 86400000L || getFetchLOSDataStatus() == 2 || getFetchLOSDataStatus() == 3) && getFetchLOSDataStatus() != 0) {
                FetchLOSTask fetchLOSTask = new FetchLOSTask(context);
                fetchLOSTask.execute();
            }
            // The same rule applies to the connections data, starting from the stored page number.
            // The context must implement IResponse, or the cast throws ClassCastException.
            if (((currentTime - lastMyConnectionCallTime) >= 86400000L || getMyConnectionsDataStatus() == 2 || getMyConnectionsDataStatus() == 3) && getMyConnectionsDataStatus() != 0) {
                AsyncTaskFetchConnections task = new AsyncTaskFetchConnections(getInstance().getPageNoForMyConnections(), (IResponse) context);
                task.execute();
            }
        }
    }

    public void handleFetchMyConnectionsTaskResponse(Object response, Context context) {
        // Only an ArrayList response is counted; any other object, including null, counts as size
        // 0.
        int responseSize = 0;
        if (response instanceof ArrayList)
            responseSize = ((ArrayList) response).size();
        // A non-empty page commits the temporary-table rows for "My Connection" and requests the
        // next page with the same IResponse context. The chain of requests ends on the first empty
        // page.
        if (responseSize != 0) {
            DBAdapter.getInstance(context).updateDataFromTemporaryTable("My Connection");
            int pageNo = getInstance().getPageNoForMyConnections();
            pageNo = pageNo + 1;
            getInstance().setPageNoForMyConnections(pageNo);
            AsyncTaskFetchConnections task = new AsyncTaskFetchConnections(getInstance().getPageNoForMyConnections(), (IResponse) context);
            task.execute();
        }
        // These writes run after every response, whether or not another page was queued: the
        // status becomes 1, the call time is stamped, and the stored page number is reset to 1.
        getInstance().setMyConnectionsDataStatus(1);
        getInstance().setSearchMyConnectionsUpdateCallTime();
        getInstance().setPageNoForMyConnections(1);
    }

    public void setSearchUpdateCallTime() {
        AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), "searchDataUpdateCallTime", System.currentTimeMillis());
    }

    public void setSearchMyConnectionsUpdateCallTime() {
        AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), "searchMyConnectionsUpdateCallTime", System.currentTimeMillis());
    }

    public void resetSearchUpdateCallTime() {
        // Writing 0 has the same effect on the getter as removing the key, because its default is
        // also 0.
        AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), "searchDataUpdateCallTime", 0);
    }

    public void resetSearchMyConnectionsUpdateCallTime() {
        AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), "searchMyConnectionsUpdateCallTime", 0);
    }

    public void setFetchLOSDataStatus(int status) {
        // The status values are the ones noted in checkSearchUpdateCallTime.
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "fetchLOSDataStatus", status);
    }

    public int getFetchLOSDataStatus() {
        // Reads 1 when unset, so a fresh install waits for the one-day test rather than treating
        // the data as failed or completed.
        return AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "fetchLOSDataStatus", 1);
    }

    public void setMyConnectionsDataStatus(int status) {
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "myConnectionsDataStatus", status);
    }

    public int getMyConnectionsDataStatus() {
        // Reads 1 when unset, with the same meaning as the FetchLOS status.
        return AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "myConnectionsDataStatus", 1);
    }

    public void setGroupName(String groupName) {
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "searchDataGroupName", groupName);
    }

    public String getGroupName() {
        // Falls back to "My LOS" when no group name has been stored.
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "searchDataGroupName", "My LOS");
    }

    public void setPageNo(int pageNo) {
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "searchDataPageNo", pageNo);
    }

    public int getPageNo() {
        // Page numbering starts at 1 when nothing is stored.
        return AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "searchDataPageNo", 1);
    }

    public void setPageNoForMyConnections(int pageNo) {
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "myConnectionsSearchDataPageNo", pageNo);
    }

    public int getPageNoForMyConnections() {
        // Page numbering starts at 1 when nothing is stored; handleFetchMyConnectionsTaskResponse
        // advances it and then resets it.
        return AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "myConnectionsSearchDataPageNo", 1);
    }

    public void checkVersionUpdateCallTime(Context context) {
        long lastCallTime = getLastVersionUpdatesCallTime();
        long currentTime = System.currentTimeMillis();
        // Once a day, it refreshes cloud configuration and emojis with the force flag true and
        // starts VersionUpdateService. 86400 * 1000 is 86400000, which fits in an int. This method
        // does not write updateCallTime, so every call repeats this work until
        // resetVersionUpdateCallTime runs.
        if ((currentTime - lastCallTime) >= (86400 * 1000)) {
            ((MessageApplication)MessageApplication.getMessageApplicationContext()).initCloudConfig(true);
            ((MessageApplication)MessageApplication.getMessageApplicationContext()).initEmojis(true);
            context.startService(new Intent(context, VersionUpdateService.class));
        }
    }

    public void checkServiceRunCallTime(Context context) {
        long lastCallTime = getLastServiceCallTime();
        long currentTime = System.currentTimeMillis();
        // Five minutes is 300000 ms. The stamp is written only after runPersistentServices
        // returns, so if that call throws, the old stamp stays and the next call tries again.
        if ((currentTime - lastCallTime) >= (5 * 60 * 1000)) {
            runPersistentServices(context);
            resetServiceCallTime();
        }
    }

    /**
     * Refreshes the member's go-live rights from the live-stream users file when the last check is
     * older than SERVICE_CALL_INTERVAL_MILLIS.
     */
    public void checkUserStatusCallTime(Context context) {
        long currentTime = System.currentTimeMillis();
        // Returns early while less than SERVICE_CALL_INTERVAL_MILLIS has passed since
        // LAST_USER_STATUS_CHECK. That value defaults to 0, so the first call goes ahead.
        if (currentTime - AppPreference.getInstance().getLong(context, Constants.LAST_USER_STATUS_CHECK, 0) < Constants.SERVICE_CALL_INTERVAL_MILLIS) return;
        String cloudConfigUrl = BuildConfigurations.getInstance().getCloudConfigUrl();
        // Requests the live-stream users file from the cloud configuration URL with the
        // LIVESTREAM_USERS_FILE_NAME value appended by plain concatenation, so any separator must
        // already be in one of the two parts.
        new RetrofitClient(cloudConfigUrl, false).getMessagingService().canUserGoLive(cloudConfigUrl
                + FunctionalityReader.getInstance().getConstantStringValue("LIVESTREAM_USERS_FILE_NAME")).enqueue(new RetrofitCallback(new ServerConnectionListener() {
            @Override
            public void onPreExecute() {
                //Do Nothing
            }

            @Override
            public void onSuccess(ServerResponse successResponse) {
                // A null body leaves both flags and the stamp untouched, so the next call tries
                // again.
                UserStatusResponse users = (UserStatusResponse) successResponse.getResponseObject().body();
                if (users == null) return;
                // Each flag is true only when its list exists and contains the current member id;
                // a missing list writes false.
                AppPreference.getInstance().putBoolean(context, Constants.IS_COMISSIONED_USER, users.getFollowingUsers() != null && users.getFollowingUsers().contains(getMemberId()));
                AppPreference.getInstance().putBoolean(context, Constants.CAN_GO_LIVE_WITH_CUSTOM, users.getCustomUsers() != null && users.getCustomUsers().contains(getMemberId()));
                // The stamp uses the currentTime captured before the request and is written only
                // on success. onFailure writes nothing, so a failed check is repeated on the next
                // call.
                AppPreference.getInstance().putLong(context, Constants.LAST_USER_STATUS_CHECK, currentTime);
            }

            @Override
            public void onFailure(int responseCode) {
                //Do Nothing
            }
        }, 1010));
    }

    /**
     * Resets current update details.
     */
    public void resetAppUpdates() {
        // Performs the same two writes as the start of cancelAppUpdatesInterval, without storing
        // the one-day cancel interval.
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), "AppUpdateType", -1);
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "AppUpdateUrl", "");
    }

    /**
     * set User name as key in shared preference to avoid duplicate names and saved value as primary
     * uses id for user.
     *
     * @param primaryMemberId primary user id.
     * @param userName        user name.
     */
    public void saveUserHistory(String primaryMemberId, String userName) {
        // History entries are keyed by user name with the primary member id as the value, so a
        // second login under the same name rewrites that one entry.
        if (!HistoryPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), primaryMemberId, "").equals(
                primaryMemberId)) {
            HistoryPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), userName, primaryMemberId);
        }
    }

    /**
     * Clear user history.
     */
    public void clearUserHistory() {
        HistoryPreference.getInstance().clear();
    }

    /**
     * get user history something like Map with key as user name and value as primary user id.
     *
     * @return map of user details.
     */
    public Map<String, ?> getUserHistory() {
        // Returns a map of user name to primary member id, as written by saveUserHistory.
        return HistoryPreference.getInstance().getAll(MessageApplication.getMessageApplicationContext());
    }

    /**
     * Formats the current timestamp for display.
     *
     * @param timeStamp this is timestamp which is stored for any message in db.
     * @param context   related to what screen request is generated.
     * @return format timestamp.
     */

    @SuppressLint("SimpleDateFormat")
    public String formatTimestamp(final String timeStamp, Context context) {
        DateFormat df;
        DateFormat tf;
        String date = null;
        // The input is parsed as GMT in the form yyyy-MM-dd HH:mm:ss, while both output formats
        // use the device time zone, so the result shows local time.
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inputFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            df = android.text.format.DateFormat.getLongDateFormat(context);
            tf = android.text.format.DateFormat.getTimeFormat(context);
            df.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            tf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            // In an input such as "<date>T10:15:30Z", T becomes a space and Z a trailing space.
            // DateFormat.parse(String) stops after the pattern and ignores the rest. On a parse
            // failure the method returns null, because date starts as null.
            date = df.format(inputFormatter.parse(timeStamp.replace("T", " ").replace("Z", " ")));
            // The date and the time are formatted separately, with the device's long date format
            // and its time format, then joined by a space.
            date = date + " " + tf.format(inputFormatter.parse(timeStamp.replace("T", " ").replace("Z", " ")));

        } catch (ParseException e) {
            DebugHelper.trackException(e);
        }

        return date;
    }

    @SuppressWarnings("JavaDoc")
    public String[] formatTimestampMessageDetail(final String timeStamp, Context context, boolean feedback) {
        DateFormat dateFormat;
        DateFormat timeFormat;
        // Returns a two-element array: [0] holds the date as "EEE, d MMM yyyy" and [1] holds the
        // time in the device format. On a parse failure both entries stay null.
        String date[] = new String[2];
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // With feedback true, the input is read as already being in device-local time, so no zone
        // shift happens on output. Otherwise it is read as GMT and converted to local time.
        if (feedback)
            inputFormatter.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        else
            inputFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            timeFormat = android.text.format.DateFormat.getTimeFormat(context);
            dateFormat = new SimpleDateFormat("EEE, d MMM yyyy");
            dateFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            timeFormat.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            date[0] = dateFormat.format(inputFormatter.parse(timeStamp.replace("T", " ").replace("Z", " ")));
            date[1] = timeFormat.format(inputFormatter.parse(timeStamp.replace("T", " ").replace("Z", " ")));

        } catch (ParseException e) {
            DebugHelper.trackException(e);
        }

        return date;
    }

    /**
     * Formats the current timestamp for display.
     *
     * @param timeStamp this is timestamp which is stored for any message in DB.
     * @param context   instance of context.
     * @return formatted string with date and time
     */
    @SuppressLint("SimpleDateFormat")
    public String formatTimestampForwardMessage(final String timeStamp, Context context) {
        DateFormat df;
        DateFormat tf;
        // Starts as an empty string, so a parse failure returns "" here, whereas formatTimestamp
        // returns null.
        String date = "";
        String dateParam = timeStamp.replace("T", " ").replace("Z", " ");
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inputFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Calendar c = Calendar.getInstance();
            TimeZone timeZone = c.getTimeZone();
            tf = android.text.format.DateFormat.getTimeFormat(context);
            df = new SimpleDateFormat("EEE, dd MMM, yyyy");
            df.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            tf.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
            date = df.format(inputFormatter.parse(dateParam));
            date = date + ", " + tf.format(inputFormatter.parse(dateParam));
            // Appends the long display name of the default time zone, taken from a Calendar
            // instance. The result has the form "date, time, zone name".
            date = date + ", " + timeZone.getDisplayName();
        } catch (ParseException e) {
            DebugHelper.trackException(e);
        }
        return date;
    }

    public AmazonS3Client getAWSInstance() {
        // Built on first use and kept in s3, so later calls return the same client with the
        // settings read here.
        if (s3 == null) {
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Uses the default retry policy with five-minute connection and socket timeouts.
            clientConfiguration.setRetryPolicy(ClientConfiguration.DEFAULT_RETRY_POLICY);
            clientConfiguration.setConnectionTimeout(S3_TIMEOUT);
            clientConfiguration.setSocketTimeout(S3_TIMEOUT);
            BasicAWSCredentials credentials = new BasicAWSCredentials(BuildConfigurations.getInstance().getAwsAccessKey(), BuildConfigurations.getInstance().getAwsSecretKey());
            s3 = new AmazonS3Client(credentials, clientConfiguration);
            // The region is fixed to US East 1 before any endpoint override below.
            s3.setRegion(Region.getRegion(Regions.US_EAST_1));
            // A market-specific s3Endpoint, when present and non-empty, replaces the default
            // endpoint and turns on path-style access, which puts the bucket name in the path
            // instead of the host.
            String endpoint = BuildConfigurations.getInstance().getMarketSpecificValue("s3Endpoint", null);
            if (endpoint != null && !endpoint.isEmpty()) {
                s3.setEndpoint(endpoint);
                s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            }
        }
        return s3;
    }

    /**
     * create file name for media files to be uploaded to S3.
     *
     * @return generated file name.
     */
    public String createS3FileName() {
        long timeInSeconds = System.currentTimeMillis() / 1000;
        // Joins the member id, a dash and the current epoch seconds: member 42 at second 1000
        // gives "42-1000". Two calls within the same second return the same name.
        return getMemberId() + "-" + String.valueOf(timeInSeconds);
    }

    /**
     * Method will be used to delete all downloaded attachement and other related cached files from device.
     *
     * @param context current context.
     */
    public void deleteDownloadedFiles(Context context) {
        // Deletes every file in the app's internal files directory, then the whole external files
        // directory. It then resets the download flags in the database and clears the thumbnail
        // caches.
        String[] dirList = context.fileList();
        for (int i = 0; i < dirList.length; i++) {
            context.deleteFile(dirList[i]);
        }
        // removeDirectory also deletes the external directory itself, not just its contents.
        removeDirectory(new File(Utility.getExternalFileDir()));
        // Download flags are reset only after the files are gone.
        DBAdapter.getInstance(context).updateDownloadStatus(false, false);
        clearThumbnailsCache();
    }

    /**
     * Method will be used to delete all media files from device.
     */
    public void deleteMediaFiles() {
        // Removes only the media folder under the external files directory. The path is joined by
        // plain concatenation with Constants.getExternalMediaPath().
        removeDirectory(new File(Utility.getExternalFileDir() + Constants.getExternalMediaPath()));
    }

    /**
     * Method returns AQuery instance for the application context.
     *
     * @return AQuery
     */
    public AQuery getAquery() {
        // Creates a new AQuery on every call; no instance is shared between callers.
        return new AQuery(MessageApplication.getMessageApplicationContext());
    }

    /**
     * This Method will be used for cleaning the thumbnails from the
     * app cache and SD card
     * <p/>
     * This will be called in all scenarios when we should clear the entire data from the app.
     */
    public void clearThumbnailsCache() {
        //clearing the thumbnails directory
        removeDirectory(new File(FileExplorerUtils.INSTANCE.getThumbnailMainDirectory(MessageApplication.getMessageApplicationContext())));
        //Android query lib to clean the cache
        BitmapAjaxCallback.clearCache();
        // Clears the cached files through the library, after the in-memory bitmap cache was
        // cleared on the line before.
        AQUtility.cleanCacheAsync(MessageApplication.getMessageApplicationContext(), 0, 0);
        getAquery().clear();
    }

    public boolean removeDirectory(File directory) {
        // Returns true when the directory ends up gone. A path that does not exist counts as
        // success; null and a plain file count as failure.
        if (directory == null)
            return false;
        if (!directory.exists())
            return true;
        if (!directory.isDirectory())
            return false;
        // Walks the entries through removeDirectoryOrFile, which recurses into subdirectories. The
        // first entry that cannot be removed stops the walk with false, leaving the remaining
        // entries and the directory itself in place.
        String[] list = directory.list();
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                File entry = new File(directory, list[i]);
                if (removeDirectoryOrFile(entry)) {
                    return false;
                }
            }
        }
        // Reached only when every entry was removed; the directory, now empty, is deleted last.
        return directory.delete();
    }

    // The result is inverted: true means the entry could not be removed, and false means it was
    // removed.
    private boolean removeDirectoryOrFile(File entry) {
        if (entry.isDirectory()) {
            if (!removeDirectory(entry)) {
                return true;
            }
        } else {
            if (!entry.delete()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes a photo file and its thumbnail from the photo directory.
     *
     * @param attachmentName Name of the attachment along with its file type
     */
    public void removeFile(String attachmentName) {
        // Builds <external files dir><photo directory><name> and deletes the file if it exists.
        // The results of delete() are ignored.
        String fullFilePath = Utility.getExternalFileDir() + Attachment.getMediaDirectories().get(Attachment.MediaTypesEnum.PHOTO) + attachmentName;
        File file = new File(fullFilePath);
        if (file.exists()) {
            file.delete();
        }
        // The thumbnail path replaces every "_m" with "_t", so "abc_m.jpg" maps to "abc_t.jpg". A
        // name without "_m" maps to the same path, which was just deleted.
        fullFilePath = fullFilePath.replace("_m", "_t");
        File thumbFile = new File(fullFilePath);
        if (thumbFile.exists()) {
            thumbFile.delete();
        }

    }

    /**
     * Deletes a file from the given directory, and its thumbnail for photos.
     *
     * @param attachmentName Name of the attachment along with its file type
     * @param directoryPath  Local directory path on external storage
     */
    public void removeFile(String attachmentName, String directoryPath) {
        // Works like the one-argument form for any directory. The _m to _t thumbnail removal
        // applies only when directoryPath exactly equals the photo directory string.
        String fullFilePath = Utility.getExternalFileDir() + directoryPath + attachmentName;
        File file = new File(fullFilePath);
        if (file.exists()) {
            file.delete();
        }
        if (directoryPath.equals(Attachment.getMediaDirectories().get(Attachment.MediaTypesEnum.PHOTO))) {
            fullFilePath = fullFilePath.replace("_m", "_t");
            File thumbFile = new File(fullFilePath);
            if (thumbFile.exists()) {
                thumbFile.delete();
            }
        }

    }

    /**
     * for small info message like 'turn on data connection' etc show the toast on screen.
     *
     * @param context applicaiton context.
     * @param message Toast message.
     */
    public void showToast(Context context, final String message) {
        // Shows the message centred both horizontally and vertically, for the short duration. Like
        // any Toast, it needs a thread with a Looper.
        Toast notification = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        notification.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        notification.show();
    }

    public void showToast(Context context, int message) {
        // Overload that takes a string resource id instead of text.
        Toast notification = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        notification.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        notification.show();
    }

    /**
     * to check network is connected or not.
     *
     * @param context current context.
     * @return true when network available else return false.
     */
    public boolean isNetworkAvailable(Context context) {
        // Looks only at the active network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the result is false; otherwise it is the connected state of that
        // network.
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnected();
        } else return false;
    }

    /**
     * Checks whether wifi network is connected
     *
     * @return boolean
     */
    public Boolean isWifiAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Checks the Wi-Fi network specifically, whichever network is active.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * Get current network type.
     *
     * @param context current context.
     * @return network type
     */
    public String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns the type name of the active network, or "" when there is none.
        return activeNetwork != null ? activeNetwork.getTypeName() : "";
    }

    /**
     * Log out user from app.
     *
     * @param context current context.
     */
    public void logoutUser(Context context) {
        // The order is: preferences first, which removes the member id and session; then the
        // live-stream endpoint ARN; then the database tables and downloaded files through
        // clearUserData; then the media files.
        AppPreference.getInstance().clear();
        LSAppPreference.INSTANCE.remove(context, "end_point_arn");
        clearUserData(context);
        getInstance().deleteMediaFiles();
    }

    public void clearUserDataForSyncCall(Context context) {
        // Same as clearUserData, but truncates with truncateTablesForSyncCall; preferences are
        // kept.
        DBAdapter dbAdapter = DBAdapter.getInstance(context.getApplicationContext());
        dbAdapter.truncateTablesForSyncCall();
        deleteDownloadedFiles(context);
    }

    /**
     * Method truncates all tables of database and delete all downloaded files.
     *
     * @param context current context.
     * @return boolean representing success and failure of the operation.
     */
    public Boolean clearUserData(Context context) {
        // Uses the application context for the database adapter. Returns true on every call, since
        // no failure is reported back.
        DBAdapter dbAdapter = DBAdapter.getInstance(context.getApplicationContext());
        dbAdapter.truncateTables();
        deleteDownloadedFiles(context);
        return true;
    }

    /**
     * converts the list to string of its element separated by comma
     *
     * @param arrayList array list of int values
     * @param separator char used for separation in string
     * @return String format of list.
     */

    public String arrayListToIntegerString(List<String> arrayList, String separator) {
        // Puts the separator between items but not after the last one: ["1","2","3"] with ","
        // gives "1,2,3". An empty list gives "", and a null item appears as "null".
        StringBuilder ans = new StringBuilder();
        int i = 0;
        int arrayLength = arrayList.size();
        for (String item : arrayList) {
            ans.append("" + item);
            // arrayLength - i is the number of items still to append including this one, so a
            // separator is added while more than one remains.
            if (arrayLength - i > 1) {
                ans.append(separator);
            }
            i++;
        }

        return ans.toString();
    }

    public String getEncryptedValue(String inputValue) {
        // Delegates to SignatureUtils with the application context.
        return SignatureUtils.getEncryptedValue(inputValue, MessageApplication.getMessageApplicationContext());
    }

    @SuppressWarnings("JavaDoc")
    public int getPageCount(int rowCount) {
        // Counts pages of 100 rows, rounding up, and treats 0 rows as one page: 0 and 100 give 1,
        // 101 gives 2, and 250 gives 3.
        if (rowCount == 0) {
            rowCount = 1;
        }
        int rem = rowCount % 100;
        int pages = rowCount / 100;
        if (rem != 0) {
            pages += 1;
        }
        return pages;
    }

    @SuppressWarnings("JavaDoc")
    public String formatDouble(double size) {
        // Prints two decimals and at least one integer digit, so 0.5 gives "0.50". The symbols
        // follow the default locale, so the decimal mark can be a comma.
        DecimalFormat format = new DecimalFormat("#0.00");
        return format.format(size);
    }

    @SuppressWarnings("JavaDoc")
    public String formatAttSize(long size) {
        double downloadFileSize;
        String attchmentSize;
        // From 1048576 bytes (1 MiB) upward the size is shown in MB, otherwise in KB, both on base
        // 1024: 1572864 gives "1.50 MB" and 512 gives "0.50 KB".
        if (size >= 1048576L) {
            downloadFileSize = (double) size / 1048576;
            attchmentSize = formatDouble(downloadFileSize) + " MB";
        } else {
            downloadFileSize = (double) size / (1024);
            attchmentSize = formatDouble(downloadFileSize) + " KB";
        }
        return attchmentSize;
    }

    @SuppressWarnings("JavaDoc")
    public String formatAttUploadedSize(long size, long totalSize) {
        double downloadFileSize;
        String attchmentSize;
        // Progress is capped at the total, so an overshoot shows the total.
        if (size > totalSize) {
            size = totalSize;
        }
        // The unit is chosen from the total, not the progress, so both values use the same unit:
        // 524288 of 2097152 gives "0.50 MB" rather than a KB value.
        if (totalSize >= 1048576L) {
            downloadFileSize = (double) size / 1048576;
            attchmentSize = formatDouble(downloadFileSize) + " MB";
        } else {
            downloadFileSize = (double) size / (1024);
            attchmentSize = formatDouble(downloadFileSize) + " KB";
        }
        return attchmentSize;
    }

    @SuppressWarnings("JavaDoc")
    public String formatUploadTimeRemaining(long secondsRemaining) {
        long seconds;
        long minutes;
        String formattedTimeRemaining;
        if (secondsRemaining < 60) { // show details in second
            // Under a minute: the count followed directly by the localized seconds label.
            formattedTimeRemaining = secondsRemaining + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_seconds);
        } else if (secondsRemaining < 3600) { // show details in minute
            // Example: 125 seconds gives minutes 2 and seconds 5, concatenated as "2", the minutes
            // label, "5", the seconds label.
            seconds = secondsRemaining % 60;
            minutes = secondsRemaining / 60;
            formattedTimeRemaining = minutes + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_minutes) + seconds + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_seconds);
        } else {   // show details in hour
            minutes = secondsRemaining / 60;
            seconds = minutes % 60;
            long hours = minutes / 60;
            formattedTimeRemaining = hours + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_hours) + seconds + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_minutes);
        }
        return formattedTimeRemaining;
    }

    @SuppressWarnings("JavaDoc")
    public static String join(Object[] array, String separator, int startIndex, int endIndex) {
        // A null array returns null, and a null separator is treated as empty.
        if (array == null) {
            return null;
        }
        if (separator == null) {
            separator = "";
        }

        // endIndex is exclusive. A non-positive range returns "" before any element is read, so
        // startIndex is indexed only when at least one item will be joined.
        int noOfItems = endIndex - startIndex;
        if (noOfItems <= 0) {
            return "";
        }

        // The capacity is only a sizing hint: the item count times the separator length plus the
        // first item's length, or 16 when that item is null.
        StringBuilder buf = new StringBuilder(noOfItems * (separator.length() + (array[startIndex] == null ? 16 : array[startIndex].toString().length())));

        for (int i = startIndex; i < endIndex; i++) {
            if (i > startIndex) {
                buf.append(separator);
            }
            // Null items add nothing but still receive separators, so [a, null, b] with "," gives
            // "a,,b".
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    @SuppressLint("NewApi")
    public boolean isHTML(String fetchedBody) {
        // Returns true when rendering through Html.fromHtml leaves the length unchanged. Example:
        // "<b>x</b>" renders as "x", so the lengths are 8 and 1 and the result is false.
        return (Html.fromHtml(fetchedBody).toString()).length() == fetchedBody.length();
    }

    /**
     * Sets the current folder
     *
     * @param currentFolderInfo FolderInfo
     */
    public void setCurrentApplicationFolderInfo(FolderInfo currentFolderInfo) {
        // Delegates to setCurrentFolder, so the same id-above-0 guard applies.
        setCurrentFolder(currentFolderInfo);
    }

    /**
     * Covert json array to list of saved message objects.
     *
     * @param jsonArray json object.
     * @return saved message objects saved as list.
     */
    @SuppressWarnings("JavaDoc")
    public List<BaseModel> covertJSONToArrayList(JSONArray jsonArray) {
        // Each array element is an object holding message and folder_name, plus folder_id for
        // ordinary folders; one SavedMessage is produced per element.
        SavedMessages savedMessages = new SavedMessages();
        for (int i = 0, jsonArraySize = jsonArray.length(); i < jsonArraySize; i++) {
            SavedMessage savedMessage = new SavedMessage();
            // A JSONException ends the filling of that message, but the message is still added
            // below with whatever fields were set, so the result has exactly one entry per array
            // element.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject("message");
                String folderName = jsonArray.getJSONObject(i).getString("folder_name").toString();
                savedMessage.setSubject(jsonObject.getString("subject"));
                savedMessage.setBody(jsonObject.getString("body"));
                int messageId;
                // Sent and Draft take the id and time from the message itself, preferring
                // updated_at over created_at when present. Trash and all other folders read the
                // id, read state and time from the nested received object. Only the final branch
                // sets a parent folder and ready_to_fetch_id.
                if ("Sent".equalsIgnoreCase(folderName) || "Draft".equalsIgnoreCase(folderName)) {
                    messageId = jsonObject.getInt("id");
                    savedMessage.setMessageID(messageId);
                    savedMessage.setTimestamp(jsonObject.getString("created_at"));
                    if (jsonObject.has("updated_at")) {
                        savedMessage.setTimestamp(jsonObject.getString("updated_at"));
                    }
                } else if ("Trash".equalsIgnoreCase(folderName)) {
                    JSONObject receivedObject = jsonObject.getJSONObject("received");
                    messageId = receivedObject.getInt("id");
                    savedMessage.setMessageID(messageId);
                    savedMessage.setIsRead(receivedObject.getBoolean("read") ? 1 : 0);
                    savedMessage.setTimestamp(receivedObject.getString("at"));
                } else {
                    savedMessage.setParentFolder(new FolderInfo(jsonArray.getJSONObject(i).getInt("folder_id"), folderName, 0));
                    savedMessage.setReadyToFetchID(jsonObject.getInt("ready_to_fetch_id"));
                    // Received Object
                    JSONObject receivedObject = jsonObject.getJSONObject("received");
                    messageId = receivedObject.getInt("id");
                    savedMessage.setMessageID(messageId);
                    savedMessage.setIsRead(receivedObject.getBoolean("read") ? 1 : 0);
                    savedMessage.setTimestamp(receivedObject.getString("at"));
                }
                // Optional fields use opt* with defaults: font size 0, reply-all false and
                // broadcast false. Required fields use get* and throw when missing.
                savedMessage.setFontSize(jsonObject.optInt("font_size"));
                savedMessage.setCreatedBy(jsonObject.getString("sender_name"));
                savedMessage.setCreatedByID(jsonObject.getString("sender_" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID")));
                savedMessage.setIsPrivate(jsonObject.getBoolean("private") ? 1 : 0);
                if (jsonObject.has("urgent")) {
                    savedMessage.setIsUrgent(jsonObject.getBoolean("urgent"));
                } else {
                    savedMessage.setIsUrgent(false);
                }
                savedMessage.setAttachmentType(jsonObject.getString("icon_type"));
                // Recipient Count
                savedMessage.setRecpCount(jsonObject.getInt("recipient_count"));

                savedMessage.setReplyAll(jsonObject.optBoolean("can_reply_all", false) ? 1 : 0);
                // Reads the key is_brodcasted exactly as the server spells it.
                savedMessage.setBroadcasted(jsonObject.optBoolean("is_brodcasted", false) ? 1 : 0);

                // The attachments are parsed with the id chosen above, so each NewAttachment
                // refers to this message.
                savedMessage.setMessageAttachments(parseAttachment(messageId, jsonObject.getJSONArray("attachments")));

                // forwarded_from_id takes precedence over reply_to_id when both are non-null. A
                // parent_id in draft_message_detail below overrides either.
                if (jsonObject.has("forwarded_from_id") && !jsonObject.isNull("forwarded_from_id")) {
                    savedMessage.setParentMsgId(jsonObject.optInt("forwarded_from_id"));
                } else if (jsonObject.has("reply_to_id") && !jsonObject.isNull("reply_to_id")) {
                    savedMessage.setParentMsgId(jsonObject.optInt("reply_to_id"));
                }

                //Added Groups and recipients list
                if (jsonObject.has("draft_message_detail")) {
                    JSONObject draft_message_detail = jsonObject.getJSONObject("draft_message_detail");
                    // The recipients field is itself a JSON string. It is parsed twice: once for
                    // its users array and once for its groups array.
                    savedMessage.setMessageRecp(getMembers(draft_message_detail.getString("recipients")));
                    savedMessage.setMessageGroups(getGroups(draft_message_detail.getString("recipients")));
                    if (draft_message_detail.has("message_type")) {
                        savedMessage.setType(PendingMessage.MessageType.toEnum(draft_message_detail.getString("message_type")));
                    }
                    if (draft_message_detail.has("parent_id") && !draft_message_detail.isNull("parent_id")) {
                        savedMessage.setParentMsgId(draft_message_detail.optInt("parent_id"));
                    }
                }

                // Every message built here is marked SENT and draft-uploaded, since it came from
                // the server.
                savedMessage.setStatus(PendingMessage.PendingMessageStatus.SENT.ordinal());
                savedMessage.setDraftUploaded(true);


            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
            savedMessages.add(savedMessage);
        }
        return savedMessages;
    }


    private List<NewAttachment> parseAttachment(int messageId
            , JSONArray jsonArray) {
        // A JSONException in one element drops only that attachment; the remaining elements are
        // still parsed.
        List<NewAttachment> attachments = new ArrayList<>();
        for (int i = 0, jsonArraySize = jsonArray.length(); i < jsonArraySize; i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String attachmentType = jsonObject.getString("attachment_type");
                int attachmentId = jsonObject.getInt("id");
                Attachment.MediaTypesEnum fileType = Attachment.MediaTypesEnum.toEnum(attachmentType);
                // A JSON null file size becomes 0.
                int size = jsonObject.isNull("file_size") ? 0 : jsonObject.getInt("file_size");
                String s3Key;
                String duration = null;
                String altName;
                String mediaType = null;
                String thumbnailUrl = "";


                // For audio and video, the extension of s3key is replaced with the encoded
                // extension mapped to the type in Attachment.getEncodedExtensions(). For example,
                // "clip.mov" becomes "clip" plus that mapped extension, while a key without a dot
                // is kept as it is.
                if ("audio".equals(attachmentType) || "video".equals(attachmentType)) {
                    s3Key = jsonObject.getString("s3key");
                    int index = s3Key.lastIndexOf('.');
                    if (index > -1) {
                        s3Key = s3Key.substring(0, index) + Attachment.getEncodedExtensions().get(Attachment.MediaTypesEnum.toEnum(jsonObject.getString("attachment_type")));
                    }
                    altName = jsonObject.isNull("name") ? s3Key : jsonObject.getString("name");
                } else {
                    s3Key = jsonObject.getString("s3key");
                    // For weblink and sku, the link or sku value replaces s3key when it is
                    // non-null. media_link always reads sku, media_type and thumbnail_url, and a
                    // missing one throws, which drops that attachment.
                    if ("weblink".equals(attachmentType)) {
                        if (!jsonObject.isNull("weblink")) {
                            s3Key = jsonObject.getString("weblink");
                        }
                    } else if ("sku".equals(attachmentType)) {
                        if (!jsonObject.isNull("sku")) {
                            s3Key = jsonObject.getString("sku");
                        }
                    } else if ("media_link".equals(attachmentType)) {
                        s3Key = jsonObject.getString("sku");
                        mediaType = jsonObject.getString("media_type");
                        thumbnailUrl = jsonObject.getString("thumbnail_url");
                    }
                    // The display name falls back to the final key when name is null.
                    altName = jsonObject.isNull("name") ? s3Key : jsonObject.getString("name");
                }

                // The duration is set only when present and stays null otherwise.
                if (jsonObject.has("duration")) {
                    duration = jsonObject.getString("duration");
                }

                NewAttachment newAttachment = new NewAttachment(attachmentId, messageId
                        , s3Key, altName, fileType, (long) size, thumbnailUrl, true, mediaType, false);
                newAttachment.setMediaDuration(duration);
                attachments.add(newAttachment);
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
        }
        // Reversed before returning, so attachments come out in the opposite order to the JSON
        // array.
        Collections.reverse(attachments);
        return attachments;
    }

    /**
     * Sync saved reference with server from outbox messages.
     *
     * @param actionList action list to be executed.
     * @param context    current context.
     */
    public void syncOperation(final String actionList, final Context context) {
        DBAdapter dbAdapter = DBAdapter.getInstance(context.getApplicationContext());

        // Null or empty input does nothing, and the stored action id is left as it was.
        if (actionList != null && actionList.length() > 0) {
            JSONObject actionListObj;
            JSONArray jsonArray = null;
            try {
                actionListObj = new JSONObject(actionList);
                if (null != actionListObj) {
                    // Actions run in array order. performSynAction catches its own exceptions, so
                    // one failing action does not stop the others.
                    jsonArray = actionListObj.optJSONArray("actions_list");
                    if (null != jsonArray && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            performSynAction((JSONObject) jsonArray.get(i), dbAdapter, context);
                        }
                        JSONObject jsonObject = (JSONObject) jsonArray.get(jsonArray.length() - 1);
                        // After the loop, the id of the last entry becomes the stored action id.
                        // getInt throws when that entry has no id, and the store is then skipped.
                        getInstance().setActionId(jsonObject.getInt("id"));
                    }
                }

            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }

        }
    }

    // Action names as the server sends them. They are matched exactly, including the spelling
    // delte_selected_messages.
    private static final String DELETE_ALL = "delete_all";
    private static final String DELTE_SELECTED_MESSAGES = "delte_selected_messages";
    private static final String CHANGE_FOLDER = "change_folder";
    private static final String CHANGE_FOLDER_BULK = "change_folder_bulk";
    private static final String READ_SINGLE_MESSAGE = "read_single_message";
    private static final String READ_SELECTED_MESSAGES = "read_selected_messages";
    private static final String DELETE_SINGLE_MESSAGE = "delete_single_message";
    private static final String UNREAD_SELECTED_MESSAGES = "unread_selected_messages";
    private static final String UNREAD_SINGLE_MESSAGE = "unread_single_message";
    private static final String USER_SIGNATURE_UPDATED = "user_signature_updated";

    // Internal codes mapped from the names in performSynAction's first switch. Single and bulk
    // variants share a case in the second switch.
    private static final int DELETE_SINGLE_MESSAGE_CONST = 0;
    private static final int DELETE_SELECTED_MESSAGES_CONST = 1;
    private static final int DELETE_ALL_CONST = 2;
    private static final int CHANGE_FOLDER_CONST = 3;
    private static final int CHANGE_FOLDER_BULK_CONST = 4;
    private static final int READ_SINGLE_MESSAGE_CONST = 5;
    private static final int READ_SELECTED_MESSAGES_CONST = 6;
    private static final int UNREAD_SINGLE_MESSAGE_CONST = 7;
    private static final int UNREAD_SELECTED_MESSAGES_CONST = 8;
    private static final int USER_SIGNATURE_UPDATED_CONST = 9;
    private static final int DRAFT_MESSAGE_UPDATE_CONST = 10;
    private static final int MESSAGE_SENDING_COMPLETE_CONST = 11;

    private static final String DRAFT_MESSAGE_UPDATE = "draft_message_update";
    private static final String MESSAGE_SENDING_COMPLETE = "message_sending_complete";

    private void performSynAction(final JSONObject jsonObject, DBAdapter dbAdapter, final Context context) throws JSONException {
        String actionName = jsonObject.optString("name", "");
        // candidate_ids is a comma-separated list of message ids and defaults to "0".
        // candidate_folder is a folder name, and folder_id is its id, -1 when absent.
        String candidateID = jsonObject.optString("candidate_ids", "0");
        String targetFolder = jsonObject.optString("candidate_folder", "");
        int targetFolderId = jsonObject.optInt("folder_id", -1);
        int actionNameInt = -1;

        // Here if last character is comma removed that comma
        if (candidateID.endsWith(",")) {
            // Drops one trailing comma so that splitting leaves no empty last part: "3,5," becomes
            // "3,5".
            candidateID = candidateID.substring(0, candidateID.length() - 1);
        }
        try {
            // The first switch maps the name to an int code. Unknown names keep -1, match no case
            // in the second switch, and are ignored.
            switch (actionName) {
                case DELETE_SINGLE_MESSAGE:
                    actionNameInt = DELETE_SINGLE_MESSAGE_CONST;
                    break;
                case DELTE_SELECTED_MESSAGES:
                    actionNameInt = DELETE_SELECTED_MESSAGES_CONST;
                    break;
                case DELETE_ALL:
                    actionNameInt = DELETE_ALL_CONST;
                    break;
                case CHANGE_FOLDER:
                    actionNameInt = CHANGE_FOLDER_CONST;
                    break;
                case CHANGE_FOLDER_BULK:
                    actionNameInt = CHANGE_FOLDER_BULK_CONST;
                    break;
                case READ_SINGLE_MESSAGE:
                    actionNameInt = READ_SINGLE_MESSAGE_CONST;
                    break;
                case READ_SELECTED_MESSAGES:
                    actionNameInt = READ_SELECTED_MESSAGES_CONST;
                    break;
                case UNREAD_SINGLE_MESSAGE:
                    actionNameInt = UNREAD_SINGLE_MESSAGE_CONST;
                    break;
                case UNREAD_SELECTED_MESSAGES:
                    actionNameInt = UNREAD_SELECTED_MESSAGES_CONST;
                    break;
                case USER_SIGNATURE_UPDATED:
                    actionNameInt = USER_SIGNATURE_UPDATED_CONST;
                    break;
                case DRAFT_MESSAGE_UPDATE:
                    actionNameInt = DRAFT_MESSAGE_UPDATE_CONST;
                    break;
                case MESSAGE_SENDING_COMPLETE:
                    actionNameInt = MESSAGE_SENDING_COMPLETE_CONST;
                    break;
                default:
                    break;
            }
            switch (actionNameInt) {
                case DELETE_SINGLE_MESSAGE_CONST:
                case DELETE_SELECTED_MESSAGES_CONST:
                    List<BaseModel> selectedMessages1 = new ArrayList<>();
                    if (candidateID != null) {
                        if (candidateID.contains(",")) {
                            String messageIdArr[] = candidateID.split(",");
                            // The loop stops at the first empty id, so "3,,5" puts only message 3
                            // in the notification, while the full string still goes to the
                            // database calls.
                            for (int i = 0; i < messageIdArr.length && messageIdArr[i].length() > 0; i++) {
                                selectedMessages1.add(new SavedMessage(Integer.parseInt(messageIdArr[i])));
                            }
                        } else {
                            selectedMessages1.add(new SavedMessage(Integer.parseInt(candidateID)));
                        }
                        // Used to Notify observers according to change.
                        MessageViewObservable.getInstance().onUpdate(selectedMessages1
                                , Constants.VIEW_REMOVE_MESSAGES, 1);
                        // Observers are told first. Attachment files are then deleted before the
                        // message rows, because deleteAttachments looks up the files from those
                        // rows.
                        deleteAttachments(candidateID, dbAdapter);
                        dbAdapter.deleteMessage(candidateID);
                    }

                    break;
                case DELETE_ALL_CONST:
                    // Clears the visible list only when the current folder is the one being
                    // emptied. Attachments for the candidate ids are removed, then every message
                    // in the named folder.
                    if (getCurrentFolder().getFolderName().equals(targetFolder)) {
                        MessageViewObservable.getInstance().onUpdate(null, Constants.VIEW_MESSAGES_CLEAR
                                , 1);
                    }
                    deleteAttachments(candidateID, dbAdapter);
                    dbAdapter.clearFolderMessage(targetFolder);
                    break;
                case CHANGE_FOLDER_CONST:
                case CHANGE_FOLDER_BULK_CONST:
                    List<BaseModel> selectedMessages2 = new ArrayList<>();
                    if (candidateID.contains(",")) {
                        String messageIdArr1[] = candidateID.split(",");
                        for (String anArray : messageIdArr1) {
                            selectedMessages2.add(new SavedMessage(Integer.parseInt(anArray)));
                        }
                    } else {
                        if (candidateID.length() > 0) {
                            selectedMessages2.add(new SavedMessage(Integer.parseInt(candidateID)));
                        }
                    }
                    // Used to Notify observers according to change.
                    if (!getCurrentFolder().getFolderName().equals(targetFolder)) {
                        MessageViewObservable.getInstance().onUpdate(selectedMessages2, Constants.VIEW_REMOVE_MESSAGES
                                , 1);
                    }
                    dbAdapter.moveMessage(candidateID, targetFolderId);
                    break;
                case READ_SINGLE_MESSAGE_CONST:
                case READ_SELECTED_MESSAGES_CONST:
                    List<BaseModel> selectedMessages3 = new ArrayList<>();
                    if (candidateID.contains(",")) {
                        String messageIdArr[] = candidateID.split(",");
                        for (int i = 0; i < messageIdArr.length && messageIdArr[i].length() > 0; i++) {
                            selectedMessages3.add(new SavedMessage(Integer.parseInt(messageIdArr[i])));
                        }
                    } else {
                        if (candidateID.length() > 0) {
                            selectedMessages3.add(new SavedMessage(Integer.parseInt(candidateID)));
                        }
                    }
                    // For read and unread, the database is updated before observers are notified,
                    // the reverse of the delete order.
                    dbAdapter.updateMessageStatus(candidateID, true);
                    // Used to Notify observers according to change.
                    MessageViewObservable.getInstance().onUpdate(selectedMessages3
                            , Constants.VIEW_MARK_MESSAGE_AS_READ, 1);
                    break;
                case UNREAD_SINGLE_MESSAGE_CONST:
                case UNREAD_SELECTED_MESSAGES_CONST:
                    List<BaseModel> selectedMessages4 = new ArrayList<>();
                    if (candidateID.contains(",")) {
                        String[] messageIdArr = candidateID.split(",");
                        for (String anArray : messageIdArr) {
                            selectedMessages4.add(new SavedMessage(Integer.parseInt(anArray)));
                        }
                    } else {
                        if (candidateID.length() > 0) {
                            selectedMessages4.add(new SavedMessage(Integer.parseInt(candidateID)));
                        }
                    }
                    dbAdapter.updateMessageStatus(candidateID, false);
                    // Used to Notify observers according to change.
                    MessageViewObservable.getInstance().onUpdate(selectedMessages4
                            , Constants.VIEW_MARK_MESSAGE_AS_UNREAD, 1);
                    break;
                case USER_SIGNATURE_UPDATED_CONST:
                    MessageApplication messageApplication = (MessageApplication) context.getApplicationContext();
                    // Fetches the signature asynchronously, passing the member id for both
                    // parameters.
                    messageApplication.getRetrofitAuthenticatedMessagingClient().getMessagingService().getUserSignature(getMemberId(), getMemberId())
                            .enqueue(new RetrofitCallback(new ServerConnectionListener() {
                        @Override
                        public void onPreExecute() {
                            //Do Nothing
                        }

                        @Override
                        public void onSuccess(ServerResponse successResponse) {
                            if (null != successResponse) {
                                String signature = ((SignatureResponse) successResponse.getResponseObject().body()).getSignature();
                                // Stores the signature only when it is non-null and not the text
                                // "null".
                                if (null != signature && !"null".equals(signature)) {
                                    Utility.getInstance().updateUserSignature(signature);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int responseCode) {
                            //Do Nothing
                        }
                    }, 1009));
                    break;
                case DRAFT_MESSAGE_UPDATE_CONST:
                    // Draft updates and send completions are passed to async tasks with the
                    // candidate ids; the send task also receives the target folder name and id.
                    AsyncExecutor.executeAsyncTask(new AsyncTaskSyncUpdatedMessages(MessageApplication.getMessageApplicationContext()
                            , 11, "draft_messages", "draft_messages/fetch_draft_messages", candidateID));
                    break;
                case MESSAGE_SENDING_COMPLETE_CONST:
                    AsyncExecutor.executeAsyncTask(new AsyncTaskSyncSentMessages(MessageApplication.getMessageApplicationContext()
                            , 7, "messages/" + candidateID, candidateID, targetFolder, targetFolderId));
                    break;
            }
        } catch (Exception e) {
            // Any exception in a single action is logged and swallowed, so syncOperation goes on
            // with the next action.
            DebugHelper.trackException(e);
        }
    }

    /**
     * Deletes the attachment files of the given messages.
     *
     * @param candidateId comma separated message ids
     * @param dbAdapter   database adapter
     */
    private void deleteAttachments(final String candidateId, DBAdapter dbAdapter) {
        // The cursor holds the attachment rows of all candidate messages.
        Cursor attachments = dbAdapter.getMultipleMessagesAttachments(candidateId);
        try {
            if (attachments != null && attachments.getCount() > 0) {
                // For each row, column 2 is passed as the file name and column 1 as the directory,
                // matching removeFile(name, directory), and the cursor advances once per row. The
                // finally block closes the cursor even when a removal throws.
                for (int count = 0; count < attachments.getCount(); count++) {
                    // file name and directory
                    removeFile(attachments.getString(2), attachments.getString(1));
                    attachments.moveToNext();
                }
            }
        } finally {
            if (attachments != null) {
                attachments.close();
            }
        }
    }

    /**
     * Method used to setInboxUnreadCount to the preference file.
     *
     * @param unreadCount int
     */
    private void setInboxUnreadCount(int unreadCount) {
        // Stored as a long under the key from Constants.getMyMessageUnreadCount();
        // getInboxUnreadCount reads it back with a default of 0.
        AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), Constants.getMyMessageUnreadCount(), unreadCount);
    }

    /**
     * Method used to get InboxUnreadCount from the preference file.
     *
     * @return long
     */
    private long getInboxUnreadCount() {
        return AppPreference.getInstance().getLong(MessageApplication.getMessageApplicationContext(), Constants.getMyMessageUnreadCount(), 0);
    }

    /**
     * Method used to get the inbox unread string from the preference file.
     *
     * @return String
     */
    public String getInboxMessagesCount(Context context) {
        Resources resources = context.getResources();
        // The count is followed directly by the localized suffix, with no separator added here.
        return (getInboxUnreadCount() + resources.getString(R.string.home_unread_inbox));
    }

    /**
     * Method used to getOutboxCountNumeric from db.
     *
     * @return int
     */
    public int getOutboxMessagesCount(Context context) {
        // Counts from the database on each call and logs the result.
        int countOutboxMessages = DBAdapter.getInstance(context.getApplicationContext()).countOutboxMessages();
        DebugHelper.printDataLog("OUTBOX", "Get count is executed: " + countOutboxMessages);
        return countOutboxMessages;
    }

    /**
     * Method used to get the outbox messages string from the preference file.
     *
     * @return String
     */
    public String getOutboxMessagesString(Context context) {
        Resources resources = context.getResources();
        // Reads the outbox count from preferences rather than from the database as
        // getOutboxMessagesCount does.
        return (AppPreference.getInstance().getLong(MessageApplication.getMessageApplicationContext(), Constants.getOutboxMessagesCount(), 0) + resources.getString(R.string.outbox_messages_bottom_text));
    }

    /**
     * Validates a custom group name and shows a toast when it is invalid.
     *
     * @param groupName name of the group.
     * @return true if the name is valid and not already used, false otherwise.
     */
    public boolean verifyCustomGroupName(Context context, List<Group> groups, String groupName) {

        boolean validFlag = false;
        // Accepts alphanumeric words joined by a single space, slash or hyphen, with the last
        // character alphanumeric or an underscore. "Team-A 2" passes; "Team  A" with two spaces
        // and "-Team" fail.
        Pattern addressPattern = Pattern.compile("^([a-zA-Z0-9]+(\\s|\\/|-))*[a-zA-Z0-9]*[a-zA-Z_0-9]$");
        // The matcher is built before the null check below, so a null name throws
        // NullPointerException here.
        Matcher isValidGroupName = addressPattern.matcher(groupName);
        // With ^ and $ anchoring the pattern there can be at most one match, so the loop only
        // records whether the whole name matched.
        while (isValidGroupName.find()) {
            validFlag = true;
        }

        // The checks run in order: more than 20 characters, empty, pattern failure, then
        // duplicate. The first failure shows its toast and returns false. Duplicates are found
        // through Group.equals against a Group built from the name.
        if (groupName == null || groupName.length() > 20) {
            getInstance().showToast(context, context.getString(R.string.cgroup_length_max));
            return false;
        } else if (groupName.length() <= 0) {
            getInstance().showToast(context, context.getString(R.string.cgroup_length_min));
            return false;
        } else if (!validFlag) {
            getInstance().showToast(context, context.getString(R.string.cgroup_name));
            return false;
        } else if (groups != null && groups.contains(new Group(groupName, 0, false))) {
            getInstance().showToast(context, context.getString(R.string.cgroup_exist));
            return false;
        }
        return true;
    }

    /**
     * Validates a custom group name and shows a toast when it is invalid.
     *
     * @param groupName name of the group.
     * @return true if the name is valid, false otherwise.
     */
    public boolean verifyCustomGroupName(Context context, String groupName) {
        // Passes no group list, which skips the duplicate check.
        return verifyCustomGroupName(context, null, groupName);
    }

    public void updateUserSignature(String userSignature) {
        // A null argument leaves the stored signature unchanged.
        if (null != userSignature) {
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "userSignature", userSignature);
        }
    }

    public String getUserSignature() {
        // Returns null when no signature was ever stored.
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "userSignature", null);
    }

    public void setSessionKey(String sessionKey) {
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "sessionKey", sessionKey);
    }

    public void fetchMessage(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InboxService.class);
        // Started with startForegroundService, so InboxService has to call startForeground soon
        // after starting, as the platform requires.
        context.startForegroundService(intent);
    }

    public void updateUnreadCount(final Context context, NetworkOperations networkOperations) {
        // Only a positive fetched count updates the badge and the stored count. A count of 0, no
        // network, or a null networkOperations leaves the previous stored value in place.
        if (Utility.getInstance().isNetworkAvailable(context)) {
            int unreadCountValue = 0;
            if (networkOperations != null && Utility.getInstance().isNetworkAvailable(context)) {
                unreadCountValue = networkOperations.fetchUnReadCount();
            }
            if (unreadCountValue > 0) {
                updateUnreadCountAndBadge(unreadCountValue);
            }
        }
    }

    public String getAccessToken() {
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "access_token", "");
    }

    public String getRefreshToken() {
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "refresh_token", "");
    }

    /**
     * Saves a key value pair to the Shared Preferences
     *
     * @param key   String
     * @param value String
     */
    @SuppressWarnings("JavaDoc")
    public void saveKeyValuePair(String key, final String value) {
        // The saveKeyValuePair and getKeyValue overloads are plain passthroughs to AppPreference
        // with the application context. The overload is chosen by the static type of the value or
        // default.
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), key, value);
    }

    /**
     * Saves a key value pair to the Shared Preferences
     *
     * @param key   String
     * @param value Boolean
     */
    @SuppressWarnings("JavaDoc")
    public void saveKeyValuePair(String key, final Boolean value) {
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), key, value);
    }

    /**
     * Saves a key value pair to the Shared Preferences
     *
     * @param key   String
     * @param value int
     */
    public void saveKeyValuePair(String key, final int value) {
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), key, value);
    }

        /* METHODS FOR RETRIEVING VALUES */

    /**
     * get key value as String
     *
     * @param key          Key to get
     * @param defaultValue Default value is sent back if no key found
     * @return String
     */
    public String getKeyValue(String key, final String defaultValue) {
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), key, defaultValue);
    }

    /**
     * get key value as Boolean
     *
     * @param key          Key to get
     * @param defaultValue Default value is sent back if no key found
     * @return Boolean
     */
    public Boolean getKeyValue(String key, final Boolean defaultValue) {
        return AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), key, defaultValue);
    }

    public int getKeyValue(String key, final int defaultValue) {
        return AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), key, defaultValue);
    }

    /**
     * Appends a slash if needed to the end of the string
     *
     * @param input String
     * @return String
     */
    public String appendSlashIfNot(String input) {
        // null and "" are returned unchanged; "a" becomes "a/", and "a/" stays "a/".
        if (input != null && input.length() > 0 && !input.endsWith("/")) {
            input = input + "/";
        }

        return input;
    }

    /**
     * Method used to open web link in the web view screen.
     *
     * @param context - Current Context
     * @param url     - The url user clicks on
     */

    public void openLink(Context context, final String url) {
        // Opens the link in the app's WebViewActivity, passing it as the "url" extra.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Setter for build environment
     */
    public void setBuildEnvironment(String appEnvironment) {

        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "BUILD_ENV", appEnvironment);
    }

    /**
     * Getter for build environment
     *
     * @return String
     */
    public String getBuildEnvironment() {
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "BUILD_ENV", "");
    }

    /**
     * updates build environment to prefs
     */
    public void updateBuildEnvironment() {
        // Stores the current environment so that isBuildEnvironmentChanged has a value to compare
        // against on a later call.
        String env = (BuildConfigurations.getInstance().getEnvironment());
        Utility.getInstance().setBuildEnvironment(env);
    }

    public boolean isBuildEnvironmentChanged() {
        String oldEnv = Utility.getInstance().getBuildEnvironment();
        String currentEnv = BuildConfigurations.getInstance().getEnvironment();
        // The comparison ignores case. Before the first update the stored value is "", which
        // differs from any non-empty environment. A null current environment makes
        // equalsIgnoreCase return false, which counts as changed.
        return !(oldEnv.equalsIgnoreCase(currentEnv));
    }

    /**
     * Setter for media attachment state
     *
     */
    public void setMediaAttachmentState(boolean state) {

        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), "MEDIA_STATE", state);
    }

    /**
     * Getter for media attachment state
     *
     * @return boolean
     */
    public boolean getMediaAttachmentState() {
        // Reads true until setMediaAttachmentState(false) is stored.
        return AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), "MEDIA_STATE", true);
    }

    /**
     * Method used to updateUnreadCount to the preference file as well as notification badge count.
     * @param inboxUnreadCount The unread count received from server.
     */
    public void updateUnreadCountAndBadge(int inboxUnreadCount){
        // Updating badge count
        if (inboxUnreadCount < 0) {
            // Negative counts are clamped to 0 before both the badge and the stored value are
            // written, so the two always receive the same number.
            inboxUnreadCount = 0;
        }
        BadgeUtility.getInstance().setNotificationBadgeCount(MessageApplication.getMessageApplicationContext(), inboxUnreadCount);
        setInboxUnreadCount(inboxUnreadCount);
    }

    /** Method to get app version name
     *
     * @return app version name as string
     */
    public String getCurrentAppVersion() {
         String versionName = "";
        try {
            // Reads versionName for this app's own package and returns "" if the package manager
            // cannot find it.
            PackageInfo pInfo = MessageApplication.getMessageApplicationContext().getPackageManager().getPackageInfo(MessageApplication.getMessageApplicationContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugHelper.trackException(e);
        }
        return versionName;
    }

    /**
     * Method to get app version code
     * @return app version code as int
     */
    public int getCurrentAppVersionCode() {
        int versionCode = 0;
        try {
            // Reads versionCode the same way and returns 0 if the package is not found.
            PackageInfo pInfo = MessageApplication.getMessageApplicationContext().getPackageManager().getPackageInfo(MessageApplication.getMessageApplicationContext().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            DebugHelper.trackException(e);
        }
        return versionCode;
    }

    /**
     * Method to set app version code
     */
    public void setVersionCode(int code) {
        // Kept separately from the installed version code, so a caller can compare this stored
        // code with getCurrentAppVersionCode.
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(),"VersionCode",code);
    }

    /**
     * Method to get app version code
     * @return app version code as int
     */
    public int getVersionCode() {
        return AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "VersionCode", 0);
    }

    /**
     * This Method is used to set the Cache Time for the thumbnails
     *
     * @param timeStamp
     */
    public void setThumbnailCacheTime(long timeStamp) {
        // Stores the time given, in whatever unit the caller uses; getThumbnailCacheTime reads 0
        // when nothing was stored.
        AppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), "thumbnailCacheTime", timeStamp);
    }

    /**
     * This Method returns the stored Cache Time for the thumbnails
     *
     */
    public long getThumbnailCacheTime() {
        return AppPreference.getInstance().getLong(MessageApplication.getMessageApplicationContext(), "thumbnailCacheTime", 0);
    }

    /** Method to compose members from JSON string
     *
     * @param membersJson
     * @return List<Group>
     */
    public List<Group> getMembers(String membersJson) {
        // Parses the users array. Each user becomes a Group named by first and last name, with the
        // secondary user id as its id and the flag true. A JSONException stops parsing and returns
        // the users read so far.
        List<Group> membersList = new ArrayList<>();
        if (membersJson != null && membersJson.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(membersJson);
                JSONArray jsonArray = jsonObject.getJSONArray("users");
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject currentJSONObject = jsonArray.getJSONObject(i);
                    String groupName = currentJSONObject.getString(FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME"))
                            + " " + currentJSONObject.getString(FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME"));
                    String groupId = currentJSONObject.getString(FunctionalityReader.getInstance().getConstantStringValue("USER_ID_SECONDARY"));
                    Group newGroup = new Group(groupName, groupId, true);
                    membersList.add(newGroup);
                }
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
        }
        return membersList;
    }

    /** Mehod to get Groups from JSON String
     * @param membersJson
     * @return
     */
    public List<Group> getGroups(String membersJson) {
        // Parses the groups array, using the same FunctionalityReader key names that
        // getRecipientCustomJson writes. A JSONException returns the groups read so far.
        List<Group> groupsList = new ArrayList<> ();
        if (membersJson != null && membersJson.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(membersJson);
                JSONArray jsonArray = jsonObject.getJSONArray("groups");
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject currentJSONobject = jsonArray.getJSONObject(i);
                    Group newGroup = new Group(currentJSONobject.getString(FunctionalityReader.getInstance().getConstantStringValue("DRAFT_GROUP_NAME")),
                            currentJSONobject.optString(FunctionalityReader.getInstance().getConstantStringValue("GROUP_ID")));
                    // The type field sets two flags: "Custom" sets the custom flag, "Dynamic" sets
                    // the dynamic flag, and any other value leaves both false. The group id uses
                    // optString, so a missing id becomes "".
                    newGroup.setIsCustomGroup("Custom".equals(currentJSONobject.getString(FunctionalityReader.getInstance().getConstantStringValue("DRAFT_GROUP_TYPE"))));
                    newGroup.setSize(currentJSONobject.getInt(FunctionalityReader.getInstance().getConstantStringValue("DRAFT_GROUP_SIZE")));
                    newGroup.setIsDynamicGroup("Dynamic".equals(currentJSONobject.getString(FunctionalityReader.getInstance().getConstantStringValue("DRAFT_GROUP_TYPE"))));

                    groupsList.add(newGroup);
                }
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
        }
        return groupsList;
    }

    /** Method to get recipients members and groups json from groups and members lists
     *
     * @param message
     * @return
     */
    public String getRecipientCustomJson(SavedMessage message) {

        // Builds the JSON by string concatenation in the same layout and with the same key names
        // that getMembers and getGroups read back.
        String recipientJson = "{\n" +
                "    \"users\": [\n";
        for (Group messageRecp : message.getMessageRecp()) {
            // Names are split on single spaces and only the first two parts are written, so "Ana
            // Maria Lopez" becomes first name "Ana" and last name "Maria".
            String[] name = messageRecp.getName().split(" ");
            recipientJson += "        {\n" +
                    "            \"" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID_SECONDARY") + "\": \"" + messageRecp.getGroupID() + "\",\n" +
                    "            \"" + FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME") + "\": \"" + escapeJson(name.length > 0 ? name[0] : "") + "\",\n" +
                    "            \"" + FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME") + "\": \"" + escapeJson(name.length > 1 ? name[1] : "") + "\"\n" +
                    "        }, \n";

        }
        if (!message.getMessageRecp().isEmpty()) {
            // Each entry ends with "}, ", so the last comma in the text follows the final user;
            // cutting it makes the array valid JSON.
            int index = recipientJson.lastIndexOf(',');
            if (index >= 0) {
                recipientJson = recipientJson.substring(0, index) + recipientJson.substring(index + 1);
            }
        }

        recipientJson += "    ],\n" +
                "    \"groups\": [\n";

        for (Group messageGroup : message.getMessageGroups()) {
            recipientJson += "        {\n" +
                    "            \"" + FunctionalityReader.getInstance().getConstantStringValue("GROUP_ID") + "\": \"" + messageGroup.getGroupID() + "\",\n" +
                    "            \"" + FunctionalityReader.getInstance().getConstantStringValue("DRAFT_GROUP_TYPE") + "\" : \"" + getGroupType(messageGroup) + "\",\n" +
                    "            \"" + FunctionalityReader.getInstance().getConstantStringValue("DRAFT_GROUP_SIZE") + "\": " + messageGroup.getSize() + ",\n" +
                    "            \"" + FunctionalityReader.getInstance().getConstantStringValue("DRAFT_GROUP_NAME") + "\": \"" + escapeJson(messageGroup.getName()) + "\"\n" +
                    "        }, \n";
        }
        if (!message.getMessageGroups().isEmpty()) {
            // The isEmpty guard matters here: with no groups, the last comma would be the one
            // after the users array.
            int index = recipientJson.lastIndexOf(',');
            if (index >= 0)
                recipientJson = recipientJson.substring(0, index) + recipientJson.substring(index + 1);
        }
        recipientJson += "    ]\n" + "}";
        return recipientJson;
    }

    /** Escapes a value for use inside a JSON string literal.
     *
     * @param value raw value
     * @return escaped value without surrounding quotes
     */
    private static String escapeJson(String value) {
        // JSONObject.quote escapes the value and wraps it in quotes; the outer quotes are then cut
        // off so the caller can place the value inside its own quotes.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /** Method to get Group type from group object.
     *
     * @param group
     * @return
     */
    private String getGroupType(Group group) {
        // Custom takes precedence over dynamic, and a group with neither flag is written as
        // "System".
        if (group.isCustomGroup())
            return "Custom";
        return getTypeDynamicOrSystem(group);
    }

    /** Method to get Group type GroupDynamic/ GroupSystem from group object.
     *
     * @param group
     * @return
     */
    private String getTypeDynamicOrSystem(Group group) {
        if (group.isDynamicGroup())
            return "Dynamic";
        return "System";
    }

    /** Method to check whether local draft messages exist in the database
     *
     * @return
     */
    public boolean isUnsavedDraftMessagesPresent() {
        DBAdapter dbAdapter = DBAdapter.getInstance(MessageApplication.getMessageApplicationContext());
        List<BaseModel> savedMessages = dbAdapter.getLocalDraftMessages();
        // Returns true when the database holds any local draft; a null result counts as none.
        return (null != savedMessages && !savedMessages.isEmpty());
    }

    public char isPrimaryUser() {
        String primaryID = Utility.getInstance().getPrimaryMemberId();
        String memberID = Utility.getInstance().getMemberId();
        // Returns 'Y' when the active member id equals the primary member id, and 'N' otherwise,
        // including when either is null.
        return primaryID != null && memberID != null && primaryID.equals(memberID) ? 'Y' : 'N';
    }

    /** Method to start the persistent services that are not running while the app is in foreground
     *
     * @param context
     */
    public static void runPersistentServices(Context context) {
        // Does nothing unless the app is in the foreground.
        if(((MessageApplication)context.getApplicationContext()).isInForeground()) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            boolean isOutBoxServiceRunning = false;
            boolean isDraftServiceRunning = false;
            boolean isOffLineServiceRunning = false;
            // A single scan over all running services records which of the three services are
            // already running.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (OutboxService.class.getName().equals(service.service.getClassName())) {
                    isOutBoxServiceRunning = true;
                }
                if (DraftService.class.getName().equals(service.service.getClassName())) {
                    isDraftServiceRunning = true;
                }
                if (OfflineOperations.class.getName().equals(service.service.getClassName())) {
                    isOffLineServiceRunning = true;
                }
            }
            Intent startServiceIntent = new Intent();
            startServiceIntent.setClass(context, OutboxService.class);
            // Outbox messages are reset for retry only when the outbox service is not running, and
            // this happens even when offline.
            if (!isOutBoxServiceRunning) {
                DBAdapter dbAdapter = DBAdapter.getInstance(context);
                dbAdapter.retryAllOutBoxMessages();
            }
            // One Intent is reused, with setClass switching its target before each use.
            startServiceIfRequired(context, isOutBoxServiceRunning, startServiceIntent);
            // The draft service is considered only when ServiceUtils allows it; otherwise it is
            // neither started nor stopped here.
            if(ServiceUtils.INSTANCE.isDraftServiceAllowed()) {
                startServiceIntent.setClass(context, DraftService.class);
                startServiceIfRequired(context, isDraftServiceRunning, startServiceIntent);
            }
            startServiceIntent.setClass(context, OfflineOperations.class);
            startServiceIfRequired(context, isOffLineServiceRunning, startServiceIntent);

            // Finally validates the user in the background when a network is available and a
            // member id is stored.
            if(Utility.getInstance().isNetworkAvailable(context) && Utility.getInstance().isUserLoggedIn()){
                new ValidateUserTask(context).execute();
            }


        }
    }

    private static void startServiceIfRequired(Context context, boolean isServiceRunning, Intent startServiceIntent) {
        // Online, the service is started in the foreground unless it is already running. Offline,
        // it is stopped whether or not it is running.
        if (Utility.getInstance().isNetworkAvailable(context)) {
            if (!isServiceRunning) {
                // A copy of the shared intent is passed, so the caller's later setClass calls
                // change only the original.
                context.startForegroundService(new Intent(startServiceIntent));
            }
        } else {
            context.stopService(startServiceIntent);
        }
    }

    public static String getJsonString(String groups, FileInputStream fis, BufferedReader reader, Context context) {
        try {
            // Opens the internal file CMLMGroupsJSON. If it cannot be read, the groups argument is
            // returned unchanged and serves as the fallback. fis and reader act only as local
            // variables; the caller's references are not changed.
            fis = context.openFileInput("CMLMGroupsJSON");

            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(fis));
            String line;
            // readLine strips line terminators, so the lines are joined without newlines. This
            // does not change the meaning of JSON, where newlines between tokens are only
            // whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            groups = sb.toString();
        } catch (IOException e) {
            DebugHelper.trackException(e);
        } finally {

            // Both the stream and the reader are closed, each in its own try. Closing the reader
            // also closes fis, and the second close on a FileInputStream has no effect.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    DebugHelper.trackException(e);
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DebugHelper.trackException(e);
                }
            }
        }
        return groups;
    }

    /** Method to check if the given number of hours passed since the time stored under a preference key
     *
     * @param context
     * @param hoursToTest
     * @return
     */
    public static boolean hasTimeIntervalPassed(Context context, int hoursToTest, String prefConstant) {
        // -1 marks a missing stamp and counts as passed.
        Long timeStamp = AppPreference.getInstance().getLong(context, prefConstant, -1L);

        if(timeStamp == -1)
            return true;

        // The interval is hoursToTest * 3600000 in int arithmetic: 24 gives 86400000. Values up to
        // 596 fit. From 597 on, the product overflows to a negative number, and any non-negative
        // elapsed time then counts as passed.
        if(System.currentTimeMillis() - timeStamp >= (hoursToTest*60*60*1000))
            return true;

        return false;
    }

    /** Method to check whether the last user status check time was never stored
     *
     * @param context
     * @return
     */
    public static boolean isFirstTimeLaunchingOrAppUpdated(Context context) {

        // Reads the key last_user_status_check with default -1 and returns true while that key was
        // never written.
        return AppPreference.getInstance().getLong(context, "last_user_status_check", -1L) == -1;
    }

    /**
     * Returns flag in preference which is set once application settings are received from server
     * @return boolean
     */
    public static boolean hasFetchedSettings() {
        // Reads false until the application_settings flag is stored as true.
        return getInstance().getKeyValue("application_settings", false);
    }

    /**
     * Returns flag from Functionality Reader which decides whether to fetch the settings
     * from server or from asset
     * @return boolean
     */
    public static boolean areLocalConfigurationsAvailable() {
        // Returns the IS_USING_LOCAL_CONFIGURATIONS value from FunctionalityReader.
        return FunctionalityReader.getInstance().getConstantBooleanValue("IS_USING_LOCAL_CONFIGURATIONS");
    }

    /** Method to check if service is running or not.
     *
     * @param serviceClass
     * @param context
     * @return
     */
    @SuppressWarnings("JavaDoc")
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Matches by class name among the running services and returns true on the first match.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Converts a list to a comma separated string, trimmed if necessary.
     *
     * @param processedList
     * @return
     */
    public static String convertListToCommaSeparatedString(List<String> processedList) {
        // Joins with commas and no spaces, then cuts to 100 characters, which can split an item:
        // items of 60 and 50 characters join to 111 characters, and only the first 100 are kept.
        return trimTheListIfNecessary(TextUtils.join(",", processedList));
    }

    /**
     * This method will trim and return only 100 characters of the original string
     * when it is longer than 100 characters
     *
     * @param convertedList
     * @return
     */

    public static String trimTheListIfNecessary(String convertedList) {
        // Strings over 100 characters are cut to their first 100. A string of exactly 100 is kept
        // whole.
        return convertedList.length() > 100 ? convertedList.substring(0, 100) : convertedList;
    }

    /**
     * This method will be called to init the required app parameters for LiveStreaming
     *
     * @param context
     */

    @SuppressWarnings("JavaDoc")
    public static void initLiveStreamingConfiguration(Context context) {
        // Reads the two go-live flags stored under is_commission_user and canGoLiveWithCustom and
        // passes them to the overload.
        boolean isCommissionUser = AppPreference.getInstance().getBoolean(context, "is_commission_user");
        boolean canGoLiveWithCustom = AppPreference.getInstance().getBoolean(context, "canGoLiveWithCustom");
        initLiveStreamingConfiguration(isCommissionUser, canGoLiveWithCustom);
    }

    /**
     * This method will be called to init the required app parameters for LiveStreaming
     *
     */

    @SuppressWarnings("JavaDoc")
    public static void initLiveStreamingConfiguration(boolean isCommissionUser, boolean canGoLiveWithCustom) {
        // The auth signature is the encrypted value of the member id followed by the current time
        // in milliseconds, so each initialization produces a new signature.
        final String dynamicAuthKey = getInstance().getEncryptedValue(getInstance().getMemberId() + String.valueOf(System.currentTimeMillis()));
        try {
            BuildConfigurations bConf = BuildConfigurations.getInstance();
            // Copies settings from BuildConfigurations, FunctionalityReader and the stored session
            // into the live-stream configuration, then calls initialize. The token preference
            // names are the access_token and refresh_token keys that saveUserTokenInfo writes. An
            // InvalidInitializationException is only logged.
            LiveStreamConfigurations.Companion.getInstance(MessageApplication.getMessageApplicationContext())
                    .setAuthType(LiveStreamConfigurations.AuthType.SIGNATURE_AUTH)
                    .setAccessTokenPrefName("access_token")
                    .setRefreshTokenPrefName("refresh_token")
                    .setTokenPreferencesName(NameKeys.Prefs.SESSION_NAME)
                    .setInvalidAuthResponseCodes(new Integer[]{499, 498, 419, 401})
                    .setAuthSignature(dynamicAuthKey)
                    .setMessagingServerUrl(bConf.getMessagingServerUrl() + FunctionalityReader.getInstance().getConstantStringValue("MESSAGING_SERVER_URL_POSTFIX_LIVESTREAM"))
                    .setCmlmServerUrl(bConf.getCmlmServerUrl())
                    .setNewCmlmServerUrl(bConf.getNewCmlmServerUrl())
                    .setNewCmlmServerXApiKey(bConf.getNewCmlmServerXApiKey())
                    .setLiveStreamThumbnailBucket(bConf.getLiveStreamThumbnailBucket())
                    .setIvsArn(FunctionalityReader.getInstance().getConstantStringValue("IVS_ARN"))
                    .setLsLambdaBaseUrl(bConf.getLsLambdaBaseUrl())
                    .setLivestreamAPIKey(bConf.getLivestreamAPIKey())
                    .setAwsAccountId(bConf.getAwsAccountId())
                    .setSnsTopicNamePrefix(bConf.getSnsTopicNamePrefix())
                    .setIsCommissionedUser(isCommissionUser)
                    .setCanGoLiveWithCustom(canGoLiveWithCustom)
                    .setMemberId(getInstance().getMemberId())
                    .setUserName(getInstance().getUserName())
                    .setAwsAccessKey(bConf.getAwsAccessKey())
                    .setAwsSecretKey(bConf.getAwsSecretKey())
                    .setS3BucketName(bConf.getS3BucketUrl())
                    .setDestinationS3BucketName(bConf.getDestinationS3BucketUrl())
                    .setEncodedSourceS3BucketName(bConf.getEncodedSourceS3BucketUrl())
                    .setNonEncodedSourceS3BucketName(bConf.getNonEncodedSourceS3BucketUrl())
                    .setDestinationBucketPrefix(bConf.getDestinationPrefix())
                    .setSourceBucketPrefix(bConf.getSourcePrefix())
                    .setProfileImageFolderName("profile_photos")
                    .setGoogleAnalyticsKey(bConf.getAnalyticsKey())
                    .setTenantMarket(MarketUtils.getInstance().getMarketLabelForAnalytics( "-"))
                    .setSavedLiveStreamsBucket(bConf.getSavedLiveStreamsBucket())
                    .setTenantId(FunctionalityReader.getInstance().getConstantStringValue("LIVESTREAM_TENANT_ID"))
                    .setFollowingEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("FOLLOWING_STREAM_ENABLED"))
                    .setCustomStreamEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("CUSTOM_STREAM_ENABLED"))
                    .setLisaStreamEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("IS_LISA_STREAM_ENABLED"))
                    .setIsSourceDestinationBucketsEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("IS_SOURCE_DESTINATION_BUCKETS_ENABLED"))
                    .setFbCloudFunctionUrl(bConf.getFbCloudFunctionUrl())
                    .setS3ConfigIntent(getS3Configuration())
                    .initialize();
        } catch (LiveStreamConfigurations.InvalidInitializationException e) {
            DebugHelper.print("Live Stream", e);
        }
    }

    public static String getExternalFileDir() {
        // getExternalFilesDir(null) returns null when external storage is unavailable, and this
        // line then throws NullPointerException.
        return MessageApplication.getMessageApplicationContext().getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * Checks whether the current build environment is beta.
     *
     * @return isBeta
     */
    public static boolean isBetaEnvironment() {
        BuildConfigurations buildConfiguration = BuildConfigurations.getInstance();
        // Compares with UserDataConstants.BETA_ENVIRONMENT, ignoring case. The environment is the
        // receiver here, so a null environment throws, unlike in saveApiSettings.
        return buildConfiguration.getEnvironment().equalsIgnoreCase(UserDataConstants.BETA_ENVIRONMENT);

    }

    public static void fetchS3Configuration() {
        Intent intent = new Intent(MessageApplication.getMessageApplicationContext(), SyncCloudConfig.class);
        // Starts SyncCloudConfig as a foreground service.
        MessageApplication.getMessageApplicationContext().startForegroundService(intent);
    }

    public static Intent getS3Configuration() {
        // Returns an intent for the same SyncCloudConfig service without starting it;
        // initLiveStreamingConfiguration passes it to the live-stream configuration.
        return new Intent(MessageApplication.getMessageApplicationContext(), SyncCloudConfig.class);
    }

}
