/*
 * Gson wrapper for the "markets" JSON array. The getter returns the parsed list itself, which
 * stays null when that key is missing.
 */
package com.ixrino.cloudmessage.dto;

import com.ixrino.cloudmessage.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MarketList extends BaseModel {
    @SerializedName("markets")
    @Expose
    private List<Market> marketsList;

    public List<Market> getMarketList() {
        return marketsList;
    }
}
