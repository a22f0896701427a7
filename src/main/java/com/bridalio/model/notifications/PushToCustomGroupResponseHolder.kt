/*
 * Holds the message and job id returned after a push to a custom group; both are non-null and can
 * be reassigned within the module.
 */
package com.bridalio.model.notifications

import com.google.gson.annotations.SerializedName

class PushToCustomGroupResponseHolder(
    message: String,
    jobId: String
) {
    @SerializedName("message")
    var message: String = message
        internal set

    @SerializedName("jobId")
    var jobId: String = jobId
        internal set
}
