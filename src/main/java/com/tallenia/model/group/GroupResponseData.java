/*
 * Gson model that splits a group response into "user_groups" and "system_groups" lists of
 * UserGroup; a getter returns null when its key is absent from the JSON.
 */
package com.tallenia.model.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupResponseData {

    @SerializedName("user_groups")
    @Expose
    private List<UserGroup> userGroups;
    @SerializedName("system_groups")
    @Expose
    private List<UserGroup> systemGroups;

    public List<UserGroup> getUserGroups() {
        return userGroups;
    }

    public List<UserGroup> getSystemGroups() {
        return systemGroups;
    }
}
