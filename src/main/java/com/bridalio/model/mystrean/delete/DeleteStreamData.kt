/*
 * Gson payload saying whether the stream's recording was deleted; it is false when absent.
 */
package com.bridalio.model.mystrean.delete

import com.google.gson.annotations.SerializedName

data class DeleteStreamData(
    @SerializedName("recording_deleted")
    val isRecordingDeleted: Boolean = false
)
