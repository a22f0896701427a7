/*
 * Keeps track of the selected market and turns it into server URLs and analytics labels. The
 * current code lives in AppPreference and a copy in HistoryPreference, both under "MARKET_CODE".
 * getDefaultMarketSelection reads the HistoryPreference copy to preselect a market in a list.
 */
package com.ixrino.cloudmessage.utils;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.base.HistoryPreference;
import com.ixrino.cloudmessage.dto.Market;
import com.ixrino.cloudmessage.model.BaseModel;

import java.util.List;

public final class MarketUtils {

    private static MarketUtils marketUtilsInstance;


    private MarketUtils() {

    }


    public static synchronized MarketUtils getInstance() {
        if (marketUtilsInstance == null) {
            marketUtilsInstance = new MarketUtils();
        }
        return marketUtilsInstance;
    }

    /**
     * Writes to HistoryPreference rather than AppPreference, so this copy is separate from the
     * current market code.
     */
    public void preserverSelectedMarket(String selectedMarket) {
        HistoryPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "MARKET_CODE", selectedMarket);
    }

    public String getPreviousSelectedMarket() {
        return HistoryPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "MARKET_CODE");
    }

    /**
     * Updates both stored codes and then both server URLs; all later requests rely on these
     * values.
     */
    public void updateOnMarketSelection(Market market) {
        MarketUtils.getInstance().setMarketCode(market.getCode());
        MarketUtils.getInstance().preserverSelectedMarket(market.getCode());
        BuildConfigurations.getInstance().setCmlmServerUrl(market.getCmlmServerUrl());
        BuildConfigurations.getInstance().setMessagingServerUrl(market.getMessagingServerUrl() + (FunctionalityReader.getInstance().getConstantBooleanValue(FunctionalityFlags.ENABLE_OAUTH) ? "/api/v1/" : ""));
    }

    public void setMarketCode(String marketCode) {
        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), "MARKET_CODE", marketCode);
    }

    public String getMarketCode() {
        return AppPreference.getInstance().getString(MessageApplication.getMessageApplicationContext(), "MARKET_CODE", "");
    }

    /**
     * With multiple markets, short name "App", label "-" and code "US" give "App-US", and an empty
     * code gives "App". Without multiple markets, the result is "App-" plus DEFAULT_MARKET.
     */
    public String getMarketLabelForAnalytics(String marketLabel) {
        String appName = FunctionalityReader.getInstance().getConstantStringValue(FunctionalityFlags.SHORT_APP_NAME);
        if (FunctionalityReader.getInstance().getConstantBooleanValue(FunctionalityFlags.MULTIPLE_MARKET_SUPPORT)) {
            String marketCode = MarketUtils.getInstance().getMarketCode();
            if (marketCode != null && marketCode.length() > 0) {
                appName += marketLabel;
                appName += marketCode;
            }
        } else {
            appName += marketLabel;
            appName += UserDataConstants.DEFAULT_MARKET;
        }
        return appName;
    }

    /**
     * Casts each item to Market, so the list must hold only Market objects. Matching ignores case:
     * previous "us" against [CA, US] returns 1. No stored code or no match returns -1.
     */
    public int getDefaultMarketSelection(List<BaseModel> marketList) {
        int index = 0;
        String marketCode = getPreviousSelectedMarket();
        if (marketCode != null && marketCode.length() > 0) {
            for (BaseModel baseModel : marketList) {
                Market market = (Market) baseModel;
                if (market.getCode().equalsIgnoreCase(marketCode))
                    return index;
                index++;
            }
        }
        return -1;
    }
}
