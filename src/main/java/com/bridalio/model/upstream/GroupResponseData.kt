/*
 * Group listing of system groups, user groups and untyped connections; systemGroups is private, so
 * outside code reads only the other two lists.
 */
package com.bridalio.model.upstream

import com.google.gson.annotations.SerializedName

data class GroupResponseData(

    @SerializedName("system_groups")
    private val systemGroups: List<UserGroup>,

    @SerializedName("user_groups")
    val userGroups: List<UserGroup>,

    @SerializedName("connections")
    val connections: List<Any>

)
