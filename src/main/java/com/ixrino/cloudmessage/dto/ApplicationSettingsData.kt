/*
 * Gson model for a response whose "data" key holds the SettingsData wrapper.
 */
package com.ixrino.cloudmessage.dto

import com.ixrino.cloudmessage.model.BaseModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ApplicationSettingsData(
    @SerializedName("data") @Expose val data: SettingsData
) : BaseModel()
