/*
 * Sends analytics events to Firebase Analytics, each tagged with a shared set of context fields.
 * Every public logging method first builds a base bundle through createBundleForEvent (market
 * alias, member id, category, action, timestamp and time zone), then adds its own keys and passes
 * the result to the private logEvent. A null context leaves the analytics handle null, which turns
 * every logging call into a silent no-op. Instances come only through the companion, because the
 * constructor is private.
 */
package com.bridalio.tracker

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.bridalio.misc.LSAppPreference
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.misc.SingletonHolder
import java.util.TimeZone

/**
 * The context may be null. Every use of it is guarded, so a tracker built without one still
 * accepts calls but records nothing.
 */
class LSFBTracker private constructor(context: Context?) {

    private val context: Context? = context
    /**
     * Set once in init and stays null when no context was given. The private logEvent depends on
     * that null to drop events.
     */
    private val firebaseAnalytics: FirebaseAnalytics?

    init {
        var fb: FirebaseAnalytics? = null
        if (context != null) {
            fb = FirebaseAnalytics.getInstance(context)
            // The user property is set only here, from the member id stored at construction. Later
            // changes to the stored id do not update it, although the per-event iboId in
            // putIBOIDInBundle is read fresh each time.
            val memberId = LSAppPreference.getString(context, "member_id")
            fb?.setUserProperty("iboId", memberId)
        }
        firebaseAnalytics = fb
    }

    /**
     * Sends only the base fields. The methods below follow the same pattern and differ only in the
     * extra keys they add after the base bundle.
     */
    fun logGenericEvent(category: String, eventName: String, action: String) {
        logEvent(eventName, createBundleForEvent(category, action))
    }

    /**
     * The id is written under its key exactly as given, with no check for empty.
     */
    fun logEventWithFollowedIBOID(category: String, eventName: String, action: String, followedIboId: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("followedIboId", followedIboId)
        logEvent(eventName, bundle)
    }

    fun logEventWithBroadcasterIBOID(category: String, eventName: String, action: String, broadcasterIboId: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("broadcasterIboId", broadcasterIboId)
        logEvent(eventName, bundle)
    }

    fun logEventWithUnFollowedIBOID(category: String, eventName: String, action: String, unFollowedIboId: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("unfollowedIboId", unFollowedIboId)
        logEvent(eventName, bundle)
    }

    fun logEventWithMutedIBOID(category: String, eventName: String, action: String, mutedIboId: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("mutedIboId", mutedIboId)
        logEvent(eventName, bundle)
    }

    fun logEventWithUnMutedIBOID(category: String, eventName: String, action: String, unMutedIboId: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("unmutedIboId", unMutedIboId)
        logEvent(eventName, bundle)
    }

    fun logEventWithStreamId(category: String, eventName: String, action: String, streamId: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("streamId", streamId)
        logEvent(eventName, bundle)
    }

    /**
     * The group fields are optional. groupId is added only when non-zero and is stored as text, so
     * 42L becomes "42". groupName is added only when non-empty. With groupID 0 and groupName "",
     * the event carries just the base fields plus streamId.
     */
    fun logEventWithStreamIdGroupIdAndGroupName(category: String, eventName: String, action: String,
                                                streamId: String, groupID: Long, groupName: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("streamId", streamId)
        if (groupID != 0L) {
            bundle.putString("groupId", groupID.toString())
        }
        if (groupName.isNotEmpty()) {
            bundle.putString("groupName", groupName)
        }
        logEvent(eventName, bundle)
    }

    /**
     * messageSenderIboId is always added, unlike the two group fields, which follow the same skip
     * rules as the other group-aware methods.
     */
    fun logEventWithStreamIdGroupIdGroupNameAndMessageSenderIboId(category: String, eventName: String, action: String,
                                                                  streamId: String, messageSenderIboId: String,groupID: Long, groupName: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("streamId", streamId)
        bundle.putString("messageSenderIboId", messageSenderIboId)
        if(groupID != 0L) {
            bundle.putString("groupId", groupID.toString())
        }
        if(groupName.isNotEmpty()) {
            bundle.putString("groupName",  groupName)
        }
        logEvent(eventName, bundle)
    }

    fun logEventWithStreamIdGroupIdGroupNameAndCommentText(category: String, eventName: String, action: String, streamId: String, groupID: Long, groupName: String, commentText: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("streamId", streamId)
        bundle.putString("commentText", commentText)
        if(groupID != 0L) {
            bundle.putString("groupId", groupID.toString())
        }
        if(groupName.isNotEmpty()) {
            bundle.putString("groupName",  groupName)
        }
        logEvent(eventName, bundle)
    }

    /**
     * The parameters come in a different order here than in
     * logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID. Callers must match each signature,
     * because every argument is a String or Long and a swap still compiles.
     */
    fun logEventWithStreamIdGroupIdGroupNameCommentTextAndBroadcasterIBOID(category: String, eventName: String, action: String, broadcasterIBOID: String,
                                                                           streamId: String, groupID: Long, groupName: String, commentText: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("broadcasterIboId", broadcasterIBOID)
        bundle.putString("streamId", streamId)
        bundle.putString("commentText", commentText)
        if(groupID != 0L) {
            bundle.putString("groupId", groupID.toString())
        }
        if(groupName.isNotEmpty()) {
            bundle.putString("groupName",  groupName)
        }
        logEvent(eventName, bundle)
    }

    fun logEventWithStreamIdAndBroadcasterIBOID(category: String, eventName: String, action: String, broadcasterIBOID: String, streamId: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("broadcasterIboId", broadcasterIBOID)
        bundle.putString("streamId", streamId)
        logEvent(eventName, bundle)
    }

    fun logEventWithStreamIdGroupIdGroupNameAndBroadcasterIBOID(category: String, eventName: String, action: String, broadcasterIBOID: String,
                                                       streamId: String, groupID: Long, groupName: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("broadcasterIboId", broadcasterIBOID)
        bundle.putString("streamId", streamId)
        if(groupID != 0L) {
            bundle.putString("groupId", groupID.toString())
        }
        if(groupName.isNotEmpty()) {
            bundle.putString("groupName",  groupName)
        }
        logEvent(eventName, bundle)
    }

    /**
     * totalDuration is passed through as an unformatted string, so callers decide its unit and
     * format.
     */
    fun logEventWithStreamIdStreamTitleGroupIdGroupNameAndTotalDuration(category: String, eventName: String, action: String, totalDuration: String,
    streamId: String, streamTitle:String,groupID: Long, groupName: String) {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("totalDuration", totalDuration)
        bundle.putString("streamId", streamId)
        bundle.putString("streamTitle", streamTitle)
        if(groupID != 0L) {
            bundle.putString("groupId", groupID.toString())
        }
        if(groupName.isNotEmpty()) {
            bundle.putString("groupName",  groupName)
        }
        logEvent(eventName, bundle)
    }

    /**
     * Each key is written from the parameter of the same name, so the parameter order and the put
     * order need not match.
     */
    fun logEventWithStreamIdBroadcasterIboIdGroupIdGroupNameTotalDurationAndDurationPlayed(
        category: String,
        eventName: String,
        action: String,
        streamId: String,
        broadcasterIboId: String,
        totalDuration: String,
        durationPlayed: String,
        groupID: Long,
        groupName: String)
    {
        val bundle = createBundleForEvent(category, action)
        bundle.putString("totalDuration", totalDuration)
        bundle.putString("streamId", streamId)
        bundle.putString("durationPlayed", durationPlayed)
        bundle.putString("broadcasterIboId", broadcasterIboId)
        if(groupID != 0L) {
            bundle.putString("groupId", groupID.toString())
        }
        if(groupName.isNotEmpty()) {
            bundle.putString("groupName",  groupName)
        }
        logEvent(eventName, bundle)
    }

    /**
     * The arguments here run category, action, eventName, while the other public methods take
     * category, eventName, action. The caller's bundle is merged after the base fields, so any
     * matching key in it (for example "category" or "ts") replaces the generated value.
     */
    fun logEvent(category: String, action: String, eventName: String, bundle: Bundle) {
        val newBundle = createBundleForEvent(category, action)
        newBundle.putAll(bundle)
        logEvent(eventName, newBundle)
    }

    /**
     * Every public method ends here. When no analytics instance exists, the event is dropped
     * without any error.
     */
    private fun logEvent(eventName: String, eventBundle: Bundle) {
        firebaseAnalytics?.logEvent(eventName, eventBundle)
    }

    /**
     * The base fields are written before any caller-specific keys. A later put with the same key
     * therefore replaces them, which is what the public logEvent overload relies on.
     */
    private fun createBundleForEvent(category: String, action: String): Bundle {
        val bundle = Bundle()
        putMarketAliasInBundle(bundle)
        putIBOIDInBundle(bundle)
        bundle.putString("category", category)
        bundle.putString("action", action)
        // The timestamp is epoch milliseconds as a decimal string, so 1700000000000 is sent as
        // "1700000000000".
        bundle.putString("ts", buildTimeDataForAnalytics())
        bundle.putString("tz", buildTimeZoneForAnalytics())
        return bundle
    }

    /**
     * The member id is read from preferences on every event, so each event reflects the id stored
     * at that moment. When there is no context, the key is omitted.
     */
    private fun putIBOIDInBundle(bundle: Bundle) {
        if (context != null) {
            val memberId = LSAppPreference.getString(context, "member_id")
            bundle.putString("iboId", memberId)
        }
    }

    private fun putMarketAliasInBundle(bundle: Bundle) {
        if (context != null) {
            // The market is looked up on each event. When there is no context, the marketAlias key
            // is left out.
            val configurations = LiveStreamConfigurations.getInstance(context)
            bundle.putString("marketAlias", configurations.tenantMarket)
        }
    }

    private fun buildTimeZoneForAnalytics(): String {
        val tz = TimeZone.getDefault()
        // displayName is the zone's long standard name in the default locale. It is not a numeric
        // offset, and it does not change while daylight saving time is in effect.
        return tz.displayName
    }

    private fun buildTimeDataForAnalytics(): String {
        val c = System.currentTimeMillis()
        return c.toString()
    }

    /**
     * The companion extends SingletonHolder with the private constructor reference, so code
     * outside the class obtains trackers through it rather than by construction.
     */
    companion object : SingletonHolder<LSFBTracker, Context?>(::LSFBTracker)
}
