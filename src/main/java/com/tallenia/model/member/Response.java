package com.tallenia.model.member;

import com.tallenia.model.base.BaseResponse;

/**
 * This model class represents member fetch response
 */

public class Response extends BaseResponse {

    /**
     * Gson maps this from the JSON key "data"; null when absent.
     */
    private MemberResponseData data;

    /**
     * Use this method to fetch member response data
     *
     * @return {@link MemberResponseData}
     */
    public MemberResponseData getData() {
        return data;
    }

    public void setData(MemberResponseData data) {
        this.data = data;
    }
}
