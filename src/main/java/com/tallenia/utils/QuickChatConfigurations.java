/*
 * Collects chat SDK settings through chained setters on an instance, then writes them into the
 * QCAppPreference store under ConfigKeys values when initialize runs. The static getters never
 * read the instance fields. They read the store, so a value set on a builder becomes visible to
 * them only after initialize has written it. The PendingIntent is the exception: it lives in a
 * static field and never goes to the store. getCmlmServerUrl combines two stored values, and
 * getLoggingKeys bundles five stored values into an immutable LoggingKeys object.
 */
package com.tallenia.utils;

import android.app.PendingIntent;
import android.content.Context;

import com.tallenia.R;
import com.tallenia.enums.ConfigKeys;

/**
 * Each setter returns this so calls chain, e.g. new
 * QuickChatConfigurations(ctx).setTenantLabel(label).setS3Bucket(bucket).initialize().
 */
public class QuickChatConfigurations {

    /**
     * Used only by initialize as the context for every store write; the static getters take their
     * own context argument instead.
     */
    private Context context;


    public QuickChatConfigurations(Context context) {
        this.context = context;
    }

    /**
     * Static, so it is shared by every instance rather than held per builder; the last
     * setPendingIntent call on any instance wins.
     */
    private static PendingIntent pendingIntent;
    private String tenantLabel;
    private String loggingAppName;
    private String loggingProjectId;
    private String loggingDBUrl;
    private String loggingApiKey;

    /**
     * Logging switch, stored under IS_LOGGING_NEEDED and read back later as LoggingKeys.isNeeded.
     */
    private boolean isNeeded;
    private String analyticsKey;
    private String v2ServerUrl;
    private String messagingServerUrl;
    private String cmlmServerUrl;
    private String quickBucketUrl;
    private String fbAppName;
    private String fbApiKey;
    private String fbAppId;
    private String fbDatabaseUrl;
    private String xApiKey;
    private String awsAccessKey;
    private String awsSecretKey;
    private boolean isLoginViaV2;


    private boolean isCustomEmojiEnabled;
    private boolean isQCVideoCompressionEnabled;
    private int defaultVideoResolution;
    private boolean isMultiLingualEnabled;
    /**
     * Both limits start at 150, the same fallback their getters pass to getInt, so running
     * initialize without calling these setters stores the value the getters would fall back to
     * anyway.
     */
    private int memberPageSizeLimit = 150;
    private int groupMembersMaxLimit = 150;
    /**
     * Fields without an initializer are passed to the store as null, false or 0 by initialize when
     * their setter was never called.
     */
    private int imageLongEdge;
    private String s3Bucket;
    private boolean isQCMentionedUsersEnabled;
    private boolean isQCAnchorEnabled;
    private boolean isPlaybackSpeedAllowed;
    private boolean isCaptionEnabled;
    private boolean isLisaStreamEnabled;
    private boolean isSourceDestinationBucketsEnabled;
    /**
     * Five bucket settings declared together; each has its own setter and ConfigKeys entry, and
     * initialize writes all five.
     */
    private String nonEncodedSourceS3Bucket, encodedSourceS3Bucket,destinationS3Bucket, destinationPrefix, sourcePrefix;


    /**
     * Assigns the static field, not an instance field, so initialize does not store the intent and
     * it is kept only in memory.
     */
    public QuickChatConfigurations setPendingIntent(PendingIntent pendingIntent) {
        QuickChatConfigurations.pendingIntent = pendingIntent;
        return this;
    }

    public QuickChatConfigurations setTenantLabel(String tenantLabel) {
        this.tenantLabel = tenantLabel;
        return this;
    }

    public QuickChatConfigurations setAnalyticsKey(String analyticsKey) {
        this.analyticsKey = analyticsKey;
        return this;
    }


    public QuickChatConfigurations setV2ServerUrl(String v2ServerUrl) {
        this.v2ServerUrl = v2ServerUrl;
        return this;
    }

    public QuickChatConfigurations setMessagingServerUrl(String messagingServerUrl) {
        this.messagingServerUrl = messagingServerUrl;
        return this;
    }

    public QuickChatConfigurations setCmlmServerUrl(String cmlmServerUrl) {
        this.cmlmServerUrl = cmlmServerUrl;
        return this;
    }

    public QuickChatConfigurations setQuickBucketUrl(String quickBucketUrl) {
        this.quickBucketUrl = quickBucketUrl;
        return this;
    }

    public QuickChatConfigurations setFirebaseAppName(String fbAppName) {
        this.fbAppName = fbAppName;
        return this;
    }

    public QuickChatConfigurations setFirebaseApiKey(String fbApiKey) {
        this.fbApiKey = fbApiKey;
        return this;
    }

    public QuickChatConfigurations setFirebaseAppId(String fbAppId) {
        this.fbAppId = fbAppId;
        return this;
    }

    public QuickChatConfigurations setFirebaseDatabaseUrl(String fbDatabaseUrl) {
        this.fbDatabaseUrl = fbDatabaseUrl;
        return this;
    }

    public QuickChatConfigurations setXApiKey(String xApiKey) {
        this.xApiKey = xApiKey;
        return this;
    }

    public QuickChatConfigurations setAWSAccessKey(String awsAccessKey) {
        this.awsAccessKey = awsAccessKey;
        return this;
    }

    public QuickChatConfigurations setAWSSecretKey(String awsSecretKey) {
        this.awsSecretKey = awsSecretKey;
        return this;
    }

    public QuickChatConfigurations setLoginViaV2(boolean isLoginViaV2) {
        this.isLoginViaV2 = isLoginViaV2;
        return this;
    }

    public QuickChatConfigurations setS3Bucket(String s3Bucket) {
        this.s3Bucket = s3Bucket;
        return this;
    }

    public QuickChatConfigurations setEncodedSourceS3Bucket(String bucket) {
        encodedSourceS3Bucket = bucket;
        return this;
    }

    public QuickChatConfigurations setNonEncodedSourceS3Bucket(String bucket) {
        nonEncodedSourceS3Bucket = bucket;
        return this;
    }

    public QuickChatConfigurations setDestinationS3Bucket(String bucket) {
        destinationS3Bucket = bucket;
        return this;
    }

    public QuickChatConfigurations setSourcePrefix(String prefix) {
        sourcePrefix = prefix;
        return this;
    }

    public QuickChatConfigurations setDestinationPrefix(String prefix) {
        destinationPrefix = prefix;
        return this;
    }

    public QuickChatConfigurations setCustomEmojiEnabled(boolean customEmojiEnabled) {
        isCustomEmojiEnabled = customEmojiEnabled;
        return this;
    }

    public QuickChatConfigurations setQCVideoCompressionEnabled(boolean qcVideoCompressionEnabled) {
        isQCVideoCompressionEnabled = qcVideoCompressionEnabled;
        return this;
    }

    /**
     * Stored by initialize with putInt under QC_DEFAULT_VIDEO_RESOLUTION and read back by
     * getDefaultVideoResolution; no range is checked on the way.
     */
    public QuickChatConfigurations setQCDefaultVideoResolution(int resolution) {
        defaultVideoResolution = resolution;
        return this;
    }

    public QuickChatConfigurations setMultiLingualEnabled(boolean isMultiLingualEnabled) {
        this.isMultiLingualEnabled = isMultiLingualEnabled;
        return this;
    }

    /**
     * Stored as given with no bound check; only calling this replaces the 150 default before
     * initialize.
     */
    public QuickChatConfigurations setMemberPageSizeLimit(int memberPageSizeLimit) {
        this.memberPageSizeLimit = memberPageSizeLimit;
        return this;
    }

    public QuickChatConfigurations setGroupMembersMaxLimit(int groupMembersMaxLimit) {
        this.groupMembersMaxLimit = groupMembersMaxLimit;
        return this;
    }

    public QuickChatConfigurations setImageLongEdge(int imageLongEdge) {
        this.imageLongEdge = imageLongEdge;
        return this;
    }

    public QuickChatConfigurations setLoggingAppName(String loggingAppName) {
        this.loggingAppName = loggingAppName;
        return this;
    }

    public QuickChatConfigurations setLoggingProjectId(String loggingProjectId) {
        this.loggingProjectId = loggingProjectId;
        return this;
    }

    public QuickChatConfigurations setLoggingDBUrl(String loggingDBUrl) {
        this.loggingDBUrl = loggingDBUrl;
        return this;
    }


    public QuickChatConfigurations setLoggingApiKey(String loggingApiKey) {
        this.loggingApiKey = loggingApiKey;
        return this;
    }

    /**
     * Sets isNeeded, which getLoggingKeys later returns alongside the four logging strings.
     */
    public QuickChatConfigurations setLoggingNeeded(boolean isNeeded) {
        this.isNeeded = isNeeded;
        return this;
    }

    public QuickChatConfigurations setQCMentionedUsersEnabled(boolean qcMentionedUsersEnabled) {
        isQCMentionedUsersEnabled = qcMentionedUsersEnabled;
        return this;
    }

    public QuickChatConfigurations setQCAnchorEnabled(boolean qcAnchorEnabled) {
        isQCAnchorEnabled = qcAnchorEnabled;
        return this;
    }

    public QuickChatConfigurations setIsPlaybackSpeedAllowed(boolean isPlaybackSpeedAllowed) {
        this.isPlaybackSpeedAllowed = isPlaybackSpeedAllowed;
        return this;
    }

    public QuickChatConfigurations setIsCaptionEnabled(boolean isCaptionEnabled) {
        this.isCaptionEnabled = isCaptionEnabled;
        return this;
    }

    public QuickChatConfigurations setIsLisaStreamEnabled(boolean isLisaStreamEnabled) {
        this.isLisaStreamEnabled = isLisaStreamEnabled;
        return this;
    }

    /**
     * Despite the setter name, the flag goes to isSourceDestinationBucketsEnabled and is stored
     * under IS_SOURCE_DESTINATION_BUCKETS_ENABLED, the key the matching getter reads.
     */
    public QuickChatConfigurations setIsAudioVideoBucketEnabled(boolean isSourceDestinationBucketsEnabled) {
        this.isSourceDestinationBucketsEnabled = isSourceDestinationBucketsEnabled;
        return this;
    }

    /**
     * Writes every field in one pass, whether or not its setter ran. A second builder that sets
     * only a few values therefore passes null, false, 0 or 150 for all the others under their
     * keys. Call it after the setters and before any static getter that needs the values.
     */
    public QuickChatConfigurations initialize() {
        QCAppPreference.getInstance().putString(context, ConfigKeys.CMLM_SERVER_URL.value, cmlmServerUrl);
        QCAppPreference.getInstance().putString(context, ConfigKeys.MESSAGING_SERVER_URL.value, messagingServerUrl);
        QCAppPreference.getInstance().putString(context, ConfigKeys.V2_SERVER_URL.value, v2ServerUrl);
        QCAppPreference.getInstance().putString(context, ConfigKeys.FB_APP_NAME.value, fbAppName);
        QCAppPreference.getInstance().putString(context, ConfigKeys.FB_APP_ID.value, fbAppId);
        QCAppPreference.getInstance().putString(context, ConfigKeys.FB_API_KEY.value, fbApiKey);
        QCAppPreference.getInstance().putString(context, ConfigKeys.FB_DATABASE_URL.value, fbDatabaseUrl);
        QCAppPreference.getInstance().putString(context, ConfigKeys.QUICK_BUCKET_URL.value, quickBucketUrl);
        QCAppPreference.getInstance().putString(context, ConfigKeys.X_API_KEY.value, xApiKey);
        QCAppPreference.getInstance().putString(context, ConfigKeys.AWS_ACCESS_KEY.value, awsAccessKey);
        QCAppPreference.getInstance().putString(context, ConfigKeys.AWS_SECRET_KEY.value, awsSecretKey);
        QCAppPreference.getInstance().putString(context, ConfigKeys.ANALYTICS_KEY.value, analyticsKey);
        QCAppPreference.getInstance().putString(context, ConfigKeys.TENANT_LABEL.value, tenantLabel);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.LOGIN_VIA_V2.value, isLoginViaV2);
        QCAppPreference.getInstance().putString(context, ConfigKeys.S3_BUCKET.value, s3Bucket);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.CUSTOM_EMOJI_ENABLED.value, isCustomEmojiEnabled);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.MULTILINGUAL_ENABLED.value, isMultiLingualEnabled);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.QC_VIDEO_COMPRESSION.value, isQCVideoCompressionEnabled);
        QCAppPreference.getInstance().putInt(context, ConfigKeys.QC_DEFAULT_VIDEO_RESOLUTION.value, defaultVideoResolution);
        QCAppPreference.getInstance().putInt(context, ConfigKeys.MEMBERS_PAGE_SIZE_LIMIT.value, memberPageSizeLimit);
        QCAppPreference.getInstance().putInt(context, ConfigKeys.GROUP_MEMBERS_MAX_LIMIT.value, groupMembersMaxLimit);
        QCAppPreference.getInstance().putInt(context, ConfigKeys.IMAGE_LONG_EDGE.value, imageLongEdge);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.IS_LOGGING_NEEDED.value, isNeeded);
        QCAppPreference.getInstance().putString(context, ConfigKeys.LOGGING_APP_NAME.value, loggingAppName);
        QCAppPreference.getInstance().putString(context, ConfigKeys.LOGGING_API_KEY.value, loggingApiKey);
        QCAppPreference.getInstance().putString(context, ConfigKeys.LOGGING_DB_URL.value, loggingDBUrl);
        QCAppPreference.getInstance().putString(context, ConfigKeys.LOGGING_PROJECT_ID.value, loggingProjectId);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.IS_QC_MENTIONED_USERS_ENABLED.value, isQCMentionedUsersEnabled);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.IS_QC_ANCHOR_ENABLED.value, isQCAnchorEnabled);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.IS_PLAYBACK_SPEED_ALLOWED.value, isPlaybackSpeedAllowed);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.IS_CAPTION_ENABLED.value, isCaptionEnabled);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.IS_LISA_STREAM_ENABLED.value, isLisaStreamEnabled);
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.IS_SOURCE_DESTINATION_BUCKETS_ENABLED.value, isSourceDestinationBucketsEnabled);
        // The five bucket values are written whatever the enable flag above holds, so they reach
        // the store even when that flag is false.
        QCAppPreference.getInstance().putString(context, ConfigKeys.NON_ENCODED_SOURCE_BUCKET.value, nonEncodedSourceS3Bucket);
        QCAppPreference.getInstance().putString(context, ConfigKeys.ENCODED_SOURCE_BUCKET.value, encodedSourceS3Bucket);
        QCAppPreference.getInstance().putString(context, ConfigKeys.DESTINATION_BUCKET.value, destinationS3Bucket);
        QCAppPreference.getInstance().putString(context, ConfigKeys.DESTINATION_BUCKET_PREFIX.value, destinationPrefix);
        QCAppPreference.getInstance().putString(context, ConfigKeys.SOURCE_BUCKET_PREFIX.value, sourcePrefix);
        return this;
    }

    /**
     * Returns whatever the latest setPendingIntent call stored, or null if none ran; the
     * preference store is not consulted.
     */
    public static PendingIntent getPendingIntent(Context context) {
        return pendingIntent;
    }


    public static String getV2ServerUrl(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.V2_SERVER_URL.value);
    }

    public static String getMessagingServerUrl(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.MESSAGING_SERVER_URL.value);
    }

    /**
     * When the multilingual flag is stored as true, appends the locale resource string and a slash
     * to the stored base. For example, a base ending in "/chat/" with locale "de" gives
     * ".../chat/de/". With the flag false, the base comes back unchanged. The locale is joined
     * with no separator of its own, so the stored base must already end in a slash.
     */
    public static String getCmlmServerUrl(Context context) {
        return QCAppPreference
                .getInstance()
                .getString(context, ConfigKeys.CMLM_SERVER_URL.value)
                + (isMultilingualEnabled(context) ? context.getResources().getString(R.string.locale) + "/" : "");
    }

    public static String getQuickBucketUrl(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.QUICK_BUCKET_URL.value);
    }

    public static String getFbAppName(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.FB_APP_NAME.value);
    }

    public static String getFbApiKey(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.FB_API_KEY.value);
    }

    public static String getFbAppId(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.FB_APP_ID.value);
    }

    public static String getFbDatabaseUrl(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.FB_DATABASE_URL.value);
    }

    public static String getxApiKey(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.X_API_KEY.value);
    }

    /**
     * initialize writes no value under V2_AUTH; this getter only reads that key.
     */
    public static String getV2Auth(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.V2_AUTH.value);
    }

    public static String getAWSSecretKey(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.AWS_SECRET_KEY.value);
    }

    public static String getAWSAccessKey(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.AWS_ACCESS_KEY.value);
    }


    public static String getAnalyticsKey(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.ANALYTICS_KEY.value);
    }


    public static String getTenantLabel(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.TENANT_LABEL.value);
    }

    public static boolean isLoginViaV2(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.LOGIN_VIA_V2.value);
    }

    public static String getS3Bucket(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.S3_BUCKET.value);
    }

    public static boolean isCustomEmojiEnabled(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.CUSTOM_EMOJI_ENABLED.value);
    }

    public static boolean isQCVideoCompressionEnabled(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.QC_VIDEO_COMPRESSION.value);
    }

    /**
     * No setter or initialize step here writes QC_AUDIO_ATTACHMENT; this getter only reads that
     * key.
     */
    public static boolean isQCAudioAttachmentEnabled(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.QC_AUDIO_ATTACHMENT.value);
    }

    public static boolean isLisaStreamEnabled(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.IS_LISA_STREAM_ENABLED.value);
    }

    public static boolean isSourceDestinationBucketsEnabled(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.IS_SOURCE_DESTINATION_BUCKETS_ENABLED.value);
    }

    public static int getDefaultVideoResolution(Context context) {
        return QCAppPreference.getInstance().getInt(context, ConfigKeys.QC_DEFAULT_VIDEO_RESOLUTION.value);
    }

    /**
     * Private because its one use inside this class is deciding whether getCmlmServerUrl adds the
     * locale segment.
     */
    private static boolean isMultilingualEnabled(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.MULTILINGUAL_ENABLED.value);
    }

    /**
     * Passes 150 as the getInt fallback, matching the field default used by the builder.
     */
    public static int getMemberPageSizeLimitKey(Context context) {
        return QCAppPreference
                .getInstance()
                .getInt(context, ConfigKeys.MEMBERS_PAGE_SIZE_LIMIT.value, 150);
    }

    public static int getGroupMembersMaxLimitKey(Context context) {
        return QCAppPreference
                .getInstance()
                .getInt(context, ConfigKeys.GROUP_MEMBERS_MAX_LIMIT.value, 150);
    }

    /**
     * Uses the getInt overload without a fallback, unlike the two member limits, so an absent key
     * yields whatever that overload returns.
     */
    public static int getImageLongEdge(Context context) {
        return QCAppPreference
                .getInstance()
                .getInt(
                        context,
                        ConfigKeys.IMAGE_LONG_EDGE.value
                );
    }

    /**
     * Reads the four logging strings and the flag in separate store calls and freezes them in a
     * new LoggingKeys, so later store changes do not alter the returned object. The argument order
     * must match the constructor: app name, API key, DB URL, project ID, flag.
     */
    public static LoggingKeys getLoggingKeys(Context context) {
        return new LoggingKeys(
                QCAppPreference.getInstance().getString(context, ConfigKeys.LOGGING_APP_NAME.value),
                QCAppPreference.getInstance().getString(context, ConfigKeys.LOGGING_API_KEY.value),
                QCAppPreference.getInstance().getString(context, ConfigKeys.LOGGING_DB_URL.value),
                QCAppPreference.getInstance().getString(context, ConfigKeys.LOGGING_PROJECT_ID.value),
                QCAppPreference.getInstance().getBoolean(context, ConfigKeys.IS_LOGGING_NEEDED.value)
        );
    }

    public static boolean isQCMentionedUsersEnabled(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.IS_QC_MENTIONED_USERS_ENABLED.value);
    }

    public static boolean isQCAnchorEnabled(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.IS_QC_ANCHOR_ENABLED.value);
    }

    public static boolean isPlaybackSpeedAllowed(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.IS_PLAYBACK_SPEED_ALLOWED.value);
    }

    public static boolean isCaptionEnabled(Context context) {
        return QCAppPreference.getInstance().getBoolean(context, ConfigKeys.IS_CAPTION_ENABLED.value);
    }

    public static String getDestinationS3Bucket(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.DESTINATION_BUCKET.value);
    }

    public static String getDestinationPrefix(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.DESTINATION_BUCKET_PREFIX.value);
    }

    public static String getSourcePrefix(Context context) {
        return QCAppPreference.getInstance().getString(context, ConfigKeys.SOURCE_BUCKET_PREFIX.value);
    }

    /**
     * Immutable holder for the logging settings; package-private, so only code in this package can
     * use it.
     */
    static final class LoggingKeys {

        private final String appName;
        private final String apiKey;
        private final String dbUrl;
        private final String projectId;
        private final boolean isNeeded;

        public boolean isNeeded() {
            return isNeeded;
        }

        public String getAppName() {
            return appName;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getDbUrl() {
            return dbUrl;
        }

        public String getProjectId() {
            return projectId;
        }

        /**
         * All four strings share a type, so swapping two arguments here or in getLoggingKeys would
         * compile but mix up the values.
         */
        LoggingKeys(String appName, String apiKey, String dbUrl, String projectId, boolean isNeeded) {
            this.appName = appName;
            this.apiKey = apiKey;
            this.dbUrl = dbUrl;
            this.projectId = projectId;
            this.isNeeded = isNeeded;
        }
    }

}
