/*
 * Boots the app's process-wide services and holds objects that the rest of the app shares.
 * onCreate stores the instance and the app version, sets up the cloud mobile client, QuickChat
 * when enabled, and live-stream support. Its last step registers the object as a process lifecycle
 * observer. After that, each process start runs a daily message sync check, a cloud config fetch
 * and the persistent services, and resume and pause switch the foreground flag. Retrofit clients
 * and AmazonUtils objects are built on first request and cached in fields. Update prompts and
 * emoji cache checks read values stored in preferences.
 */
package com.ixrino.cloudmessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StrictMode;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import cloud.fenvomex.client.CloudMobileClientApp;

import com.ixrino.cloudmessage.activity.MyConversationListActivity;
import com.ixrino.cloudmessage.activity.VersionUpdate;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.operations.RetrofitClient;
import com.ixrino.cloudmessage.services.SyncCloudConfig;
import com.ixrino.cloudmessage.services.SyncMessagesService;
import com.ixrino.cloudmessage.utils.AmazonUtils;
import com.ixrino.cloudmessage.utils.BadgeUtility;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FirebaseTracker;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.MarketUtils;
import com.ixrino.cloudmessage.utils.ServiceUtils;
import com.ixrino.cloudmessage.utils.SyncMessagesUtil;
import com.ixrino.cloudmessage.utils.UserDataConstants;
import com.ixrino.cloudmessage.utils.Utility;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridalio.config.LiveStreamFBConfigs;
import com.bridalio.database.LSDatabaseHelper;
import com.bridalio.utilities.LSDateUtility;
import com.bridalio.utilities.LSNotificationUtility;
import com.renleTro.cloudmobileclient.MobileClientWrapper;
import com.mobile.emojis.config.Keys;
import com.mobile.emojis.model.Data;
import com.mobile.emojis.model.Emoji;
import com.mobile.emojis.pref.ClientPreference;
import com.mobile.emojis.service.SyncEmojis;
import com.tallenia.config.Config;
import com.tallenia.utils.QuickChatConfigurations;

import java.io.File;
import java.util.List;

public class MessageApplication extends CloudMobileClientApp implements DefaultLifecycleObserver {
    /**
     * Set in onCreate from the package's versionName; it stays null if the package lookup throws.
     */
    private static String appVersion;
    /**
     * Assigned in onCreate, so after that point static helpers can reach the running application
     * without being passed a Context.
     */
    private static Context instance;
    /**
     * Drafts and outbox each get their own lazily created AmazonUtils, so the two never share one
     * instance.
     */
    private AmazonUtils amazonUtilsDrafts;
    private AmazonUtils amazonUtilsOutbox;
    /**
     * Each client is built on first use by its getter and stays cached until resetInMemoryObjects
     * clears it.
     */
    private RetrofitClient retrofitBasicClient, retrofitMessagingClient, retrofitAuthenticatedCmlmClient,
            retrofitAuthenticatedMessagingClient;
    /**
     * True from onStart or onResume until onPause, as reported by ProcessLifecycleOwner for the
     * whole process rather than for a single activity.
     */
    private boolean isInForeground = false;

    public static Context getMessageApplicationContext() {
        // Before onCreate has assigned instance, a new MessageApplication object is created and
        // stored, and later calls return that same object.
        if (instance == null) {
            instance = new MessageApplication();
        }
        return instance;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * @return environment suffix: the environment name, beta or blank for production
     */
    public static String getEnvironment() {
        // Any non-production environment wins over the beta flag; for example, environment "qa"
        // gives " - qa" whatever IS_IN_BETA holds.
        if (!BuildConfigurations.getInstance().getEnvironment().equalsIgnoreCase(UserDataConstants.PRODUCTION_ENVIRONMENT)) {
            return " - " + BuildConfigurations.getInstance().getEnvironment();
        } else {
            if (FunctionalityReader.getInstance().getConstantBooleanValue("IS_IN_BETA")) {
                return " - Beta";
            }
        }
        // In production without the beta flag the result is a single space, not an empty string.
        return " ";
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // Fires when the first activity of the process starts, so foreground setup runs once for
        // each visit to the app rather than for each activity.
        onAppStart();
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        isInForeground = true;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Foreground state is cleared on pause rather than on stop, so the app already counts as
        // background once its last activity pauses.
        onAppStop();
    }

    /**
     * Add the onStart call for scenarios
     * when services are to be initiated on APP START
     */
    public void onAppStart() {
        isInForeground = true;
        // Sync runs first, then the cloud config is always requested with true, so every start
        // re-fetches it when the feature flag is on.
        syncMessagesIfRequired();
        initCloudConfig(true);
        Utility.runPersistentServices(this);
    }

    /**
     * Add the onStop call for scenarios
     * when services are to be initiated on APP STOP
     */
    public void onAppStop() {
        isInForeground = false;
    }

    private void syncMessagesIfRequired() {
        // All three must hold: sync is enabled, a user is logged in, and the sync service is not
        // already running, so a second service is never started over a running one.
        if (SyncMessagesUtil.isSyncEnabled() && Utility.getInstance().isUserLoggedIn() && !SyncMessagesService.isRunning()) {
            long lastSyncTime = AppPreference.getInstance().getLong(this, "SYNC_SERVICE_LAST_CALL_TIME");
            // Sync at most once a day
            if (System.currentTimeMillis() - lastSyncTime >= 86400000L) {
                SyncMessagesService.startService(this);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set straight after super.onCreate so that later steps calling
        // getMessageApplicationContext, such as initCloudMobileClientApi, get this object rather
        // than a new one.
        instance = this;
        //Set custom keys for Crashlytics
        DebugHelper.setCustomKeysForCrashlytics();
        setVMPolicy();
        //Initialize true time for live stream
        LSDateUtility.INSTANCE.initRxTrueTime(this);

        //Get The version of the application
        try {
            // versionName feeds getAppVersion; on NameNotFoundException the exception is tracked
            // and startup carries on with appVersion still null.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugHelper.trackException(e);
        }
        // Badge and cloud client setup run on every process creation, before the feature-gated
        // modules.
        updateBadgeNotification();
        initCloudMobileClientApi();
        // isInForeground is only set by the lifecycle callbacks, and this object is registered as
        // their observer at the end of this method.
        if(isInForeground) {
            //Initialize Emojis if required
            initEmojis(false);
            if (FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_QUICKCHAT")) {
                initQuickChat();
            }
        }

         // Initialize LiveStream configuration and local DB
        if (FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_LIVE_STREAM")) {
            // Initializing firebase configs required for livestream
            initializeLiveStreamFirebaseConfigurations();

            // Initializing local database for livestream
            LSDatabaseHelper.INSTANCE.initializeDatabase(this);

            // Initializing notification channel required for thumbnail upload
            LSNotificationUtility.INSTANCE.initializeNotificationChannelForThumbnailUpload(this);
        }

        AmazonUtils.getCacheThresholdTime();

        // Registered last, so the lifecycle callbacks that trigger onAppStart run only after
        // everything above has been set up.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void trackAppLaunchedEvent() {
        // Logs an application-launched event with fixed strings; onCreate does not call this, so
        // callers decide when a launch is counted.
        FirebaseTracker.getInstance().logApplicationLaunchedEvent("Application",
                "Open", "applicationLaunched");
    }

    public void initQuickChat() {
        // With multiple markets, the current market code picks market-specific Firebase and bucket
        // settings; otherwise the single build-wide values are used.
        if (FunctionalityReader.getInstance().getConstantBooleanValue("MULTIPLE_MARKET_SUPPORT")) {
            initQuickChatWithMarket(MarketUtils.getInstance().getMarketCode());
        } else {
            initQuickChatWithoutMarket();
        }


        // The member id and user name are passed to Config only for a logged-in user; the message
        // services job below is scheduled in either case.
        if (Utility.getInstance().isUserLoggedIn()) {
            Config.init(this, Utility.getInstance().getMemberId(), Utility.getInstance().getUserName());
        }
        ServiceUtils.INSTANCE.scheduleMessageServicesJob(this);
    }

    public PendingIntent getPendingIntent() {
        Intent openConversationList = new Intent(this, MyConversationListActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // makes the conversation list the only activity in the task.
        openConversationList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with an equal intent returns the same PendingIntent on repeated calls;
        // FLAG_IMMUTABLE stops other apps from changing the wrapped intent, and Android 12 and
        // later require a mutability flag.
        return PendingIntent.getActivity(this, 0,
                openConversationList, PendingIntent.FLAG_IMMUTABLE);
    }

    public void initQuickChatWithoutMarket() {
        // Unlike the market variant, this builder also sets the notification PendingIntent, the
        // logging project settings and the mention, anchor, playback speed, caption and stream
        // flags, and it reads Firebase and quick-bucket values from the build-wide configuration.
        new QuickChatConfigurations(this)
                .setPendingIntent(getPendingIntent())
                .setCmlmServerUrl(BuildConfigurations.getInstance().getCmlmServerUrl())
                .setMessagingServerUrl(BuildConfigurations.getInstance().getMessagingServerUrl())
                .setV2ServerUrl(BuildConfigurations.getInstance().getV2ServerUrl())

                .setFirebaseAppName(BuildConfigurations.getInstance().getFbAppName())
                .setFirebaseAppId(BuildConfigurations.getInstance().getFbAppId())
                .setFirebaseApiKey(BuildConfigurations.getInstance().getFbApiKey())
                .setFirebaseDatabaseUrl(BuildConfigurations.getInstance().getFbDatabaseUrl())
                .setQuickBucketUrl(BuildConfigurations.getInstance().getQuickBucketUrl())

                .setXApiKey(BuildConfigurations.getInstance().getXApiKey())
                .setAWSAccessKey(BuildConfigurations.getInstance().getAwsAccessKey())
                .setAWSSecretKey(BuildConfigurations.getInstance().getAwsSecretKey())
                .setAnalyticsKey(BuildConfigurations.getInstance().getAnalyticsKey())
                .setTenantLabel(MarketUtils.getInstance().getMarketLabelForAnalytics("-"))
                .setLoginViaV2(FunctionalityReader.getInstance().getConstantBooleanValue("LOGIN_VIA_V2"))
                .setS3Bucket(BuildConfigurations.getInstance().getS3BucketUrl())
                .setEncodedSourceS3Bucket(BuildConfigurations.getInstance().getEncodedSourceS3BucketUrl())
                .setNonEncodedSourceS3Bucket(BuildConfigurations.getInstance().getNonEncodedSourceS3BucketUrl())
                .setDestinationS3Bucket(BuildConfigurations.getInstance().getDestinationS3BucketUrl())
                .setDestinationPrefix(BuildConfigurations.getInstance().getDestinationPrefix())
                .setSourcePrefix(BuildConfigurations.getInstance().getSourcePrefix())
                .setCustomEmojiEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_CUSTOM_EMOJI"))
                .setMultiLingualEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("MULTILINGUAL_ENABLED"))
                .setQCVideoCompressionEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_VIDEO_COMPRESSION"))
                .setQCDefaultVideoResolution(FunctionalityReader.getInstance().getConstantIntValueFromLocal("DEFAULT_VIDEO_COMPRESSION"))
                .setMemberPageSizeLimit(FunctionalityReader.getInstance().getConstantIntValue("MEMBERS_PAGE_SIZE_LIMIT", 150))
                .setGroupMembersMaxLimit(FunctionalityReader.getInstance().getConstantIntValue("GROUP_MEMBERS_MAX_LIMIT", 150))
                .setImageLongEdge(FunctionalityReader.getInstance().getConstantIntValueFromLocal("IMAGE_LONG_EDGE"))
                .setLoggingNeeded(FunctionalityReader.getInstance().getConstantBooleanValue("IS_LOGGING_NEEDED"))
                .setLoggingAppName(BuildConfigurations.getInstance().getLoggingAppName())
                .setLoggingApiKey(BuildConfigurations.getInstance().getLoggingApiKey())
                .setLoggingDBUrl(BuildConfigurations.getInstance().getLoggingDBUrl())
                .setLoggingProjectId(BuildConfigurations.getInstance().getLoggingProjectId())
                .setQCMentionedUsersEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("IS_QC_MENTIONED_USERS_ALLOWED"))
                .setQCAnchorEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("IS_QC_ANCHOR_ENABLED"))
                .setIsPlaybackSpeedAllowed(FunctionalityReader.getInstance().getConstantBooleanValue("IS_PLAYBACK_SPEED_ALLOWED"))
                .setIsCaptionEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("IS_CAPTION_ENABLED"))
                .setIsLisaStreamEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("IS_LISA_STREAM_ENABLED"))
                .setIsAudioVideoBucketEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("IS_SOURCE_DESTINATION_BUCKETS_ENABLED"))
                .initialize();
    }

    public void initQuickChatWithMarket(String marketCode) {
        // Firebase and quick-bucket settings come from getMarketSpecificValue keyed by marketCode,
        // while server URLs, AWS keys and S3 buckets stay build-wide; no PendingIntent or logging
        // settings are set here.
        new QuickChatConfigurations(this)
                .setCmlmServerUrl(BuildConfigurations.getInstance().getCmlmServerUrl())
                .setMessagingServerUrl(BuildConfigurations.getInstance().getMessagingServerUrl())
                .setV2ServerUrl(BuildConfigurations.getInstance().getV2ServerUrl())

                .setFirebaseAppName(BuildConfigurations.getInstance().getMarketSpecificValue("fbAppName", marketCode))
                .setFirebaseAppId(BuildConfigurations.getInstance().getMarketSpecificValue("fbAppId", marketCode))
                .setFirebaseApiKey(BuildConfigurations.getInstance().getMarketSpecificValue("fbApiKey", marketCode))
                .setFirebaseDatabaseUrl(BuildConfigurations.getInstance().getMarketSpecificValue("fbDatabaseUrl", marketCode))
                .setQuickBucketUrl(BuildConfigurations.getInstance().getMarketSpecificValue("quickBucketUrl", marketCode))
                .setXApiKey(BuildConfigurations.getInstance().getXApiKey())
                .setAWSAccessKey(BuildConfigurations.getInstance().getAwsAccessKey())
                .setAWSSecretKey(BuildConfigurations.getInstance().getAwsSecretKey())

                .setAnalyticsKey(BuildConfigurations.getInstance().getAnalyticsKey())
                .setTenantLabel(MarketUtils.getInstance().getMarketLabelForAnalytics("-"))
                .setLoginViaV2(FunctionalityReader.getInstance().getConstantBooleanValue("LOGIN_VIA_V2"))
                .setS3Bucket(BuildConfigurations.getInstance().getS3BucketUrl())
                .setEncodedSourceS3Bucket(BuildConfigurations.getInstance().getEncodedSourceS3BucketUrl())
                .setNonEncodedSourceS3Bucket(BuildConfigurations.getInstance().getNonEncodedSourceS3BucketUrl())
                .setDestinationS3Bucket(BuildConfigurations.getInstance().getDestinationS3BucketUrl())
                .setDestinationPrefix(BuildConfigurations.getInstance().getDestinationPrefix())
                .setSourcePrefix(BuildConfigurations.getInstance().getSourcePrefix())
                .setCustomEmojiEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_CUSTOM_EMOJI"))
                .setMultiLingualEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("MULTILINGUAL_ENABLED"))
                .setMemberPageSizeLimit(FunctionalityReader.getInstance().getConstantIntValue("MEMBERS_PAGE_SIZE_LIMIT"))
                .setGroupMembersMaxLimit(FunctionalityReader.getInstance().getConstantIntValue("GROUP_MEMBERS_MAX_LIMIT"))
                .setQCVideoCompressionEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_VIDEO_COMPRESSION"))
                .setQCDefaultVideoResolution(FunctionalityReader.getInstance().getConstantIntValueFromLocal("DEFAULT_VIDEO_COMPRESSION"))
                .setMemberPageSizeLimit(FunctionalityReader.getInstance().getConstantIntValue("MEMBERS_PAGE_SIZE_LIMIT", 150))
                .setGroupMembersMaxLimit(FunctionalityReader.getInstance().getConstantIntValue("GROUP_MEMBERS_MAX_LIMIT", 150))
                .setImageLongEdge(FunctionalityReader.getInstance().getConstantIntValueFromLocal("IMAGE_LONG_EDGE"))
                .setIsAudioVideoBucketEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("IS_SOURCE_DESTINATION_BUCKETS_ENABLED"))
                .initialize();
    }

    private void setVMPolicy() {
        // A VmPolicy built with no detect or penalty options turns off all VM-level StrictMode
        // checks for the process and replaces any policy set before it.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public void initCloudConfig(boolean shouldFetchWithoutCheckingState) {
        // The stored DYNAMIC_CLOUD_CONFIG preference and the DYNAMIC_CLOUD_CONFIG feature constant
        // are separate values; the feature constant must be on for anything to happen.
        boolean isEnabled = AppPreference.getInstance().getBoolean(getMessageApplicationContext(), "DYNAMIC_CLOUD_CONFIG");
        // For example, with the feature on and the preference already true, the service starts
        // only when shouldFetchWithoutCheckingState is true; with the preference false it starts
        // either way.
        boolean shouldStartService = FunctionalityReader.getInstance().getConstantBooleanValue("DYNAMIC_CLOUD_CONFIG") && (!isEnabled || shouldFetchWithoutCheckingState);
        if (shouldStartService) {
            Intent i = new Intent(this, SyncCloudConfig.class);
            // startForegroundService requires API 26 or later, and the started service must call
            // startForeground soon after or the system stops it.
            instance.startForegroundService(i);
        }
    }

    /**
     * Used to initialize the emoji service, Check the service classes to see if the data is changed
     *
     * @param shouldFetchWithoutCheckingState boolean if this param is true then fetch data no matter how many times we call this method
     */
    public void initEmojis(boolean shouldFetchWithoutCheckingState) {
        boolean isEnabled = FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_CUSTOM_EMOJI");
        if (isEnabled){
            // With no stored emoji map the fetch always runs; once a map is stored, only a forced
            // call (true) fetches again.
            boolean shouldStartService = shouldFetchWithoutCheckingState || ClientPreference.getInstance().getString(this, Keys.EMOJI_MAP.getKey()) == null;
            if (shouldStartService) {
                Intent i = new Intent(this, SyncEmojis.class);
                String emojiUrl = BuildConfigurations.getInstance().getEmojiUrl();
                // A null or empty emoji URL skips the service silently, even when a fetch was
                // requested.
                if (emojiUrl != null && emojiUrl.length() > 0) {
                    i.putExtra("url", emojiUrl);
                    this.startService(i);
                }
            }
        }
    }

    private void updateBadgeNotification() {
        // Clears the launcher badge only for a logged-out user; a logged-in user's count is left
        // as it is.
        if (!Utility.getInstance().isUserLoggedIn()) {
            BadgeUtility.getInstance().resetBadgeCount(this);
        }
    }

    /**
     * Updates the device security provider through Google Play services.
     */
    public static void updateAndroidSecurityProvider(Activity callingActivity) {
        try {
            // installIfNeeded runs synchronously and may block while the provider is updated; both
            // failure kinds are only tracked, so the caller continues with the existing provider.
            ProviderInstaller.installIfNeeded(callingActivity);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            DebugHelper.trackException(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the ProviderInstaller can't
            // update
            // the provider.
            DebugHelper.trackException(e);
        }
    }

    public static void initCloudMobileClientApi() {
        // Static so it can run before any activity exists; it passes the current login state
        // together with AWS and FCM settings from BuildConfigurations.
        MobileClientWrapper.getInstance().initCloudMobileClientApi(getMessageApplicationContext(),
                Utility.getInstance().isUserLoggedIn(), BuildConfigurations.getInstance().getApplicationArn(), BuildConfigurations
                .getInstance().getAwsAccessKey(),
                BuildConfigurations.getInstance().getAwsSecretKey(), BuildConfigurations.getInstance().getGcmSenderId(),
                BuildConfigurations.getInstance().getFcmAppId(), BuildConfigurations.getInstance().getFcmProjectId(),
                BuildConfigurations.getInstance().getFcmAppName(), BuildConfigurations.getInstance().getFcmApiKey(),
                BuildConfigurations.getInstance().getFcmWebKey());
    }

    /**
     * To Check whether there is any update available for application
     * Checking the update parameters from local app preference
     *
     * @param currentActivity which is calling the update logic
     * @param addSkipButton   boolean to show the skippable update dialog regardless of the stored cancel interval
     * @return returnValue is true which ask the currentActivity to terminate immediately
     */

    public boolean checkForUpdates(Context currentActivity, boolean addSkipButton) {
        boolean returnValue = false;
        // A missing preference gives -1, which matches neither branch, so no prompt is shown and
        // false is returned.
        int updateType = AppPreference.getInstance().getInt(this, "AppUpdateType", -1);
        String updateUrl = AppPreference.getInstance().getString(this, "AppUpdateUrl", "");
        // Defaults to 0 when never stored, which satisfies the "<= 86400000" test below, so the
        // skippable dialog appears.
        long lastCancelledTime = AppPreference.getInstance().getLong(this, "updateCancelInterval", 0L);

        // 1 is a forced update, 2 a skippable one
        if (updateType == 1) {
            // A forced update opens VersionUpdate in a new task and returns true, so the calling
            // activity is expected to finish itself.
            trackFirebaseUpdateEvent();
            Intent i = new Intent(this, VersionUpdate.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            returnValue = true;
        } else if (updateType == 2 && (addSkipButton || (lastCancelledTime <= 86400000L))) {
            // asking for user update
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(currentActivity);
            // The dialog is built on currentActivity, so that argument must be an activity context
            // that can show windows, not the application context.
            alertBuilder.setMessage(currentActivity.getString(R.string.label_app_update_dialog_info));
            alertBuilder.setCancelable(true);
            alertBuilder.setPositiveButton(currentActivity.getString(R.string.label_app_update_dialog_update),
                    (dialog, which) -> {
                        trackFirebaseUpdateEvent();
                        dialog.dismiss();
                        // Both buttons and the back key call cancelAppUpdatesInterval, so every
                        // way of leaving the dialog records the same state.
                        Utility.getInstance().cancelAppUpdatesInterval();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // updateUrl defaults to an empty string when not stored; the intent is
                        // still fired with that parsed URI.
                        i.setData(Uri.parse(updateUrl));
                        startActivity(i);
                    });
            alertBuilder.setNegativeButton(currentActivity.getString(R.string.label_app_update_dialog_ignore), (dialog, which) -> {
                dialog.dismiss();
                Utility.getInstance().cancelAppUpdatesInterval();
            });
            alertBuilder.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Utility.getInstance().cancelAppUpdatesInterval();
                }
                // Returning false leaves the key unconsumed, so with setCancelable(true) the back
                // key still closes the dialog after the interval call.
                return false;
            });

            AlertDialog updateDialog = alertBuilder.create();
            updateDialog.setTitle(currentActivity.getString(R.string.label_app_update_dialog_title));
            updateDialog.show();
        }
        // Only a forced update (type 1) returns true; a shown skippable dialog returns false and
        // leaves the caller running.
        return returnValue;
    }

    /**
     * Track the event of application when user update the application.
     */
    private void trackFirebaseUpdateEvent() {
        FirebaseTracker.getInstance().logGenericEvent("Application",
                "Update",
                "update");
    }

    public RetrofitClient getRetrofitBasicClient() {
        // Uses the market URL without authentication; the boolean argument to RetrofitClient is
        // false for both unauthenticated clients.
        if (retrofitBasicClient == null) {
            retrofitBasicClient = new RetrofitClient(BuildConfigurations.getInstance().getMarketUrl(), false);
        }
        return retrofitBasicClient;
    }

    public RetrofitClient getRetrofitMessagingClient() {
        if (retrofitMessagingClient == null) {
            retrofitMessagingClient = new RetrofitClient(BuildConfigurations.getInstance().getMessagingServerUrl(), false);
        }
        return retrofitMessagingClient;
    }

    public RetrofitClient getRetrofitAuthenticatedCmlmClient() {
        if (retrofitAuthenticatedCmlmClient == null) {
            // The authenticated clients read ENABLE_OAUTH when first built, so later flag changes
            // take effect only after resetInMemoryObjects.
            retrofitAuthenticatedCmlmClient = new RetrofitClient(BuildConfigurations.getInstance().getCmlmServerUrl(),
                    FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_OAUTH"));
        }
        return retrofitAuthenticatedCmlmClient;
    }

    public RetrofitClient getRetrofitAuthenticatedMessagingClient() {
        if (retrofitAuthenticatedMessagingClient == null) {
            retrofitAuthenticatedMessagingClient = new RetrofitClient(BuildConfigurations.getInstance().getMessagingServerUrl(),
                    FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_OAUTH"));
        }
        return retrofitAuthenticatedMessagingClient;
    }

    public AmazonUtils getAmazonUtilsForDrafts() {
        if (amazonUtilsDrafts == null) {
            amazonUtilsDrafts = new AmazonUtils();
        }
        return amazonUtilsDrafts;
    }

    public AmazonUtils getAmazonUtilsForOutbox() {
        if (amazonUtilsOutbox == null) {
            amazonUtilsOutbox = new AmazonUtils();
        }
        return amazonUtilsOutbox;
    }

    public void resetInMemoryObjects() {
        //reset cached clients so they are rebuilt on next use
        retrofitBasicClient = null;
        retrofitAuthenticatedCmlmClient = null;
        retrofitMessagingClient = null;
        retrofitAuthenticatedMessagingClient = null;
    }

    public boolean shouldRefreshEmojis() {

        // Returns false when no emoji map is stored, so callers see nothing to refresh before the
        // first sync.
        if (ClientPreference.getInstance().getString(this, Keys.EMOJI_MAP.getKey()) != null) {
            String json = ClientPreference.getInstance().getString(this, Keys.EMOJI_MAP.getKey());
            List<Data> mapList = new Gson().fromJson(json, new TypeToken<List<Data>>() {
            }.getType());
            // Stops at the first group that has an emoji needing a refresh; for example, if the
            // second of two groups has one whose cached file was deleted, the result is true.
            for (Data mapData : mapList) {
                if (checkIfEmojisExist(mapData)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean checkIfEmojisExist(Data mapData) {
        for (Emoji emoji : mapData.getIcons()) {
            if (isEmojiFileExists(emoji)) {
                return true;
            }
        }
        return false;
    }

    private boolean isEmojiFileExists(Emoji emoji) {
        String cachedPath = emoji.getLocalCachedPath();
        if (cachedPath != null && cachedPath.length() > 0) {
            File myFile = new File(cachedPath);
            // Returns true when a cached path is recorded but no file exists there, which is the
            // case shouldRefreshEmojis treats as needing a refresh; an empty or null path returns
            // false.
            return !myFile.exists();
        }
        return false;
    }

    public boolean isInForeground() {
        return isInForeground;
    }

    /**
     * Function to initialize all the configurations required for firebase in livestream module
     */
    private void initializeLiveStreamFirebaseConfigurations() {
        // Feeds the live-stream module's Firebase app name, API key, app id, database URL and
        // project id from BuildConfigurations in one chained call; onCreate runs it only when
        // ENABLE_LIVE_STREAM is on, before the live-stream database is opened.
        LiveStreamFBConfigs.INSTANCE
                .setLiveStreamFbAppName(BuildConfigurations.getInstance().getLiveStreamFbAppName())
                .setLiveStreamFbApiKey(BuildConfigurations.getInstance().getLiveStreamFbApiKey())
                .setLiveStreamFbAppId(BuildConfigurations.getInstance().getLiveStreamFbAppId())
                .setLiveStreamFbDatabaseUrl(BuildConfigurations.getInstance().getLiveStreamFbDatabaseUrl())
                .setLiveStreamFbProjectId(BuildConfigurations.getInstance().getLiveStreamFbProjectId());
    }
}
