package com.bridalio.model.upstream

import com.google.gson.annotations.SerializedName

/**
 * [UpstreamData] class used for dynamic live stream configuration.
 * @property data Live stream configuration object.
 */
data class UpstreamData(
        @SerializedName("data") var data: SetUPLiveStreamData? = null
)
