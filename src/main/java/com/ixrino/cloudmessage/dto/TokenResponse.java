/*
 * Outer layer of the token reply. Gson parses the "response" object into TokenResponseData, which
 * holds the status flag and Data.
 */
package com.ixrino.cloudmessage.dto;

import com.ixrino.cloudmessage.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse extends BaseModel {
    @SerializedName("response")
    @Expose
    private TokenResponseData tokenResponseData;

    public TokenResponseData getTokenResponseData() {
        return tokenResponseData;
    }

}
