/*
 * Gson model whose exposed "response" JSON field maps to a Response object returned by
 * getResponse.
 */
package com.tallenia.model.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupData {

    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }
}
