package com.tallenia.model.group;

import com.tallenia.model.base.BaseResponse;

/**
 * This model class represents Response for groups fetching functionality.
 */

public class Response extends BaseResponse {

    private GroupResponseData data;

    /**
     * Use this method to fetch group response data which consists of group data object
     *
     * @return {@link GroupResponseData}
     */
    public GroupResponseData getData() {
        // Null when the response body had no "data" key.
        return data;
    }

    /**
     * Use this method to set group response data which consists of group data object
     *
     * @param data {@link GroupResponseData}
     */
    public void setData(GroupResponseData data) {
        this.data = data;
    }

}
