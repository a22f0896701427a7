/*
 * Sends account and subscription actions to Firebase cloud functions. Each public method picks an
 * action name or a target function and passes its listeners through unchanged, and a private
 * method builds the parameter map with SNSCloudFunctionParamBuilder and hands it to
 * LSFirebaseUtility.callCloudFunction. Login, logout, synchronize and follow actions all go to
 * "manageSubscriptions" with the member id, the stored device endpoint ARN and a millisecond
 * timestamp. Co-host additions go to "updateLiveStreamCustomGroupMembers" with action "add".
 * Results arrive only through the given success and failure listeners.
 */
package com.bridalio.utilities

import android.content.Context
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

internal object LSFirebaseFunctionUtility {
    /*Call Firebase function*/
    fun callLoginOrAppUpdateActionFunction(context: Context, memberID: String, successListener : OnSuccessListener<Any>, failureListener : OnFailureListener) {
        callManageSubscriptionCloudFunction(context, "loginAndAppUpdate", memberID, successListener, failureListener)
    }

    /**
     * Action function to inform user logged out from current device.
     */
    fun callLogoutActionFunction(context: Context, memberID: String, successListener: OnSuccessListener<Any>, failureListener: OnFailureListener) {
        callManageSubscriptionCloudFunction(context, "logout", memberID, successListener, failureListener)
    }

    /**
     * Synchronize current user's saved device data to Live Stream.
     */
    fun callSynchronizeActionFunction(context: Context, memberID: String, successListener: OnSuccessListener<Any>, failureListener: OnFailureListener) {
        callManageSubscriptionCloudFunction(context, "synchronize", memberID, successListener, failureListener)
    }

    /**
     * Works like the other subscription actions but also passes followedId, which selects the
     * builder branch that adds it.
     */
    fun callFollowOrUnMuteActionFunction(context: Context, memberID: String, followedId: String, successListener: OnSuccessListener<Any>, failureListener: OnFailureListener) {
        callManageSubscriptionCloudFunction(context, "followOrUnMute", memberID, successListener, failureListener, followedId)
    }

    fun callUnFollowOrMuteActionFunction(context: Context, memberID: String, followedId: String, successListener: OnSuccessListener<Any>, failureListener: OnFailureListener) {
        callManageSubscriptionCloudFunction(context, "unFollowOrMute", memberID, successListener, failureListener, followedId)
    }

    /**
     * Action function called for adding CoHost to existing Live Stream.
     */
    fun callAddActionFunctionForCustomGroup(context: Context, memberID: String, streamID: String, customGroupID: String, coHostIds: Array<String>?, successListener: OnSuccessListener<Any>, failureListener: OnFailureListener) {
        // Only adding is supported here, because the parameter builder always sets action "add".
        callUpdateLiveStreamCustomGroupMembersCloudFunction(context, memberID, streamID, customGroupID, coHostIds, successListener, failureListener)
    }

    /**
     * Call Cloud Function to manage user's device data.
     * Here member id for device and its endpoint Arn is updated.
     */
    private fun callManageSubscriptionCloudFunction(context: Context, action: String, memberID: String, successListener: OnSuccessListener<Any>, failureListener: OnFailureListener, followedId: String? = null) {
        // followedId defaults to null, so the login, logout and synchronize calls never reach the
        // builder's followedId() call.
        val cloudFunctionParameterMap = makeParametersMapForManageSubscriptionCloudFunction(context, action, memberID, followedId)
        LSFirebaseUtility.callCloudFunction(context, "manageSubscriptions", cloudFunctionParameterMap, successListener, failureListener)
    }

    /**
     * Call Cloud Function to update Live Stream custom group member
     */
    private fun callUpdateLiveStreamCustomGroupMembersCloudFunction(context: Context, memberID: String, streamID: String, customGroupID: String, coHostIds: Array<String>?, successListener: OnSuccessListener<Any>, failureListener: OnFailureListener) {
        val cloudFunctionParameterMap = makeParametersMapForUpdateCustomGroupCloudFunction(memberID, streamID, customGroupID, coHostIds)
        LSFirebaseUtility.callCloudFunction(context, "updateLiveStreamCustomGroupMembers", cloudFunctionParameterMap, successListener, failureListener)
    }

    /**
     * Make parameter map which needs to be used in CoHost add cloud function
     */
    private fun makeParametersMapForUpdateCustomGroupCloudFunction(memberID: String, streamID: String, customGroupID: String, coHostIds: Array<String>?): Map<String, Any> {
        // The timestamp is taken when the map is built, as a decimal string of epoch milliseconds,
        // so every call sends a fresh value.
        val builder = SNSCloudFunctionParamBuilder.Builder().memberId(memberID).customGroupId(customGroupID).streamId(streamID).timeStamp(System.currentTimeMillis().toString()).action("add")
        // Co-host ids are set only when the array is non-null; an empty array is still passed to
        // the builder.
        coHostIds?.let {
            builder.setCoHostIds(it)
        }
        return builder.build()
    }

    /**
     * Make parameter used in Cloud Function to manage data of user
     */
    private fun makeParametersMapForManageSubscriptionCloudFunction(context: Context, action: String, memberID: String, followedId: String? = null): Map<String, Any> {
        // The two branches differ only in whether followedId() is called; the endpoint ARN becomes
        // an empty string when none was saved.
        return if (followedId != null) {
            SNSCloudFunctionParamBuilder.Builder().memberId(memberID).deviceEndPointArn(LSGeneralUtility.getEndPointArn(context)).timeStamp(System.currentTimeMillis().toString()).followedId(followedId).action(action).build()
        } else {
            SNSCloudFunctionParamBuilder.Builder().memberId(memberID).deviceEndPointArn(LSGeneralUtility.getEndPointArn(context)).timeStamp(System.currentTimeMillis().toString()).action(action).build()
        }
    }
}
