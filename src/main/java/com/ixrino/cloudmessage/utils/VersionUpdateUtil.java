/*
 * Decides whether a newer app version is available and records the update details in
 * AppPreference. checkForUpdate reads a network response, compares its version with the installed
 * versionName, and stores the update type, URL and version. The two S3 methods compare a version
 * string already saved in preferences and store only the version. Every comparison goes through
 * isVersionChange, which handles only three-part dotted numeric versions.
 */
package com.ixrino.cloudmessage.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.factory.FunctionalityVersionCall;
import com.ixrino.cloudmessage.operations.NetworkOperations;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateUtil {

    /**
     * Number of dot-separated parts a version must have to be compared at all.
     */
    private static final int FORMAT_LENGTH = 3;


    /**
     * Returns true only when the response status is true and its version is newer than the
     * installed one. A null response, a false status, an equal or older version, or any JSON or
     * package lookup error all end with false.
     */
    public boolean checkForUpdate(Context context) {
        JSONObject appVersionUpdate = new NetworkOperations(context).getAppVersionUpdate();
        Boolean flag = false;
        if (appVersionUpdate != null) {

            try {


                // Boolean.valueOf(String) is true only for the text true, ignoring case, so any
                // other or null status skips the update details.
                if (Boolean.valueOf(FunctionalityVersionCall.getStatus(appVersionUpdate))) {
                    int updateType;
                    JSONObject detailCall = FunctionalityVersionCall.getDetailObject(appVersionUpdate);
                    // getBoolean and getString throw JSONException when a key is missing, which
                    // skips both the storing and the call-time reset below.
                    Boolean forced = detailCall.getBoolean("forced");
                    String latestVersion = detailCall.getString("version");
                    String url = detailCall.getString("url");




                    String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

                    if (isVersionChange(latestVersion,versionName)) {
                        // 1 for a forced update, 2 otherwise
                        if (forced) {
                            updateType = 1;

                        } else {
                            updateType = 2;

                        }
                        flag = true;
                    } else {
                        updateType = -1;
                    }

                    // Preferences are written only for a newer version, so previously stored
                    // update values stay in place when no update is found.
                    if (updateType != -1) {
                        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.APP_UPDATE_TYPE, updateType);
                        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.APP_UPDATE_URL, url);
                        AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.APP_UPDATE_VER, latestVersion);
                    }
                }

                // Runs whenever the response parsed without error, whether or not the status was
                // true, and is skipped after an exception.
                Utility.getInstance().resetVersionUpdateCallTime();

            } catch (JSONException | PackageManager.NameNotFoundException e) {
                DebugHelper.trackException(e);
            }
        }
        return flag;
    }

    /**
     * Compares major, then minor, then patch, stops at the first part that differs, and returns
     * true only if the latest value is higher there. For example, latest 2.4.0 against current
     * 2.3.9 differs at minor with 3 < 4, giving true. Latest 2.4.9 against current 2.5.0 differs
     * at minor with 5 > 4, giving false although its patch is higher. Versions without exactly
     * three parts give false, and a non-numeric part throws NumberFormatException.
     */
    public static boolean isVersionChange(String latestVersion, String versionName)
    {

      // split takes a regex, so the dot is escaped. An empty string splits into one empty part and
      // therefore compares as false.
      String[]  versionCode = latestVersion.split("\\.");
        String[] curVersionCode = versionName.split("\\.");


        if (curVersionCode.length == FORMAT_LENGTH && versionCode.length == FORMAT_LENGTH) {
            if (Integer.parseInt(curVersionCode[0]) != Integer.parseInt(versionCode[0])) {
                if (Integer.parseInt(curVersionCode[0]) < Integer.parseInt(versionCode[0]))
                    return true;
            } else if (Integer.parseInt(curVersionCode[1]) != Integer.parseInt(versionCode[1])) {
                if (Integer.parseInt(curVersionCode[1]) < Integer.parseInt(versionCode[1]))
                    return true;
            } else if (Integer.parseInt(curVersionCode[2]) != Integer.parseInt(versionCode[2])) {
                if (Integer.parseInt(curVersionCode[2]) < Integer.parseInt(versionCode[2]))
                    return true;
            }
        }

        return false;
    }

    public boolean checkForProdUpdateFromS3(Context context) {
        // Reads the version stored under a fixed key, defaulting to empty, which compares as no
        // update.
        String updatedProdVersion = AppPreference.getInstance().getString(context, "ANDROID_APPVERSION_PROD", "");
        return checkAndUpdateVersionPreference(context, updatedProdVersion);
    }

    public boolean checkForBetaUpdateFromS3(Context context) {

        String updatedBetaVersion = AppPreference.getInstance().getString(context, "ANDROID_APPVERSION_BETA", "");
        return checkAndUpdateVersionPreference(context, updatedBetaVersion);
    }


    private static boolean checkAndUpdateVersionPreference(Context context, String updatedProdVersion) {

        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugHelper.trackException(e);
            // When the package lookup fails, the empty current version makes isVersionChange
            // return false, so no update is reported.
            versionName="";
        }

        // Only the version is stored here; the update type and URL are left unchanged.
        if(isVersionChange(updatedProdVersion,versionName)) {
            AppPreference.getInstance().putString(MessageApplication.getMessageApplicationContext(), NameKeys.Prefs.APP_UPDATE_VER, updatedProdVersion);
            return true;
        }
        return false;

    }
}
