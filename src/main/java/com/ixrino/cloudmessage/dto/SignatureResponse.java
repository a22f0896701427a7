/*
 * Gson model whose signature string is read from the top-level JSON key "data".
 */
package com.ixrino.cloudmessage.dto;

import com.ixrino.cloudmessage.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignatureResponse extends BaseModel {
    @Expose
    @SerializedName("data")
    private String signature;

    public String getSignature() {
        return signature;
    }
}
