/*
 * Gson fills both fields from the access_token and refresh_token JSON keys. There are no setters,
 * so a missing key leaves its getter returning null.
 */
package com.ixrino.cloudmessage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The token pair returned by the token endpoints.
 */
public class Authorization {
    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
