/*
 * Holds the app's build-time feature switches and shared key strings in one class that cannot be
 * instantiated. Boolean flags decide which features are on, and the string fields hold keys, file
 * names and app names read elsewhere by these field names. Primitive and String fields are
 * compile-time constants, so their values are copied into callers, and changing one needs those
 * callers recompiled. DEFAULT_LANDING_SCREEN is a Class reference and is not copied.
 */
package com.ixrino.ltdmessage;

import com.ixrino.cloudmessage.activity.MyMessages;

/**
 * This class is a place where all the functionality is controlled with flags.
 */
public class Functionality
{
    /**
     * Raw Class type referring to the MyMessages class.
     */
    public static final Class DEFAULT_LANDING_SCREEN = MyMessages.class;
    /**
     * Draft keys use camel case ("groupSize"), while GROUP_SIZE below uses "group_size". They are
     * distinct keys and must not be swapped.
     */
    public static final String DRAFT_GROUP_SIZE = "groupSize";
    public static final String DRAFT_GROUP_TYPE = "groupType";
    //To enable and disable custom emoji
    public static final boolean ENABLE_CUSTOM_EMOJI = true;
    public static final boolean ENABLE_CHANGEABLE_TEXT = true;
    //To enable or disable media links
    public static final boolean ENABLE_MEDIA_LINKS = false;
    public static final String MEDIA_LINK_APP = "LTDMedia";
    //To enable/disable quick chat feature.
    public static final boolean ENABLE_QUICKCHAT = true;
    //To enable/disable quick search feature
    public static final boolean ENABLE_QUICK_SEARCH = true;
    public static final boolean PRODUCTS_AVAILABLE = false;
    public static final boolean FEEDBACK_VIA_MESSAGING = true;
    public static final boolean SUBSCRIPTION_STATUS_ENABLED = true;
    public static final boolean SYNC_SERVICE_ENABLED = true;
    public static final boolean HIDE_LOS = false;
    public static final String HIDE_GROUPS = "";
    public static final boolean CONTACTS_EXTENDED = true;
    public static final boolean DYNAMIC_CLOUD_CONFIG = true;
    public static final boolean MULTIPLE_MARKET_SUPPORT = false;
    public static final boolean SUPPORT_ALPHANUMERIC_IDS = false;
    public static final boolean SUPPORT_DYNAMIC_GROUPS = false;
    public static final boolean IS_LOGOUT_ON_TOKEN_EXPIRATION_ENABLED = false;
    public static final boolean VERSIONING_BY_MESSAGING = true;
    public static final boolean IS_SYSTEM_GROUP_PAGINATION_CALL_ENABLED = true;
    public static final boolean IS_USING_LOCAL_CONFIGURATIONS = false;
    public static final boolean IS_LOGGING_NEEDED = false;
    public static final boolean IS_PUSH_LOGGING_NEEDED = false;
    public static final boolean MULTILINGUAL_ENABLED = false;
    public static final boolean IS_GROUP_PIN_LEVEL_ENABLED = false;
    public static final boolean IS_APPLICATION_SETTINGS_ENABLED = true;
    /**
     * DB_USER_ID and USER_ID hold the same string. SESSION_MEMBER_ID ("LTDID") and PUSH_ALIAS
     * ("ltdID") differ from it only by case, which makes them different keys.
     */
    public static final String DB_USER_ID = "ltdid";
    public static final String USER_ID = "ltdid";

    public static final String USER_ID_SECONDARY = "ltdUserId";
    /**
     * These file names carry the .json extension and have no directory part.
     */
    public static final String FEATURE_SET_FILE_NAME = "featureSetV2.json";
    public static final String BETA_USERS_FILE_NAME = "ltd-messaging-external-beta-users.json";
    public static final String LIVESTREAM_USERS_FILE_NAME = "livestream-users.json";
    public static final String SESSION_KEY = "sessionKey";
    public static final String APP_TYPE = "Messaging";
    public static final boolean IS_IN_BETA = false;
    public static final String GROUP_ID = "group_id";
    public static final String FIRST_NAME = "firstName";
    public static final String LAST_NAME = "lastName";
    public static final int DEFAULT_VIDEO_COMPRESSION = 2;
    public static final boolean FOLLOWING_STREAM_ENABLED = true;
    public static final boolean IS_LISA_STREAM_ENABLED = false;

    //Draft Variables
    public static final String DRAFT_GROUP_NAME = "groupName";
    public static final boolean IS_AUTO_DRAFT_ENABLED = true;

    public static final boolean LOGIN_VIA_CMLM = false;
    public static final boolean LOGIN_VIA_V2 = true;
    public static final boolean CUSTOM_GROUPS = true;
    public static final String GROUP_SIZE = "group_size";


    public static final String GROUP_NAME = "group_name";
    public static final boolean LOGIN_VIA_MESSAGING = false;
    public static final boolean CUSTOM_STREAM_ENABLED = true;
    public static final boolean IS_ALL_LOS_CUSTOM_GROUP_ENABLED = false;
    public static final boolean SENT_SEARCH_ENABLED = true;

    // To allow playback of video in external player.
    public static final boolean IS_EXTERNAL_PLAYER_ALLOWED = false;

    //Video Compression variable
    public static final boolean ENABLE_VIDEO_COMPRESSION = true;
    public static final int IMAGE_LONG_EDGE = 1024;
    public static final String APP_KEY = "ltdmessage";
    public static final String APP_NAME = "ltdmessage";
    public static final String SESSION_PRIMARY_MEMBER_ID = "primaryLTDID";
    public static final String SESSION_MEMBER_ID = "LTDID";
    public static final String SIMPLE_USER_ID = "userId";
    public static final boolean IS_CAPTION_ENABLED = true;
    public static final String LIVESTREAM_TENANT_ID = "ltd";
    /**
     * A relative path with a trailing slash and no leading slash.
     */
    public static final String MESSAGING_SERVER_URL_POSTFIX_LIVESTREAM = "api/v3/";
    public static final boolean ENABLE_OAUTH = false;
    public static final boolean ENABLE_FORGOT_PW = false;
    public static final boolean ENABLE_LIVE_STREAM = true;
    public static final boolean IS_SOURCE_DESTINATION_BUCKETS_ENABLED = true;
    public static final boolean IS_QC_MENTIONED_USERS_ALLOWED = true;
    public static final String IVS_ARN = "arn:aws:ivs:us-east-1:000000000000:";
    public static final String STREAMING_SERVICE = "DOLBY";
    public static final boolean IS_QC_ANCHOR_ENABLED = true;
    public static final boolean IS_PLAYBACK_SPEED_ALLOWED = true;

    /**
     * Prevent instantiation of this class. No object of this class can be created.
     */
    private Functionality()
    {
        // Throwing here blocks creation through reflection as well, not just through new, which
        // the private modifier already prevents.
        throw new IllegalStateException("QCUtility class");
    }

    public static final String CLIENT_APP_NAME = "LTD-Messaging";

    public static final String SHORT_APP_NAME = "LTD";
    public static final String PUSH_ALIAS = "ltdID";
    public static final boolean SHOW_CONTENT_REVIEWED_NO = false;
}
