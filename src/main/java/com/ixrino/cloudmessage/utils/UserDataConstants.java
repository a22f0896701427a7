/*
 * Shared string values for the push platform, default market, environment names and an Android
 * label; the fields are public static but not final.
 */
package com.ixrino.cloudmessage.utils;

public class UserDataConstants {

    public static String PLATFORM = "GCM";
    public static String DEFAULT_MARKET = "US";
    public static String PRODUCTION_ENVIRONMENT = "production";
    public static String BETA_ENVIRONMENT = "beta";
    public static String STAGING_ENVIRONMENT_LABEL = "-Staging";
    public static String ANDROID="Android";

    private UserDataConstants()
    {
        throw new IllegalStateException("QCUtility class");
    }
}
