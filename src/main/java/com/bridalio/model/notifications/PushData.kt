/*
 * Push-notification payload describing a group conference stream: the group, the sender, the
 * conference and its stream.
 */
package com.bridalio.model.notifications

import com.google.gson.annotations.SerializedName
import com.bridalio.utilities.SNSCloudFunctionParamBuilder

data class PushData(

    @SerializedName("groupId")
    val groupId: Int,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("senderId")
    val senderId: String,
    @SerializedName("senderName")
    val senderName: String,
    @SerializedName("conferenceId")
    val conferenceId: String,
    @SerializedName("conferenceAlias")
    val conferenceAlias: String,
    @SerializedName("streamId")
    val streamId: String,
    val coHostsArray: Array<String>?,
    @SerializedName("appType")
    val appType: String = "Messaging"
) {
    /**
     * Derived once at construction from coHostsArray via
     * SNSCloudFunctionParamBuilder.getCommaSeparatedIds and sent as coBroadcasters; it stays null
     * without an array.
     */
    @SerializedName("coBroadcasters")
    val coHosts: String? = coHostsArray?.let { SNSCloudFunctionParamBuilder.getCommaSeparatedIds(it) }
}
