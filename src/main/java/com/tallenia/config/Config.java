/*
 * Static holder for a lazily built Firebase client and logger, plus helpers that write data
 * through that client and store the member id and name in preferences. The client is built from
 * configuration on first use. closeFirebaseClient logs out and drops it, and the next access then
 * builds a new one. The trailing constants fix page and text lengths and a time interval.
 */
package com.tallenia.config;

import android.content.Context;

import com.tallenia.enums.IntentKeys;
import com.tallenia.utils.FirebaseLogger;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QuickChatConfigurations;

import firebase.mobile.client.FirebaseClient;

public class Config {
    private static FirebaseClient firebaseClient;
    private static FirebaseLogger loggingAdapter;

    private Config() {
        // Throwing means even a reflective call to this constructor cannot produce an instance.
        throw new IllegalStateException("QCUtility class");
    }

    public static FirebaseClient getFirebaseClient(Context context) {
        if (firebaseClient == null) {
            firebaseClient = new FirebaseClient(context, QuickChatConfigurations.getFbAppName(context))
                    .withApiKey(QuickChatConfigurations.getFbApiKey(context))
                    .withApplicationId(QuickChatConfigurations.getFbAppId(context))
                    .withDatabaseUrl(QuickChatConfigurations.getFbDatabaseUrl(context));
            firebaseClient.initialize(QuickChatConfigurations.getFbAppName(context));
        }
        return firebaseClient;
    }

    public static FirebaseLogger getLoggingAdapter(Context context) {
        if (loggingAdapter == null) {
            loggingAdapter = new FirebaseLogger(context);
            loggingAdapter.initializeFireBaseClient();
        }
        return loggingAdapter;
    }

    public static void writeData(Context context, String key, Object data) {
        getFirebaseClient(context).writeData(key, data);
    }

    public static void writeDataWithPriority(Context context, String key, Object data) {
        writeData(context, key, data);
        // The priority is set after the write, on the same key.
        getFirebaseClient(context).setServerTimeAsPriority(key);
    }

    public static void init(Context context, String mId, String name) {
        QCAppPreference.getInstance().putString(context, IntentKeys.MEMBER_ID.value, mId);
        QCAppPreference.getInstance().putString(context, IntentKeys.NAME.value, name);
    }


    public static synchronized void closeFirebaseClient() {
        if (firebaseClient != null) {
            firebaseClient.logoutUser();
            firebaseClient = null;
        }
    }

    public static final int CONVERSATION_DEFAULT_NAME_LENGTH = 25;
    public static final int MESSAGE_SNIPPET_LENGTH = 25;
    public static final int CHAT_MESSAGE_PAGE_SIZE = 25;
    /**
     * Milliseconds: 1000 times 60 times 60 times 24 times 2 gives 172,800,000, two days, which
     * still fits in an int (limit about 2.1 billion).
     */
    public static final int GROUP_RESOLUTION_TIME_INTERVAL = 1000 * 60 * 60 * 24 * 2;
}
