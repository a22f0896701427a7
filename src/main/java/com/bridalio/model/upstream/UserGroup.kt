package com.bridalio.model.upstream

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Data class representing [Stage] group.
 * @property groupName Group name.
 * @property groupId group id
 * @property groupOrder Group order.
 * @property groupSize Group size.
 * @property isBroken Whether the group is broken.
 */
data class UserGroup(
    @SerializedName("group_name") var groupName: String,
    @SerializedName("group_id") val groupId: Int,
    @SerializedName("group_order") val groupOrder: Int,
    @SerializedName("group_size") val groupSize: Int,
    @SerializedName("is_broken") val isBroken: Boolean
) : Serializable
