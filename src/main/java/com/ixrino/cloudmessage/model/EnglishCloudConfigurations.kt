/*
 * Gson-mapped holder for the NON_DRILLABLE_GROUPS_LIST key; the list stays null when that key is
 * absent.
 */
package com.ixrino.cloudmessage.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EnglishCloudConfigurations (

    @SerializedName("NON_DRILLABLE_GROUPS_LIST") @Expose
    val nonDrillableGroupsList: List<String>? = null
)
