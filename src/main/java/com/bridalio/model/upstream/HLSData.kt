/*
 * Signed request payload built from a member ID, in which every field except memberId has a
 * default.
 */
package com.bridalio.model.upstream

import com.google.gson.annotations.SerializedName
import com.bridalio.utilities.UtilityEncodingDecoding

/**
 * Defaults resolve in order, so the signature hashes memberId plus the passed or generated
 * timeStamp; memberId "42" and time "1000" hash "421000".
 */
data class HLSData(

    @SerializedName("member_id")
    val memberId: String,

    @SerializedName("platform")
    val platform: String = "android",

    @SerializedName("time_stamp")
    val timeStamp: String = System.currentTimeMillis().toString(),

    @SerializedName("ltdid")
    val ltdId: String = memberId,

    @SerializedName("signature")
    val signature: String = UtilityEncodingDecoding.convertStringToMd5HashString(memberId + timeStamp)

)
