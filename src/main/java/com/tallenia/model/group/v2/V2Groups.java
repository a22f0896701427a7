package com.tallenia.model.group.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This model class represents V2 groups list of {@link SystemGroup}
 */

public class V2Groups {

    /**
     * Null when the JSON lacks "returnValue"; callers must check before iterating.
     */
    @SerializedName("returnValue")
    @Expose
    private List<SystemGroup> returnValue = null;

    /**
     * Use this method to get List of groups
     *
     * @return {@link List}
     */
    public List<SystemGroup> getReturnValue() {
        return returnValue;
    }

    /**
     * Use this method to set List of groups
     *
     * @param returnValue List of {@link SystemGroup} object.
     */
    public void setReturnValue(List<SystemGroup> returnValue) {
        this.returnValue = returnValue;
    }

}
