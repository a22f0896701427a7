/*
 * Builds and sends Firebase Analytics events through one lazily created shared instance. Every
 * public log method starts from createBundleForEvent, which stamps the market alias, member id,
 * category, action, an epoch-millisecond timestamp and the time-zone name. Each method then adds
 * its own event-specific string fields and passes the bundle, with the event name, to
 * logEventOnFirebaseAnalytics. The member id is set once as a user property when the instance is
 * built, but the copy in each bundle is re-read for every event.
 */
package com.ixrino.cloudmessage.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.ixrino.cloudmessage.MessageApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.TimeZone;

/**
 * This class will hold all firebase analytics related code.
 */
public class FirebaseTracker {

    /**
     * Bound to the application context taken in the constructor, so the singleton never holds an
     * activity context.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static FirebaseTracker firebaseTracker;

    private FirebaseTracker() {
        mContext = MessageApplication.getContext();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // A null or empty member id leaves the user property unset; a member id that appears later
        // is not pushed as a user property by this instance, though putIBOIDInBundle still adds it
        // to every later event.
        if (Utility.getInstance().getMemberId() != null && !Utility.getInstance().getMemberId().equals("")) {
            mFirebaseAnalytics.setUserProperty("iboId", Utility.getInstance().getMemberId());
        }
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances with separate analytics
     * handles.
     */
    public synchronized static FirebaseTracker getInstance() {
        if (firebaseTracker == null) {
            firebaseTracker = new FirebaseTracker();
        }
        return firebaseTracker;
    }

    /**
     * Sends only the common fields from createBundleForEvent; eventValue becomes the Firebase
     * event name, not a parameter.
     */
    public void logGenericEvent(String category, String action, String eventValue) {
        Bundle params = createBundleForEvent(category, action);
        logEventOnFirebaseAnalytics(eventValue, params);
    }

    public void logApplicationLaunchedEvent(String category, String action, String eventValue) {
        Bundle params = createBundleForEvent(category, action);
        // Manufacturer and model are joined with a single space, for example "Acme X1" when
        // MANUFACTURER is "Acme" and MODEL is "X1".
        StringBuilder deviceName = new StringBuilder();
        deviceName.append(Build.MANUFACTURER);
        deviceName.append(" ");
        deviceName.append(Build.MODEL);
        params.putString("deviceName", deviceName.toString());
        params.putString("platform", "Android");
        params.putString("osVersion", Build.VERSION.RELEASE);
        String appVersion = MessageApplication.getAppVersion();
        params.putString("appVersion", appVersion);
        logEventOnFirebaseAnalytics(eventValue, params);
    }

    /**
     * If event requires messageDetail to be sent, then you can use this method.
     *
     * @param eventValue
     * @param category
     * @param action
     * @param messageId
     * @param subject
     * @param memberId
     */
    public void logMessageReadEvent(String eventValue, String category, String action,
                                    String messageId, String subject, String memberId) {

        // Takes eventValue as its first argument, unlike the product methods below, which take
        // category first.
        Bundle params = createBundleForEvent(category, action);
        params.putString("messageId", messageId);
        params.putString("messageSubject", subject);
        params.putString("messageSenderIboId", memberId);
        logEventOnFirebaseAnalytics(eventValue, params);
    }

    /**
     * If event requires RecepientCount to be sent, then you can use this method.
     *
     * @param eventValue
     * @param category
     * @param action
     * @param recepientCount
     */
    public void logMessageEventWithRecepientCount(String eventValue, String category, String action,
                                                  String subject, String recepientCount,
                                                  String systemGroupList, String customGroupList,
                                                  String recepientIboList) {

        // All list arguments are already strings, so the caller decides how each list is joined;
        // nulls are put as null values.
        Bundle params = createBundleForEvent(category, action);
        params.putString("recipientCount", recepientCount);
        params.putString("messageSubject", subject);
        params.putString("systemGroupNameList", systemGroupList);
        params.putString("customGroupIdsList", customGroupList);
        params.putString("userIboIdsList", recepientIboList);

        logEventOnFirebaseAnalytics(eventValue, params);
    }

    /**
     * If event requires SkuId and CartId to be sent, then you can use this method.
     *
     * @param category
     * @param eventValue
     * @param action
     * @param skuId
     */
    public void logProductEventWithSkuIdAndCartId(String category, String eventValue, String action,
                                                  String skuId, String cartId) {

        // Argument order is category, eventValue, action, so swapping the first two sends the
        // category as the event name.
        Bundle params = createBundleForEvent(category, action);
        params.putString("skuId", skuId);
        params.putString("cartId", cartId);
        logEventOnFirebaseAnalytics(eventValue, params);
    }

    /**
     * If event requires Quantity, SkuId and CartId to be sent, then you can use this method.
     *
     * @param category
     * @param eventValue
     * @param action
     * @param quantity
     * @param skuId
     * @param cartId
     */
    public void logProductEventWithQuantitySkuIdAndCartId(String category, String eventValue, String action,
                                                          String quantity, String skuId, String cartId) {

        Bundle params = createBundleForEvent(category, action);
        params.putString("skuId", skuId);
        params.putString("cartId", cartId);
        params.putString("quantity", quantity);
        logEventOnFirebaseAnalytics(eventValue, params);
    }

    /**
     * The only place that calls Firebase, so every event passes through this one point.
     */
    private void logEventOnFirebaseAnalytics(String eventValue, Bundle bundle) {

        mFirebaseAnalytics.logEvent(eventValue, bundle);
    }

    /**
     * Market alias and member id go in first and may be absent; category, action, ts and tz are
     * always present. None of the keys repeat, so the order of the puts does not matter.
     */
    private Bundle createBundleForEvent(String category, String action) {
        Bundle bundle = new Bundle();
        putMarketAliasInBundle(bundle);
        putIBOIDInBundle(bundle);
        bundle.putString("category", category);
        bundle.putString("action", action);
        // ts is the epoch time in milliseconds as a decimal string, for example "1700000000000",
        // not a formatted date.
        bundle.putString("ts", buildTimeDataForAnalytics());
        bundle.putString("tz", buildTimeZoneForAnalytics());

        return bundle;
    }

    private void putMarketAliasInBundle(Bundle bundle) {
        // Passing "-" yields labels such as short app name plus "-" plus market code; see
        // MarketUtils.getMarketLabelForAnalytics.
        String marketCode = MarketUtils.getInstance().getMarketLabelForAnalytics("-");
        // An empty label leaves marketAlias out of the event entirely rather than sending an empty
        // value.
        if (marketCode != null && !marketCode.equals("")) {
            bundle.putString("marketAlias", marketCode);
        }
    }

    private void putIBOIDInBundle(Bundle bundle) {
        if (Utility.getInstance().getMemberId() != null && !Utility.getInstance().getMemberId().equals("")) {
            bundle.putString("iboId", Utility.getInstance().getMemberId());
        }
    }

    private static String buildTimeZoneForAnalytics() {
        // Uses the long display name of the device's default zone in the default locale, so the
        // text depends on device language.
        return TimeZone.getDefault().getDisplayName();
    }

    private String buildTimeDataForAnalytics() {
        return String.valueOf(System.currentTimeMillis());
    }
}
