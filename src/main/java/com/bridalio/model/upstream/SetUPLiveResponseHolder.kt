/*
 * Gson fills response from the JSON "data" field.
 */
package com.bridalio.model.upstream

import com.google.gson.annotations.SerializedName

class SetUPLiveResponseHolder {
    @SerializedName("data")
    var response: SetUPLiveStreamData? = null
        internal set
}
