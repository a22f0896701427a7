/*
 * Groups string constants used as preference keys, display labels, a message key and a file name,
 * in nested holder classes that cannot be instantiated. Most values are literals. Three keys in
 * Prefs are built from FunctionalityReader lookups when Prefs is first initialized, so their
 * values depend on what that reader returns at that moment.
 */
package com.ixrino.cloudmessage.utils;

public class NameKeys {

    /**
     * These labels are literal compile-time constants, so reads of them are inlined into callers
     * and never trigger initialization of this class.
     */
    public static final String MY_LOS = "My LOS";
    public static final String MY_LOS_SECONDARY = "My LOS - Secondary";
    public static final String MY_ACCOUNT = "My Account";
    public static final String MY_SPONSOR = "My Sponsor";
    public static final String MY_CONNECTION = "My Connection";

    /**
     * The constructor throws instead of having an empty body, so even a reflective call fails and
     * the class stays a pure constant holder; each nested class repeats this pattern.
     */
    private NameKeys()
    {
        throw new IllegalStateException("QCUtility class");
    }

    public static class MessageReceiver {
        public static final String NEW_MESSAGE = "new.message";

        private MessageReceiver()
        {
            throw new IllegalStateException("QCUtility class");
        }
    }

    /**
     * Declares no members; the blocking constructor is its only content.
     */
    public static class ImageSwapDownloadStatus {
        private ImageSwapDownloadStatus()
        {
            throw new IllegalStateException("QCUtility class");
        }
    }


    public static class File
    {
        public static final String CMLM_GRUOPS="CMLMGroupsJSON";
        private File()
        {
            throw new IllegalStateException("QCUtility class");
        }
    }
    /**
     * Every literal key here is a compile-time constant. SESSION_NAME, PRIMARY_MEMBER_ID and
     * MEMBER_ID are not, because they come from method calls, so reading one of those three is
     * what runs Prefs class initialization.
     */
    public static class Prefs {

        public static final String FETCH_LOS_DATA_STATUS="fetchLOSDataStatus";
        public static final String FETCH_MY_CONNECTIONS_DATA_STATUS="myConnectionsDataStatus";
        public static final String SERVICE_CALL_TIME = "serviceCallTime";
        public static final String UPDATE_CALL_TIME = "updateCallTime";
        public static final String SEARCH_DATA_UPDATE_CALL_TIME = "searchDataUpdateCallTime";
        public static final String SEARCH_MY_CONNECTIONS_UPDATE_CALL_TIME="searchMyConnectionsUpdateCallTime";
        public static final String SEARCH_DATA_PAGE_NO="searchDataPageNo";
        public static final String MY_CONNECTIONS_SEARCH_DATA_PAGE_NO="myConnectionsSearchDataPageNo";

        public static final String SEARCH_DATA_GROUP_NAME="searchDataGroupName";

        public static final String SYNC_STATUS="syncStatus";

        /**
         * Evaluated once, during Prefs initialization, by appending Session to the APP_KEY value.
         * If getInstance or the lookup throws, initialization fails with
         * ExceptionInInitializerError, and a null lookup result would yield the text nullSession.
         */
        public static final String SESSION_NAME = FunctionalityReader.getInstance().getConstantStringValue("APP_KEY") + "Session";

        /**
         * Unlike SESSION_NAME, these two take the looked-up value unchanged, so they are null if
         * the reader returns null for that name.
         */
        public static final String PRIMARY_MEMBER_ID = FunctionalityReader.getInstance().getConstantStringValue("SESSION_PRIMARY_MEMBER_ID");

        public static final String MEMBER_ID = FunctionalityReader.getInstance().getConstantStringValue("SESSION_MEMBER_ID");

        public static final String LOGIN_STATUS = "loginStatus";
        public static final String DRAFT_MESSAGE = "draftMessage";

        public static final String U_ID = "userID";
        public static final String S_KEY = "sessionKey";
        public static final String S_EXPIRY = "sessionExpiry";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String REPLY_ALL_THRESHOLD = "replyAllThreshold";
        public static final String ATT_USE_WIFI = "attachmentsWifi";
        public static final String ATT_SIZE_LIMIT = "attachmentsSizeLimit";
        public static final String ATT_DOWNLOAD_STREAM_FIRST = "downloadOptions";
        public static final String VERSION_CODE = "VersionCode";
        public static final String USER_HISTORY = "UserHistory";
        public static final String U_NAME = "userName";
        public static final String FIRST_NAME = "firstName";
        public static final String LAST_NAME = "lastName";
        public static final String PASS_KEY = "password";
        public static final String USER_SIGNATURE = "userSignature";

        public static final String WAIT_FOR_WIFI = "waitForWifi";
        public static final String THUMBNAIL_CACHE_TIME = "thumbnailCacheTime";

        /**
         * VersionUpdateUtil writes APP_UPDATE_TYPE, APP_UPDATE_URL and APP_UPDATE_VER when it
         * finds a newer version.
         */
        public static final String UPDATE_CANCEL_INT = "updateCancelInterval";
        public static final String APP_UPDATE_TYPE = "AppUpdateType";
        public static final String APP_UPDATE_URL = "AppUpdateUrl";
        public static final String APP_UPDATE_VER = "AppUpdateVer";

        public static final String V2_CREDENTIAL = "V2Credential";
        public static final String DOWNLOAD_LOCK = "downloadLock";
        public static final String DOWNLOAD_ATTACHMENT_ID = "downloadAttchId";
        public static final String BUILD_ENV = "BUILD_ENV";
        public static final String MARKET_CODE = "MARKET_CODE";

        public static final String NOTIFY_VIBR_OPTION = "notifyVibrOption";
        public static final String NOTIFY_AUDIO_OPTION = "notifyAudioOption";


        public static final String MEDIA_STATE = "MEDIA_STATE";

        /**
         * PushUtils stores the push endpoint ARN under this key in both AppPreference and
         * LSAppPreference.
         */
        public static final String END_POINT_ARN = "end_point_arn";

        public static final String IS_EXTERNAL_PLAYER = "isExternalPlayer";

        private Prefs()
        {
            throw new IllegalStateException("QCUtility class");
        }
    }

}
