/*
 * Gson model for a sign-up reply: the latest action ID, the inbox ID and the user signature, plus
 * the settings object mapped to SettingsResponse.
 */
package com.ixrino.cloudmessage.dto

import com.ixrino.cloudmessage.model.BaseModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SignupResponse(
    @SerializedName("latest_action_id") @Expose val latestActionId: Int,
    @SerializedName("inbox_id") @Expose val inboxId: Int,
    @SerializedName("user_signature") @Expose val userSignature: String,
    @SerializedName("settings") @Expose val settings: SettingsResponse
) : BaseModel()
