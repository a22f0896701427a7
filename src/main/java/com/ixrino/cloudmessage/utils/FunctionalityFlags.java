/*
 * String keys for feature switches and settings that FunctionalityReader resolves by name. Each
 * value is looked up twice: as the name of a public static field in the app's generated
 * Functionality class, found by reflection, and as a key in AppPreference, where
 * setDynamicCloudConfig can store an override. Because of this, a constant's value must match the
 * field name in that class exactly. Renaming a value without renaming the field makes reflection
 * throw NoSuchFieldException, and the reader falls back to false, 0 or "".
 */
package com.ixrino.cloudmessage.utils;

public class FunctionalityFlags {
    /**
     * Every constant so far has a value equal to its own name, which keeps the reflection lookup
     * and the preference key in step.
     */
    public static final String IS_GROUP_PIN_LEVEL_ENABLED = "IS_GROUP_PIN_LEVEL_ENABLED";
    public static final String SYNC_SERVICE_ENABLED = "SYNC_SERVICE_ENABLED";
    public static final String IS_LOGOUT_ON_TOKEN_EXPIRATION_ENABLED = "IS_LOGOUT_ON_TOKEN_EXPIRATION_ENABLED";
    public static final String FOLLOWING_STREAM_ENABLED = "FOLLOWING_STREAM_ENABLED";
    public static final String IS_LISA_STREAM_ENABLED = "IS_LISA_STREAM_ENABLED";
    public static final String DOLBY_STREAM_ENABLED = "DOLBY_STREAM_ENABLED";
    public static final String CUSTOM_STREAM_ENABLED = "CUSTOM_STREAM_ENABLED";
    /**
     * Like the other keys, this one only names a setting; whether it is read as a boolean, int,
     * string or class depends on which FunctionalityReader getter the caller uses.
     */
    public static final String IS_USING_LOCAL_CONFIGURATIONS = "IS_USING_LOCAL_CONFIGURATIONS";
    public static final String CLIENT_APP_NAME = "CLIENT_APP_NAME";
    public static final String IS_APPLICATION_SETTINGS_ENABLED = "IS_APPLICATION_SETTINGS_ENABLED";
    public static final String GROUP_MEMBERS_MAX_LIMIT = "GROUP_MEMBERS_MAX_LIMIT";
    public static final String LOGIN_VIA_MESSAGING = "LOGIN_VIA_MESSAGING";
    public static final String LOGIN_VIA_V2 = "LOGIN_VIA_V2";
    public static final String LOGIN_VIA_CMLM = "LOGIN_VIA_CMLM";
    public static final String HIDE_GROUPS = "HIDE_GROUPS";
    /**
     * Shares its value with DB_USER_ID, so both constants read and write the same field and the
     * same preference entry.
     */
    public static final String USER_ID = "USER_ID";
    public static final String SIMPLE_USER_ID = "SIMPLE_USER_ID";
    public static final String SESSION_MEMBER_ID = "SESSION_MEMBER_ID";
    public static final String SESSION_PRIMARY_MEMBER_ID = "SESSION_PRIMARY_MEMBER_ID";
    public static final String SESSION_KEY = "SESSION_KEY";
    public static final String GROUP_NAME = "GROUP_NAME";
    public static final String GROUP_ID = "GROUP_ID";
    public static final String APP_KEY = "APP_KEY";
    public static final String APP_NAME = "APP_NAME";
    public static final String APP_TYPE = "APP_TYPE";
    public static final String AUTO_DRAFT_INTERVAL = "AUTO_DRAFT_INTERVAL";
    public static final String BETA_USERS_FILE_NAME = "BETA_USERS_FILE_NAME";
    public static final String FEATURE_SET_FILE_NAME = "FEATURE_SET_FILE_NAME";
    public static final String FEEDBACK_VIA_MESSAGING = "FEEDBACK_VIA_MESSAGING";
    public static final String SUBSCRIPTION_STATUS_ENABLED = "SUBSCRIPTION_STATUS_ENABLED";
    public static final String USER_ID_SECONDARY = "USER_ID_SECONDARY";
    public static final String FIRST_NAME = "FIRST_NAME";
    public static final String LAST_NAME = "LAST_NAME";
    public static final String SUPPORT_ALPHANUMERIC_IDS = "SUPPORT_ALPHANUMERIC_IDS";
    public static final String VERSIONING_BY_MESSAGING = "VERSIONING_BY_MESSAGING";
    public static final String ANDROID_EXTERNAL_BETA_URL = "ANDROID_EXTERNAL_BETA_URL";
    public static final String ANDROID_APPVERSION_PROD = "ANDROID_APPVERSION_PROD";
    public static final String ANDROID_APPVERSION_BETA = "ANDROID_APPVERSION_BETA";
    public static final String IS_IN_BETA = "IS_IN_BETA";
    public static final String IS_PUSH_LOGGING_NEEDED = "IS_PUSH_LOGGING_NEEDED";
    public static final String IS_LOGGING_NEEDED = "IS_LOGGING_NEEDED";
    public static final String CONTACTS_EXTENDED = "CONTACTS_EXTENDED";
    /**
     * When true, MarketUtils.getMarketLabelForAnalytics appends the stored market code instead of
     * the default market.
     */
    public static final String MULTIPLE_MARKET_SUPPORT = "MULTIPLE_MARKET_SUPPORT";
    public static final String GROUP_SIZE = "GROUP_SIZE";
    public static final String PRODUCTS_AVAILABLE = "PRODUCTS_AVAILABLE";
    public static final String MEMBERS_PAGE_SIZE_LIMIT = "MEMBERS_PAGE_SIZE_LIMIT";
    public static final String PLAYSTORE_URL = "PLAYSTORE_URL";
    /**
     * Constants related to QuickContact
     **/
    public static final String CUSTOM_GROUPS = "CUSTOM_GROUPS";
    /**
     * Application launch screen
     */
    public static final String DEFAULT_LANDING_SCREEN = "DEFAULT_LANDING_SCREEN";
    /**
     * MEDIA Attachments required/not
     **/
    public static final String MEDIA_LINK_APP = "MEDIA_LINK_APP";
    /**
     * Read through FunctionalityReader like the keys above; a boolean lookup falls back to the
     * constants class field until a stored preference overrides it.
     */
    public static final String IS_SOURCE_DESTINATION_BUCKETS_ENABLED = "IS_SOURCE_DESTINATION_BUCKETS_ENABLED";
    /**
     * Constants related to Messages
     **/
    public static final String ENABLE_VIDEO_COMPRESSION = "ENABLE_VIDEO_COMPRESSION";
    /**
     * Value matches the name, as the reflection lookup requires.
     */
    public static final String DEFAULT_VIDEO_COMPRESSION = "DEFAULT_VIDEO_COMPRESSION";
    public static final String IMAGE_LONG_EDGE = "IMAGE_LONG_EDGE";
    public static final String ENABLE_MEDIA_LINKS = "ENABLE_MEDIA_LINKS";
    public static final String ENABLE_FORGOT_PW = "ENABLE_FORGOT_PW";
    public static final String IS_CAPTION_ENABLED = "IS_CAPTION_ENABLED";
    public static final String ENABLE_QUICK_SEARCH = "ENABLE_QUICK_SEARCH";
    public static final String SENT_SEARCH_ENABLED = "SENT_SEARCH_ENABLED";
    public static final String HIDE_LOS = "HIDE_LOS";
    public static final String IS_AUTO_DRAFT_ENABLED = "IS_AUTO_DRAFT_ENABLED";
    /**
     * When true, MarketUtils.updateOnMarketSelection appends "/api/v1/" to the messaging server
     * URL of the chosen market.
     */
    public static final String ENABLE_OAUTH = "ENABLE_OAUTH";
    public static final String ENABLE_QUICKCHAT = "ENABLE_QUICKCHAT";
    /**
     * Same string as USER_ID, so this is a second name for one key, not a separate setting.
     */
    public static final String DB_USER_ID = "USER_ID";
    public static final String PUSH_ALIAS = "PUSH_ALIAS";
    public static final String IS_ALL_LOS_CUSTOM_GROUP_ENABLED = "IS_ALL_LOS_CUSTOM_GROUP_ENABLED";
    public static final String IS_QC_AUDIO_ATTACHMENT_ENABLED = "IS_QC_AUDIO_ATTACHMENT_ENABLED";
    public static final String IS_QC_ANCHOR_ENABLED = "IS_QC_ANCHOR_ENABLED";
    public static final String IS_QC_MENTIONED_USERS_ALLOWED = "IS_QC_MENTIONED_USERS_ALLOWED";
    public static final String IS_SYSTEM_GROUP_PAGINATION_CALL_ENABLED = "IS_SYSTEM_GROUP_PAGINATION_CALL_ENABLED";
    public static final String IS_EXTERNAL_PLAYER_ALLOWED = "IS_EXTERNAL_PLAYER_ALLOWED";
    public static final String IS_PLAYBACK_SPEED_ALLOWED = "IS_PLAYBACK_SPEED_ALLOWED";
    /**
     * An interval setting; if read with getConstantIntValue(name, default), a stored 0 is replaced
     * by the default.
     */
    public static final String PUSH_LAMBDA_SYNC_INTERVAL = "PUSH_LAMBDA_SYNC_INTERVAL";
    public static final String MULTILINGUAL_ENABLED = "MULTILINGUAL_ENABLED";//For UserData
    public static final String DRAFT_GROUP_NAME = "DRAFT_GROUP_NAME";
    public static final String DRAFT_GROUP_SIZE = "DRAFT_GROUP_SIZE";
    public static final String DRAFT_GROUP_TYPE = "DRAFT_GROUP_TYPE";
    public static final String SUPPORT_DYNAMIC_GROUPS = "SUPPORT_DYNAMIC_GROUPS";
    public static final String SHOW_CONTENT_REVIEWED_NO = "SHOW_CONTENT_REVIEWED_NO";
    /**
     * Read only through getConstantStringValue, which takes the class field and never consults
     * preferences, so setDynamicCloudConfig cannot change it.
     */
    public static final String SHORT_APP_NAME = "SHORT_APP_NAME";

    /**
     * Value matches the name, so it can serve as both a field name and a preference key.
     */
    public static final String DYNAMIC_CLOUD_CONFIG = "DYNAMIC_CLOUD_CONFIG";
    public static final String LIVESTREAM_ENABLED = "LIVESTREAM_ENABLED";
    public static final String LIVESTREAM_TENANT_ID = "LIVESTREAM_TENANT_ID";
    public static final String LIVESTREAM_CONFERENCE_QUALITY = "LIVESTREAM_CONFERENCE_QUALITY";
    /**
     * IVS constants
     **/
    public static final String IS_AWS_IVS_HLS_ENABLED = "IS_AWS_IVS_HLS_ENABLED";
    /**
     * Read like the others; a string lookup returns "" when the field is missing.
     */
    public static final String IVS_ARN = "IVS_ARN";
    public static final String MESSAGING_SERVER_URL_POSTFIX_LIVESTREAM = "MESSAGING_SERVER_URL_POSTFIX_LIVESTREAM";
    public static final String LIVESTREAM_VIEWER_WEBRTC_LIMIT = "LIVESTREAM_VIEWER_WEBRTC_LIMIT";

    /**
     * Distinct key from LIVESTREAM_ENABLED, so the two are read and stored separately.
     */
    public static final String ENABLE_LIVE_STREAM = "ENABLE_LIVE_STREAM";

    public static final String ENABLE_CUSTOM_EMOJI = "ENABLE_CUSTOM_EMOJI";
    public static final String ENABLE_CHANGEABLE_TEXT = "ENABLE_CHANGEABLE_TEXT";

    /**
     * Read like the others; if fetched with getConstantClassValue, the field must hold a Class
     * object and a missing field yields null.
     */
    public static final String STREAMING_SERVICE = "STREAMING_SERVICE";
    public static final String MULTIPLE_MEDIA_LINK_ATTACHMENTS = "MULTIPLE_MEDIA_LINK_ATTACHMENTS";
    /**
     * Value matches the name, as the reflection lookup requires.
     */
    public static final String SHOULD_ROUTE_MEDIALINK_TO_REACT = "SHOULD_ROUTE_MEDIALINK_TO_REACT";

    /**
     * Throwing here means no instance can be made, not even by reflection; the class is used only
     * for its static fields.
     */
    private FunctionalityFlags() {
        throw new IllegalStateException("QCUtility class");
    }
}
