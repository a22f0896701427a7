/*
 * Gson binding that reads the reply's "returnValue" key into a list of V2User entries.
 */
package com.tallenia.model.member.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class V2Members {

    @SerializedName("returnValue")
    @Expose
    private List<V2User> v2Users;

    public List<V2User> getV2Users() {
        return v2Users;
    }
}
