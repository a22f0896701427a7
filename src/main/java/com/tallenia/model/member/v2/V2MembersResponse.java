package com.tallenia.model.member.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This model class represents v2 group members response.
 */

public class V2MembersResponse {

    /**
     * Named "d" to match the JSON wrapper key; getD/setD follow that.
     */
    @SerializedName("d")
    @Expose
    private V2Members members;

    /**
     * Use this method to fetch V2 members response data.
     *
     * @return {@link V2Members}
     */
    public V2Members getD() {
        return members;
    }

    /**
     * Use this method to set v2 members data
     *
     * @param members {@link V2Members}
     */
    public void setD(V2Members members) {
        this.members = members;
    }

}
