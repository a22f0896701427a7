/*
 * Holds the app's shared constants: server endpoint templates and query fragments, message and
 * screen codes, preference keys, device model lists and on-device folder paths. Class
 * initialization reads FunctionalityReader for query parameter names and MessageApplication for
 * the package name. Both must therefore be usable before any member of Constants is first touched,
 * and an exception from either makes initialization fail, so every later access throws. Some
 * templates are mutable static fields behind getters and setters, so a setter changes the value
 * seen everywhere in the process. Two static flags hold inbox and foreground state.
 */
package com.ixrino.cloudmessage.utils;

import android.os.Build;

import com.ixrino.cloudmessage.MessageApplication;

public class Constants {

    private static String messageFirstPage = "@TYPE@/mobile_index?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@MemberID@&page=1&per_page="+Constants.MESSAGES_PAGE_SIZE+"&folder_id=@FOLDER_ID@";
    private static String messageSync = "@TYPE@/@MESSAGE_ID@/@DIRECTION@?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@MemberID@&ready_to_fetch_id=@READY_TO_FETCH_ID@&folder_id=@FOLDER_ID@";
    private static String fetchFolderList = "folders";
    private static String reorderFolderList = "folders/reorder";
    private static String replyAllThreshold = "reply_all_limit?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@MemberID@";
    /**
     * The APP_NAME value is appended as it stands, once, at class load. A later change in
     * FunctionalityReader is not reflected unless setV2Credentials replaces the whole string.
     */
    private static String v2Credentials = "v2_login?application_name=" + FunctionalityReader.getInstance().getConstantStringValue("APP_NAME");
    /**
     * Colors are ARGB ints. Hex literals above 0x7fffffff are legal in Java and become negative
     * ints, and the top byte 0xff makes these two fully opaque.
     */
    public static final int COLOR_GREEN = 0xff00ee76;
    public static final int COLOR_RED = 0xffd43d1a;
    /**
     * A top byte of 0x50 is 80 of 255, about 31 percent alpha, so both row colors are translucent.
     */
    public static final int COLOR_ODD = 0x50ffffff;
    public static final int COLOR_EVEN = 0x50f2f2f2;
    public static final String UTILITY_CLASS = "QCUtility class";
    public static final String HYPHEN = "-";
    public static final String UPDATE_NOTIFICATION = "update_notification";
    public static final String EMPTY_STRING = "";
    public static final String IS_FIRST_TIME = "isFirstTime";
    public static final String AMPERSAND = "&";
    public static final String EQUALS_SIGN = "=";
    public static final String GROUP_NAME = "&group_name=";
    /**
     * 86400000 ms = 24 × 60 × 60 × 1000, which is one day. Both intervals still fit in an int.
     */
    public static final int SEARCH_UPDATE_CALL_INTERVAL_MILIS = 86400000;
    public static final int VERSION_UPDATE_CALL_INTERVAL_MILIS = 86400000;

    public static final String RECEIVED_MESSAGES = "received_messages/";

    public static final String MESSAGE_COUNT = "received_messages?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@memberid@&page=1&per_page=1";
    public static final String MESSAGES_DELETE_ALL_ACTION = "received_messages/destroy_all?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@memberid@&folder_id=@FOLDER_ID@";
    public static final String MESSAGE_ACTION_NAME = "messages/@message_id@/@action@";
    public final static String RECEIVED_MESSAGES_MARK_AS_READ_BULK = "received_messages/mark_as_read_bulk";
    public final static String RECEIVED_MESSAGES_MARK_AS_UNREAD_BULK = "received_messages/mark_as_unread_bulk";
    public static final String RECEIVED_MESSAGES_OLDER_IRRESPECTIVE_FOLDER = "received_messages/older_irrespective_folder?";
    public final static String RECEIVED_MESSAGE_IDS_STRING = "received_message_ids";
    public final static String DRAFT_MESSAGE_IDS = "draft_message_ids";
    /**
     * Fragments from here on start with '&' and end with '=', so each adds one query parameter
     * after an existing one and expects its value appended directly after it.
     */
    public final static String RECEIVED_MESSAGE_IDS = "&received_message_ids=";
    public static final String RESTORE_MESSAGE = "archived_received_messages/@message_id@/restore";
    public final static String SUCCESS = "success";
    public final static String MESSAGE_SUBJECT = "&message[subject]=";
    public final static String MESSAGE_ID = "&message[id]=";
    public final static String MESSAGE_BODY = "&message[body]=";
    public final static String MESSAGE_PRIVATE = "&message[private]=";
    public final static String MESSAGE_URGENT = "&message[urgent]=";
    public final static String MESSAGE_CAN_REPLY_ALL = "&message[can_reply_all]=";
    public final static String DRAFT_MESSAGE_DETAIL_MESSAGE_TYPE = "&draft_message_detail[message_type]=";
    public final static String DRAFT_MESSAGE_DETAIL_RECIPIENTS = "&draft_message_detail[recipients]=";
    public final static String MESSAGE_FONT_SIZE = "&message[font_size]=";
    public final static String VIA_SENT = "&via_sent=";
    public final static String PARENT_ID = "&parent_id=";
    public final static String PAGE = "&page=";
    public final static String PER_PAGE = "&per_page=";
    public final static String ACTIVITY_SCREEN = "&activity[screen]=";
    public final static String ACTIVITY_SCREEN_ACTION = "&activity[screen_action]=";
    public final static String EXCEPTION_MESSAGE = "&exception[message]=";
    public final static String RECIPIENTS_GROUP_DETAIL = "/recipients_group_detail?";
    public final static String RECIPIENTS_GROUP_DETAIL_PER_PAGE = "/recipients_group_detail?per_page=";
    public final static String EXCEPTION_APPLICATION_NAME = "&exception[application_name]=";
    public final static String START = "start";
    public final static String STOP = "stop";
    public final static String DELETE = "DELETE";
    public final static String MESSAGE_COUNT_STRING = "message_count";
    public final static String ACTIVITIES = "activities";
    public final static String EXCEPTIONS = "exceptions";
    public final static String ACTIVITY = "activity";
    public final static String VIDEO = "video";
    public final static String RESULT_AUDIO_RECORDING = "complete_audio_recording";
    public final static String START_AUDIO_RECORDING = "start_audio_recording";
    public final static String DRAFT_MESSAGES = "draft_messages/";
    public final static String RECIPIENT_STATUS = "/recipient_status?";
    public final static String AUTO_DRAFT_INTERVAL = "AUTO_DRAFT_INTERVAL";
    public final static String UTF_8 = "UTF-8";
    public final static String DATE_TIME_CIVILLIAN_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public final static String COURSE = "course";
    public final static String MESSAGES = "messages";
    public final static String DATA = "data";
    public final static String EXCEPTION = "exception";

    /**
     * These start with '[' and carry no leading '&' or object name. They form a parameter only
     * once a prefix is put in front of them.
     */
    public final static String DEVICE_ID = "[device_id]=";
    public final static String APPLICATION_VERSION = "[application_version]=";
    public final static String INTERNET_CONNECTION = "[internet_connection]=";
    public final static String OS = "[os]=";
    public final static String HARDWARE = "[hardware]=";
    public static final String N_A = "N/A";

    public static final String DONE_AUDIO_RECORDING = "DONE_audio_recording";
    /**
     * Both timeouts are 60 × 1000 = 60000 ms, one minute.
     */
    public static final int CONNECTION_TIMEOUT = 60*1000;
    public static final int SOCKET_TIMEOUT = 60*1000;

    /**
     * The VIEW_ codes, UPDATE_MESSAGES, INVALIDATE_DRAFTS, DRAFT_CREATION_SUCCESSFULL,
     * CLEAR_REFRESH_FOR_NEW_DRAFT and SORT_CHANGE_ACTION together use each value from 0 to 16
     * exactly once. A new code in this set that must stay distinct needs 17 or above.
     */
    public static final int UPDATE_MESSAGES = 14;
    public static final int VIEW_ADD_MESSAGES = 0;
    public static final int VIEW_ADD_SEARCH_MESSAGES = 6;
    public static final int VIEW_ADD_SERVER_SEARCH_MESSAGES = 11;
    public static final int VIEW_REMOVE_MESSAGES = 1;
    public static final int VIEW_MESSAGES_CLEAR = 2;
    public static final int VIEW_MESSAGES_DESTROY = 3;
    public static final int VIEW_CLEAR_ADD_MESSAGES = 4;
    public static final int VIEW_MARK_MESSAGE_AS_READ = 5;
    public static final int VIEW_REMOVE_DELETED_MESSAGE = 7;
    public static final int VIEW_DETACH_ATTACHMENT = 8;
    public static final int VIEW_HIDE_FOOTER = 9;
    public static final int VIEW_MARK_MESSAGE_AS_UNREAD = 10;
    private static String[] motorollaPhones = new String[] {"DROIDX","DROID BIONIC","Droid","DROID2 GLOBAL","MB860","DROID Pro","DROID3","DROID X2","DROID RAZR"};

    private static String[] customizeAudioPhones = new String[] {"SCH-I510","SPH-D700"};

    public static final String RESYNC_PHONE_WITH_SERVER_ACTION = "@resync_action@/cross_platform_sync?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@MemberID@&folder_id=@FOLDER_ID@";
    public static final String MESSAGES_STRING = "messages/";

    public static final int PUSH_RANDOM_RANGE = 10;
    public static final String LAST_PUSH_SUBSCRIPTION_CHECK = "last_push_subscription_check";
    public static final String LAST_USER_STATUS_CHECK = "last_user_status_check";
    public static final String IS_COMISSIONED_USER = "is_commission_user";
    /**
     * 5 × 60 × 1000 = 300000 ms, five minutes.
     */
    public static final int SERVICE_CALL_INTERVAL_MILLIS = 5*60*1000;
    public static final String CAN_GO_LIVE_WITH_CUSTOM = "canGoLiveWithCustom";
    public static final String DOLBY = "DOLBY";
    /**
     * Because it is a compile-time constant, its value is inlined into messageFirstPage,
     * GET_FIRST_PAGE_TRASH_MESSAGES and any compiled reference. Changing it alters the per_page
     * value in both query strings.
     */
    public static final int MESSAGES_PAGE_SIZE = 15;
    public static final int CONTACTS_PAGE_SIZE = 100;
    public static final int DEF_ATT_WIFI_LIMIT = 10;
    public static final int DEFAULT_FOLDERS_LIMIT = 15;
    public static final String WAKE_LOCK_TAG = "MessagingWakeLock";
    public static final String FORWARD_MESSAGE = "\n\n---[Forwarded Message]---\n\nOn @date@, @username@ wrote:\n\n";
    public static final String REPLY_MESSAGE = "\n\n---[Replied To Message]---\n\nOn @date@, @username@ wrote:\n\n";
    private static String myMessageUnreadCount = "messageUnreadCount";
    private static String outboxMessagesCount = "outboxMessagesCount";
    public static final String ENCODED_PATH_PREFIX = "enc_";
    private static String moveMessageToFolderAction = "received_messages/set_bulk_folder?";
    private static String moveMessageToFolderParams = FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@MemberID@&folder_id=@FOLDER_ID@&received_message_ids=@MESSAGE_ID@";
    /**
     * With MESSAGES_PAGE_SIZE at 15, this ends "&page=1&per_page=15".
     */
    public static final String GET_FIRST_PAGE_TRASH_MESSAGES = "archived_received_messages?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@memberid@&page=1&per_page=" + Constants.MESSAGES_PAGE_SIZE;
    public static final String GET_TRASH_MESSAGES = "archived_received_messages/@message_id@/@direction@?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@memberid@&latest_action_id=@latest_action_id@";
    public static final String TRASH_MESSAGES_DELETE_ALL_ACTION = "archived_received_messages/destroy_all?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@memberid@";
    public static final String DELETE_TRASH_MESSAGE_PERM = "archived_received_messages/@message_id@?" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=@memberid@";
    public static final String THUMBNAIL_FOLDER_PATH = "thumb/";
    public static final String DESTROY_COLLECTION = "destroy_collection";
    public static final String APPLICATION_SETTINGS = "application_settings";
    public static final String IS_FIREBASE_INITIALIZED = "IS_FIREBASE_INITIALIZED";
    public static final String IS_FEATURE_SET_CALL_EXECUTED = "IS_FEATURE_SET_CALL_EXECUTED";
    public static final String IS_URGENT_FEATURE_ENABLED = "IS_URGENT_FEATURE_ENABLED";
    public static final int MAX_NOTIFICATIONS = 10;
    /**
     * Process-wide flags that stay false until their setters run. They are plain static booleans,
     * and this class adds no synchronization around them.
     */
    private static boolean isInboxScreenOn = false;
    private static boolean isAppInForeground = false;
    public static final int INVALIDATE_DRAFTS = 12;
    public static final int DRAFT_CREATION_SUCCESSFULL = 13;
    /**
     * A separate series: 0, 1 and 2 here repeat values of the VIEW_ codes, so the two sets are
     * told apart only by where they are used.
     */
    public static final int MESSAGES_FETCH_FIRST_PAGE = 0;
    public static final int MESSAGES_FETCH_OLDER_MESSAGES = 1;
    public static final int MESSAGES_FETCH_NEWER_MESSAGES = 2;
    public static final int BULK_MESSAGES_PER_PAGE = 100;
    public static final int SORT_CHANGE_ACTION = 16;
    public static final int CLEAR_REFRESH_FOR_NEW_DRAFT = 15;
    public static final int ONE = 1;

    /**
     * Progress states run from 0 to 3. V2_SUCCESS and V2_ERROR below reuse 0 and 1 as a separate
     * result pair.
     */
    public static final int STATE_IN_PROGRESS = 0;
    public static final int STATE_DONE = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NETWORK_NOT_AVAILABLE = 3;

    public static final int V2_SUCCESS = 0;
    public static final int V2_ERROR = 1;

    private static String pathSeparator = "/";
    /**
     * Built once at class load as "/Android/data/" plus the package name. No storage root is
     * prefixed here.
     */
    private static String appInternalFolderPath = pathSeparator + "Android" + pathSeparator + "data" + pathSeparator + MessageApplication.getMessageApplicationContext().getPackageName();
    private static String mediaFilesPath = ".mediaFiles";
    private static String compressedPath = ".compressed";
    private static String thumbnailsPath = ".thumb";
    private static String chachePath = ".cache_Directory";

    private static String listImagePath = "drawable/list_";
    /**
     * Static fields initialize in textual order, and pathSeparator is not a compile-time constant.
     * These lines therefore rely on pathSeparator and the folder names being declared above them,
     * and yield "/.mediaFiles/", "/.thumb/" and "/.cache_Directory/".
     */
    private static String externalMediaPath = pathSeparator + mediaFilesPath + pathSeparator;
    private static String thumbnailPath = pathSeparator + thumbnailsPath + pathSeparator;
    private static String cacheDirectoryPath = pathSeparator + chachePath + pathSeparator;
    /**
     * Calls getAppInternalFolderPath() during initialization. This works only because
     * appInternalFolderPath is assigned earlier in the file; declared later, it would still be
     * null and the text would begin with "null". The result is
     * "/Android/data/<package>/.mediaFiles/".
     */
    public static final String oldExternalMediaPath = getAppInternalFolderPath() + pathSeparator + mediaFilesPath + pathSeparator;
    public static final String oldCompressedMediaPath = getAppInternalFolderPath() + pathSeparator + compressedPath + pathSeparator;
    public static final String oldExternalFilePath = getAppInternalFolderPath() + "/.files/";

    /**
     * Depends only on fields assigned above it and gives "/.compressed/", the same shape as
     * externalMediaPath.
     */
    private static String compressedMediaPath = pathSeparator + compressedPath + pathSeparator;

    public static final String AUDIO_RECORDING_CHANNEL_ID = "audio_recorder_channel_id";
    /**
     * Typed CharSequence rather than String, so it is not a constant variable and is not inlined
     * into callers.
     */
    public static final CharSequence AUDIO_RECORDING_CHANNEL_NAME = "Audio Recorder";
    public static final String AUDIO_TIMER_START = "audio_timer_start";
    public static final String AUDIO_TIMER_STOP = "audio_timer_stop";
    public static final String AUDIO_RECORDING_NOTIFICATION_TITLE = "Audio Recording";
    /**
     * A SimpleDateFormat-style pattern with 12-hour hh and an a marker, unlike the 24-hour HH in
     * DATE_TIME_CIVILLIAN_FORMAT.
     */
    public static final String BUILD_TIME_STAMP_FORMAT = "dd-MMM-yyyy hh:mm:ss a";
    public static final double PROFILE_IMAGE_SCALE_FACTOR = 0.2;
    /**
     * 60 × 60 = 3600 seconds, one hour.
     */
    public static final int ATT_PROCESSING_TIME_SECONDS = 60*60;
    public static final int RECIPIENT_UPPER_LIMIT = 100;

    public static final String STATUSES = "statuses";

    /**
     * Throws even when the constructor is reached through reflection, so no instance of Constants
     * can exist. The nested holder classes follow the same rule with the same message.
     */
    private Constants() {
        throw new IllegalStateException(UTILITY_CLASS);
    }

    public static String getCompressedPath() {
        return compressedPath;
    }

    public static String getCompressedMediaPath() {
        return compressedMediaPath;
    }

    public static boolean isInboxScreenOn() {
        return isInboxScreenOn;
    }

    /**
     * Overwrites the shared flag that isInboxScreenOn returns, and the latest call wins.
     * setIsAppInForeground works the same way for its flag.
     */
    public static void setIsInboxScreenOn(boolean isInboxScreenOn) {
        Constants.isInboxScreenOn = isInboxScreenOn;
    }

    public static boolean isAppInForeground() {
        return isAppInForeground;
    }

    public static void setIsAppInForeground(boolean isAppInForeground) {
        Constants.isAppInForeground = isAppInForeground;
    }


    /**
     * Each constant stores an explicit int code from 0 to 4. Here the code equals ordinal(), but
     * only the stored value, read through getMessageSortingParams, is fixed by the code itself.
     */
    public enum MessageSortingParams {

        SORT_MESSAGES_DATE_WISE(0), SORT_READ_MESSAGES_FIRST(1), SORT_UNREAD_MESSAGES_FIRST(2), SORT_URGENT_MESSAGE_FIRST(3), SORT_URGENT_UNREAD_MESSAGES_FIRST(4);

        private int action;

        MessageSortingParams(int act) {
            action = act;
        }

        public int getMessageSortingParams() {
            return action;
        }
    }

    /**
     * Codes 0 to 2 are read back through getGroupsAddMode.
     */
    public enum UserSubscriptionStatus {

        TRIAL(0), SUBSCRIBED(1), NONE_SUBSCRIBED(2);

        private int action;

        UserSubscriptionStatus(int act) {
            action = act;
        }

        public int getGroupsAddMode() {
            return action;
        }
    }

    /**
     * Codes start at 1, so each is one more than ordinal(). MARK_MESSAGE_READ yields 1, not 0.
     */
    public enum OfflineOperations {

        MARK_MESSAGE_READ(1), MOVE_MESSAGE_TO_FOLDER(2), DELETE_MESSAGE(3);

        private int action;

        OfflineOperations(int act) {
            action = act;
        }

        public int getOfflineOperationAction() {
            return action;
        }
    }

    /**
     * Codes run from NONE at 0 to DISCARD_OPERATION at 7 and are read through
     * getOfflineOperationAction.
     */
    public enum ObjectOperations {

        NONE(0),
        REORDER_OBJECT(1),
        RENAME_OBJECT(2),
        DELETE_OBJECT(3),
        MOVE_OBJECT(4),
        ADD_OBJECT(5),
        FINALIZE_OPERATION(6),
        DISCARD_OPERATION(7);

        private int action;

        ObjectOperations(int act) {
            action = act;
        }

        public int getOfflineOperationAction() {
            return action;
        }
    }

    public enum LogType{
        ACTIVITY,EXCEPTION
    }

    /**
     * SHOW is 1 and HIDE is 2; no constant here uses 0.
     */
    public enum ScreenVisibility{
        SHOW(1),HIDE(2);

        private int action;

        ScreenVisibility(int act) {
            action = act;
        }

        public int getScreenVisibility() {
            return action;
        }
    }

    public static class DownloadErrors {
        public static final String FILE_NOT_FOUND = "FILE_NOT_FOUND";
        public static final String GENERAL_EXCEPTION = "GENERAL_EXCEPTION";
        public static final String INSUFFICIENT_SPACE = "INSUFFICIENT_SPACE";

        private DownloadErrors() {
            throw new IllegalStateException(UTILITY_CLASS);
        }
    }

    public static class S3 {
        public static final int PRESIGNED_URL_TIMEOUT = 120;

        private S3() {
            throw new IllegalStateException(UTILITY_CLASS);
        }
    }

    public static class GAEvents {
        public static final String MESSAGE_ATT_FAIL = "AttachmentFail";

        private GAEvents() {
            throw new IllegalStateException(UTILITY_CLASS);
        }
    }

    public static class SyncOperations {
        public static final String CHANGE_FOLDER_ACTION = "change_folder";
        public static final String CHANGE_FOLDER_BULK_ACTION = "change_folder_bulk";
        public static final String DELETE_ACTION = "delete_single_message";
        public static final String DELETE_ALL_ACTION = "delete_all";
        public static final String DELETE_SELCTED_ACTION = "delte_selected_messages";
        public static final String DRAFT_MESSAGE_UPDATE = "draft_message_update";
        public static final String MARK_MESSAGE_READ = "read_single_message";
        public static final String MARK_MESSAGE_READ_BULK = "read_selected_messages";
        public static final String MARK_MESSAGE_UNREAD = "unread_single_message";
        public static final String MARK_MESSAGE_UNREAD_BULK = "unread_selected_messages";
        public static final String MESSAGE_SENDING_COMPLETE = "message_sending_complete";
        public static final String USER_SIGNATURE_UPDATED = "user_signature_updated";

        private SyncOperations() {
            throw new IllegalStateException(UTILITY_CLASS);
        }
    }

    public static class LogScreens {
        public static final String APPLICATION = "Application";
        public static final String MESSAGE = "Message";
        public static final String PRODUCT = "Product";

        private LogScreens() {
            throw new IllegalStateException(UTILITY_CLASS);
        }
    }

    /**
     * Build.VERSION.RELEASE and Build.MODEL are copied when SystemInfo initializes. That happens
     * on SystemInfo's first use, not together with Constants.
     */
    public static class SystemInfo {
        public static final String OS = Build.VERSION.RELEASE;
        public static final String HARDWARE = Build.MODEL;

        private SystemInfo() {
            throw new IllegalStateException(UTILITY_CLASS);
        }
    }

    /**
     * Values repeat: ACTIVITY_MESSAGE_DETAIL shares 2 with ACTIVITY_MANAGE_ATTACHMENTS, and
     * ACTIVITY_MY_MESSAGES shares 1 with ACTIVITY_ATTACHMENTS. Neither pair can be told apart by
     * value alone, and neither can appear as two labels in one switch.
     */
    public static final int ACTIVITY_CONTACTS = 0;
    public static final int ACTIVITY_ATTACHMENTS = 1;
    public static final int ACTIVITY_MANAGE_ATTACHMENTS = 2;
    public static final int ACTIVITY_USER_SESSION = 3;
    public static final int ACTIVITY_PROFILE_PICTURE = 4;
    public static final int ACTIVITY_USER_PROFILE = 5;
    public static final int ACTIVITY_MESSAGE_DETAIL = 2;
    public static final int ACTIVITY_MY_MESSAGES = 1;
    public static final int ACTIVITY_SENT_MESSAGES = 7;
    public static final int ACTIVITY_TRASH_MESSAGES = 8;
    public static final int ACTIVITY_COMPOSE_MESSAGE = 10;
    public static final int ACTIVITY_DRAFT_MESSAGES = 11;
    public static final int ACTIVITY_DRAWER = 12;

    public static String getMessageFirstPage() {
        return messageFirstPage;
    }

    /**
     * Replaces the template for the whole process, so later getMessageFirstPage calls return the
     * new string. Strings already built from the old template keep their old text.
     */
    public static void setMessageFirstPage(String messageFirstPage) {
        Constants.messageFirstPage = messageFirstPage;
    }

    public static String getMessageSync() {
        return messageSync;
    }

    public static void setMessageSync(String messageSync) {
        Constants.messageSync = messageSync;
    }

    public static String getFetchFolderList() {
        return fetchFolderList;
    }

    public static void setFetchFolderList(String fetchFolderList) {
        Constants.fetchFolderList = fetchFolderList;
    }

    public static String getReorderFolderList() {
        return reorderFolderList;
    }

    public static void setReorderFolderList(String reorderFolderList) { Constants.reorderFolderList = reorderFolderList; }

    public static String getReplyAllThreshold() {
        return replyAllThreshold;
    }

    public static void setReplyAllThreshold(String replyAllThreshold) {
        Constants.replyAllThreshold = replyAllThreshold;
    }

    public static String getV2Credentials() {
        return v2Credentials;
    }

    public static void setV2Credentials(String v2Credentials) { Constants.v2Credentials = v2Credentials; }

    public static final String ACTION_V2_CREDIT_STATS = "GetAvailableAudioCredits";

    public static final String ACTION_V2_REDEEM_CREDIT_STATS = "RedeemAudioCredit";
    public static final String ACTION_V2_PRODUCT_DETAILS = "GetProductDetails";

    public static String getMyMessageUnreadCount() {
        return myMessageUnreadCount;
    }

    public static String getOutboxMessagesCount() {
        return outboxMessagesCount;
    }

    public static String getMoveMessageToFolderAction() {
        return moveMessageToFolderAction;
    }

    public static String getMoveMessageToFolderParams() {
        return moveMessageToFolderParams;
    }

    /**
     * Returns the shared array itself, not a copy, so writing into it changes the list for every
     * caller. getCustomizeAudioPhones behaves the same way.
     */
    public static String[] getMotorollaPhones(){
        return motorollaPhones;
    }

    /**
     * Also read during class initialization by the three old* paths, which is why
     * appInternalFolderPath is assigned above them.
     */
    public static String getAppInternalFolderPath() {
        return appInternalFolderPath;
    }

    public static String getCacheDirectoryPath() {
        return cacheDirectoryPath;
    }

    public static String getListImagePath() {
        return listImagePath;
    }

    public static String[] getCustomizeAudioPhones() {
        return customizeAudioPhones;
    }

    public static String getExternalMediaPath() {
        return externalMediaPath;
    }

    public static String getThumbnailPath() {
        return thumbnailPath;
    }
}
