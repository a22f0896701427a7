/*
 * Gson holder for the authorization object, read from the JSON key "user".
 */
package com.ixrino.cloudmessage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("user")
    @Expose
    private Authorization authorization;

    public Authorization getAuthorization() {
        return authorization;
    }
}
