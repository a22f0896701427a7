package com.tallenia.model.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This model class represents response of group members fetching call.
 */

public class MemberResponseData {

    @SerializedName("group_name")
    @Expose
    private String groupName;
    /**
     * Both lists hold DownlineUser. Either one is null when its JSON key is missing.
     */
    @SerializedName("downline_users")
    @Expose
    private List<DownlineUser> downlineUsers = null;
    @SerializedName("members")
    @Expose
    private List<DownlineUser> members = null;

    /**
     * Null when the response carried no "downline_users".
     */
    public List<DownlineUser> getDownlineUsers() {
        return downlineUsers;
    }

    /**
     * Use this method to set downLine user list
     *
     * @param downlineUsers downLine user list
     */
    public void setDownlineUsers(List<DownlineUser> downlineUsers) {
        this.downlineUsers = downlineUsers;
    }

    /**
     * Use this method to fetch member list.
     *
     * @return List<DownlineUser> Members list
     */
    public List<DownlineUser> getMembers() {
        return members;
    }

    public void setMembers(List<DownlineUser> members) {
        this.members = members;
    }

    /**
     * Use this method to fetch group name for the request.
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Use this method to set group name
     *
     * @param groupName Name of group
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
