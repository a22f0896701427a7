/*
 * Assembles the parameter map sent to an SNS cloud function. Builder collects optional string
 * fields through chained setters. build copies only the non-empty fields into a map under the
 * snake_case keys in SNSParams, adds an MD5 signature when both member id and timestamp exist, and
 * always adds the platform. The companion helper joins arrays into the comma-separated form used
 * for co-host ids.
 */
package com.bridalio.utilities

class SNSCloudFunctionParamBuilder {

    companion object{
        /**
         * Puts ", " between elements, so ["a","b","c"] gives "a, b, c". A single element is
         * returned unchanged. The empty guard is needed because reduce throws on an empty array.
         */
        fun getCommaSeparatedIds(ids: Array<String>): String {
            if (ids.isEmpty()) return ""
            return ids.reduce { element, current -> "$element, $current" }
        }
    }
    data class Builder(
        private var memberId: String? = null,
        private var deviceEndPointArn: String? = null,
        private var timeStamp: String? = null,
        private var followedId: String? = null,
        private var customGroupId: String? = null,
        private var streamId: String? = null,
        private var action: String? = null
    ) {

        /**
         * This is declared outside the primary constructor, so the data class's equals, hashCode,
         * toString and copy ignore it.
         */
        private var coHostIds: String? = null

        fun memberId(memberId: String) = apply { this.memberId = memberId }
        fun deviceEndPointArn(deviceEndPointArn: String) =
            apply { this.deviceEndPointArn = deviceEndPointArn }

        fun timeStamp(timeStamp: String) = apply { this.timeStamp = timeStamp }

        fun action(action: String) = apply { this.action = action }

        fun followedId(followedId: String) = apply { this.followedId = followedId }

        fun customGroupId(customGroupId: String) = apply {
            this.customGroupId = customGroupId
        }

        fun streamId(streamId: String) = apply {
            this.streamId = streamId
        }

        fun setCoHostIds(coHostIds: Array<String>?): Builder {
            // Unlike the other setters, this one rejects null or empty input with
            // IllegalStateException instead of storing it.
            if (coHostIds.isNullOrEmpty()) throw IllegalStateException("Co host ids cannot be null or empty")

            this.coHostIds = getCommaSeparatedIds(coHostIds)
            return this
        }

        /**
         * Each call returns a fresh map, so the same Builder can be built again after further
         * setter calls.
         */
        fun build(): MutableMap<String, Any> {
            val parameters = mutableMapOf<String, Any>()

            memberId?.takeIf { it.isNotEmpty() }?.let { parameters[SNSParams.memberId] = it }

            deviceEndPointArn?.takeIf { it.isNotEmpty() }?.let {
                parameters[SNSParams.deviceEndPointArn] = it
            }

            action?.takeIf { it.isNotEmpty() }?.let { parameters[SNSParams.action] = it }

            // The timestamp is sent only together with a non-empty member id. The signature hashes
            // the plain concatenation of the two: member "m1" and time "100" sign "m1100".
            timeStamp?.takeIf { it.isNotEmpty() }?.let {
                if (!memberId.isNullOrEmpty()) {
                    parameters[SNSParams.timeStamp] = it
                    parameters[SNSParams.signature] =
                        UtilityEncodingDecoding.convertStringToMd5HashString(memberId + timeStamp)
                }
            }

            followedId?.takeIf { it.isNotEmpty() }?.let { parameters[SNSParams.followedId] = it }
            streamId?.takeIf { it.isNotEmpty() }?.let { parameters[SNSParams.streamId] = it }
            customGroupId?.takeIf { it.isNotEmpty() }?.let {
                parameters[SNSParams.customGroupId] = it
            }
            // This is added whenever setCoHostIds was called; unlike the fields above, it has no
            // emptiness filter.
            coHostIds?.let { parameters[SNSParams.coHostIds] = it }

            val platform = "android"
            parameters[SNSParams.platform] = platform

            return parameters
        }

        private object SNSParams {
            const val memberId = "member_id"
            const val deviceEndPointArn = "device_endpoint_arn"
            const val timeStamp = "time_stamp"
            const val signature = "signature"
            const val action = "action"
            const val followedId = "followed_id"
            const val platform = "platform"
            const val customGroupId = "custom_group_id"
            const val streamId = "stream_id"
            const val coHostIds = "co_host_ids"
        }

    }
}
