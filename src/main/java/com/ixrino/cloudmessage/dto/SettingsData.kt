/*
 * Gson model for the "data" object, whose "settings" key is mapped to a SettingsResponse from the
 * model package.
 */
package com.ixrino.cloudmessage.dto

import com.ixrino.cloudmessage.model.BaseModel
import com.ixrino.cloudmessage.model.SettingsResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SettingsData(
    @SerializedName("settings") @Expose val settings:  SettingsResponse
) : BaseModel()
