/*
 * Gson model of the signup reply, holding the SignupResponse parsed from the JSON key "data".
 */
package com.ixrino.cloudmessage.dto;

import com.ixrino.cloudmessage.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Signup response.
 */
public class Signup extends BaseModel {
    @Expose
    @SerializedName("data")
    private SignupResponse response;

    public SignupResponse getResponse() {
        return response;
    }
}
