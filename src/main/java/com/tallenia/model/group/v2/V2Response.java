package com.tallenia.model.group.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tallenia.model.BaseObject;

public class V2Response extends BaseObject {

    /**
     * The accessors are named getD/setD after the JSON key "d", though the field holds a V2Groups.
     */
    @SerializedName("d")
    @Expose
    private V2Groups groups;

    /**
     * Use this method to get groups list container
     *
     * @return {@link V2Groups}
     */
    public V2Groups getD() {
        return groups;
    }

    /**
     * Use this method to set groups list container
     *
     * @param groups List of {@link SystemGroup} object.
     */
    public void setD(V2Groups groups) {
        this.groups = groups;
    }

}
