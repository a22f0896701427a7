/*
 * Gson binding for a reply whose top-level "response" key maps to the exposed Response field.
 */
package com.tallenia.model.member;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberData {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }
}
