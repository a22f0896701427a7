/*
 * Gson-mapped wrapper for a JSON "users" string array; the list stays null when that key is
 * absent.
 */
package com.ixrino.cloudmessage.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UsersList (

    @SerializedName("users") @Expose
    val usersList: List<String>? = null
)
