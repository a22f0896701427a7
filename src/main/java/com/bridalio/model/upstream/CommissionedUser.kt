/*
 * Serializable member record that Gson maps from the snake_case keys member_id, first_name and
 * last_name.
 */
package com.bridalio.model.upstream

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CommissionedUser(

    @SerializedName("member_id")
    val memberId: String,
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String

) : Serializable {
    /**
     * Joins the two names with one space, so first "A" and last "B" give "A B".
     */
    fun getName(): String = "$firstName $lastName"
}
