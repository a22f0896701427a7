/*
 * Gson model for one market entry. It maps the capitalised JSON keys for the messaging server URL,
 * the message base URL, the market code and the market name. The getters return the parsed
 * strings, which are null when a key is absent.
 */
package com.ixrino.cloudmessage.dto;

import com.ixrino.cloudmessage.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Market extends BaseModel {
    @SerializedName("MessagingServerURL")
    @Expose
    private String messagingServerUrl;
    @SerializedName("MarketBaseURLMessage")
    @Expose
    private String cmlmServerUrl;
    @SerializedName("MarketCode")
    @Expose
    private String code;
    @SerializedName("MarketName")
    @Expose
    private String name;

    public String getMessagingServerUrl() {
        return messagingServerUrl;
    }

    public String getCmlmServerUrl() {
        return cmlmServerUrl;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
