package com.bridalio.model.upstream

import com.google.gson.annotations.SerializedName

/**
 * Representation of dynamic data using which the stream engine is configured.
 *
 * @property response Server response message
 * @param action The action of stream
 * @param platform Type of the user platform(web,ios or Android).
 * @param voxeet Voxeet flag, "true" by default.
 * @param streamType Type of the live stream
 * @param memberId Id of the live stream member
 * @property followers Live stream followers
 * @param groupId Id of the group stream member
 * @property timeStamp Time stamp of the request.
 * @property signature Request signature */
data class SetUPLiveStreamData(


        @SerializedName("message") var response: String? = null,
        @SerializedName("member_id") var memberId: String? = null,
        var followers: String? = null,
        var action: String? = null,
        var signature: String? = null,
        @SerializedName("time_stamp") var timeStamp: String? = null,
        var platform: String? = null,
        @SerializedName("stream_type") var streamType: String? = null,
        @SerializedName("group_id") var groupId: String? = null,
        var voxeet :String? =  "true"
)
