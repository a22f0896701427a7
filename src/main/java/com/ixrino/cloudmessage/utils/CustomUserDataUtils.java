/*
 * Gathers the device locale, time zone, app version and package name, values from
 * FunctionalityReader, the market code, and the caller's member id and primary flag into one
 * CustomUserData. It then serializes that object with Gson into the returned JSON string.
 */
package com.ixrino.cloudmessage.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.model.CustomUserData;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds the custom user data JSON stored on the device's push endpoint.
 */
public final class CustomUserDataUtils {

    private CustomUserDataUtils() {
        // Throws so that this holder of a single static method cannot be instantiated, even by
        // reflection.
        throw new IllegalStateException("QCUtility class");
    }

    public static String getUserData(String memberId, char primary) {
        Context context = MessageApplication.getMessageApplicationContext();
        FunctionalityReader reader = FunctionalityReader.getInstance();
        String marketCode = MarketUtils.getInstance().getMarketCode();
        CustomUserData userData = new CustomUserData();
        userData.setPlatform(UserDataConstants.PLATFORM);
        // Locale.toString gives forms such as en_US.
        userData.setLocale(Locale.getDefault().toString());
        userData.setPkgVersion(Utility.getInstance().getCurrentAppVersion());
        userData.setTenantId(reader.getConstantStringValue(FunctionalityFlags.LIVESTREAM_TENANT_ID));
        userData.setMemberId(memberId);
        // A null or empty market code falls back to DEFAULT_MARKET, so the field is never blank.
        userData.setMarketCode(marketCode == null || marketCode.isEmpty() ? UserDataConstants.DEFAULT_MARKET : marketCode);
        userData.setDeviceType(UserDataConstants.ANDROID);
        userData.setPrimary(primary);
        userData.setAppName(reader.getConstantStringValue(FunctionalityFlags.APP_NAME));
        userData.setTimeZone(TimeZone.getDefault().getID());
        userData.setAppType(reader.getConstantStringValue(FunctionalityFlags.APP_TYPE));
        userData.setPkgName(context.getPackageName());
        return new Gson().toJson(userData);
    }
}
