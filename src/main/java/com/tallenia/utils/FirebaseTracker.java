package com.tallenia.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tallenia.enums.IntentKeys;

import java.util.TimeZone;

/**
 * A single instance builds and sends every event. Each public log method starts from
 * createBundleForEvent, so every event carries category, action, ts and tz, and also marketAlias
 * and iboId when they are non-empty.
 */
public class FirebaseTracker {

    private static FirebaseTracker instance;
    private Context mContext;
    private FirebaseAnalytics firebaseAnalytics;

    //Private constructor
    private FirebaseTracker(Context context){
        // The user property is set only if a member id is already stored when the instance is
        // first created. An id saved later reaches events only through putIBOIDInBundle, never
        // through the user property.
        mContext = context;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        String iboID = QCAppPreference.getInstance().getString(mContext, IntentKeys.MEMBER_ID.value);
        if (null != iboID && !iboID.equals(QCConstants.EMPTY_STRING)) {
            firebaseAnalytics.setUserProperty(FirebaseAnalyticsConstants.FirebaseBundleKeys.IBO_ID,iboID);
        }
    }

    //Singleton instance of the class
    public static synchronized FirebaseTracker getInstance(Context context){
        if (instance == null){
            instance = new FirebaseTracker(context);
        }
        return instance;
    }

    /**
     * @param eventCategory
     * @param eventAction
     * @param eventName
     * Creates and logs firebase event
     */
    public void logGenericEvent(String eventCategory, String eventAction, String eventName){
        Bundle bundle = createBundleForEvent(eventCategory,eventAction);

        //Log Firebase event
        logEventOnFirebaseAnalytics(eventName, bundle);
    }



    //Functions for custom events

    /**
     * @param eventName
     * @param eventCategory
     * Create and log event with thread id
     */
    public void logEventWithThreadId(String eventName, String eventCategory,String eventAction,String threadId){
        Bundle bundle = createBundleForEvent(eventCategory, eventAction);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.THREAD_ID,threadId);

        //Log Firebase event
        logEventOnFirebaseAnalytics(eventName, bundle);
    }

    /**
     * @param eventName
     * @param eventCategory
     * Create and log event with thread id and message ID
     */
    public void logEventWithMessageIdAndThreadId(String eventName, String eventCategory,String eventAction,String messageId,String threadId){
        Bundle bundle = createBundleForEvent(eventCategory, eventAction);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.MESSAGE_ID,messageId);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.THREAD_ID,threadId);

        //Log Firebase event
        logEventOnFirebaseAnalytics(eventName, bundle);
    }

    /**
     * @param eventName
     * @param eventCategory, eventAction, threadId, recipientCount, messageReceiverList
     * Create and log chat event
     */
    public void logEventWithThreadIdRecipientCountAndMessageRecieverList(String eventName, String eventCategory, String eventAction, String threadId, String recipientCount, String messageReceiverList){
        // recipientCount is logged as a string, like every other parameter here, not as a number.
        Bundle bundle = createBundleForEvent(eventCategory, eventAction);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.THREAD_ID, threadId);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.RECIPIENT_COUNT, recipientCount);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.MESSAGE_RECEIVER_LIST, messageReceiverList);
        //log event
        logEventOnFirebaseAnalytics(eventName, bundle);
    }

    /**
     * @param eventName
     * @param eventCategory, eventAction, messageId, threadId, recipientCount, messageReceiverList
     * Create and log chat event
     */
    public void logEventWithMessageIdThreadIdRecipientCountAndMessageRecieverList(String eventName, String eventCategory, String eventAction, String messageId, String threadId, String recipientCount, String messageReceiverList){
        Bundle bundle = createBundleForEvent(eventCategory, eventAction);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.MESSAGE_ID, messageId);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.THREAD_ID, threadId);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.RECIPIENT_COUNT, recipientCount);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.MESSAGE_RECEIVER_LIST, messageReceiverList);
        //log event
        logEventOnFirebaseAnalytics(eventName, bundle);
    }

    /**
     * @param eventName
     * @param eventCategory, eventAction, addMemberList, removeMemberList, threadId
     * Create and log chat event
     */
    public void logEventforChatMemberUpdated(String eventName, String eventCategory, String eventAction, String addMemberList, String removeMemberList, String threadId){
        Bundle bundle = createBundleForEvent(eventCategory, eventAction);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.ADD_MEMBER_LIST, addMemberList);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.REMOVE_MEMBER_LIST, removeMemberList);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.THREAD_ID, threadId);
        //log event
        logEventOnFirebaseAnalytics(eventName, bundle);
    }

    /**
     * @param eventName
     * @param eventCategory, eventAction, messageId, threadId, messageSenderIboId
     * Create and log chat event
     */
    public void logEventWithMessageIdThreadIdAndMessageSenderIboId(String eventName, String eventCategory, String eventAction, String messageId, String threadId, String messageSenderIboId){
        Bundle bundle = createBundleForEvent(eventCategory, eventAction);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.MESSAGE_ID, messageId);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.THREAD_ID, threadId);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.MESSAGE_SENDER_IBO_ID, messageSenderIboId);
        //log event
        logEventOnFirebaseAnalytics(eventName, bundle);
    }

    /**
     * @param eventName
     * @param eventCategory, eventAction, newGroupName, oldGroupName, threadId
     * Create and log chat event
     */
    public void logEventforChatGroupRenamed(String eventName, String eventCategory, String eventAction, String newGroupName, String oldGroupName, String threadId){
        Bundle bundle = createBundleForEvent(eventCategory, eventAction);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.NEW_GROUP_NAME, newGroupName);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.OLD_GROUP_NAME, oldGroupName);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.THREAD_ID, threadId);
        //log event
        logEventOnFirebaseAnalytics(eventName, bundle);
    }

    /**
     * @param eventName
     * @param eventCategory, eventAction, pictureName, threadId
     * Create and log chat event
     */
    public void logEventforChatGroupPictureChanged(String eventName, String eventCategory, String eventAction, String pictureName, String threadId){
        Bundle bundle = createBundleForEvent(eventCategory, eventAction);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.PICTURE_NAME, pictureName);
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.THREAD_ID, threadId);
        //log event
        logEventOnFirebaseAnalytics(eventName, bundle);
    }

    //Private Functions

    /**
     * @param eventName
     * @param bundle
     * Log events
     */
    private void logEventOnFirebaseAnalytics(String eventName, Bundle bundle){
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    /**
     * @param eventCategory
     * @param eventAction
     * @return
     * Creates a bundle with marketAlias, iboId, category, action in it
     */
    private Bundle createBundleForEvent(String eventCategory, String eventAction){
        // The common values are read again for each event, so a member id or tenant label that
        // changes after startup appears on the next event.
        Bundle bundle = new Bundle();

        //adding common keys to bundle

        //add marketAlias to bundle
        putMarketAliasInBundle(bundle);

        //add iboId to bundle
        putIBOIDInBundle(bundle);

        //Add category, action, date, time in bundle
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.CATEGORY,eventCategory);
        // Category and action are put even when null, and the bundle then holds a null value under
        // that key.
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.ACTION,eventAction);
        // ts is System.currentTimeMillis() written as a decimal string, which is 13 digits for
        // current times.
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.TIME_STAMP,buildTimeDataForAnalytics());
        bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.TIME_ZONE,buildTimeZoneForAnalytics());

        return bundle;
    }

    /**
     * @param bundle
     * Extracts the marketAlias from QC SDK and puts it to Bundle
     */
    private void putMarketAliasInBundle(Bundle bundle) {
        // A null or empty alias leaves the key out of the bundle instead of logging an empty
        // value.
        String marketAlias = QuickChatConfigurations.getTenantLabel(mContext);
        if (null != marketAlias && !marketAlias.equals(QCConstants.EMPTY_STRING)) {
            bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.MARKET_ALIAS,marketAlias);
        }
    }

    /**
     * @param bundle
     * Extracts the IBOID from QC SDK and puts it to Bundle
     */
    private void putIBOIDInBundle(Bundle bundle){
        String iboID = QCAppPreference.getInstance().getString(mContext,IntentKeys.MEMBER_ID.value);
        if (null != iboID && !iboID.equals(QCConstants.EMPTY_STRING)) {
            bundle.putString(FirebaseAnalyticsConstants.FirebaseBundleKeys.IBO_ID, iboID);
        }
    }

    /**
     *
     * @return
     * Builds time zone information for firebase analytics
     */
    private String buildTimeZoneForAnalytics() {
        TimeZone tz = TimeZone.getDefault();
        // The no-argument getDisplayName gives the long, non-daylight name in the default locale.
        // A zone such as Pacific time therefore reads "Pacific Standard Time" even in summer.
        return tz.getDisplayName();
    }

    /**
     *
     * @return
     * Builds current timestamp information for firebase analytics
     */
    private String buildTimeDataForAnalytics() {
        return String.valueOf(System.currentTimeMillis());
    }
}
