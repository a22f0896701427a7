/*
 * Gson model of two string lists, from "users_who_can_go_live" and
 * "users_who_can_go_live_with_custom". Unlike the other models here, it has no @Expose marks.
 */
package com.ixrino.cloudmessage.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserStatusResponse {
    @SerializedName("users_who_can_go_live")
    private List<String> followingUsers;
    @SerializedName("users_who_can_go_live_with_custom")
    private List<String> customUsers;

    public List<String> getFollowingUsers() {
        return followingUsers;
    }

    public List<String> getCustomUsers() {
        return customUsers;
    }


}
