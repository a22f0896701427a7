/*
 * Builds the URL of the build-notes page for the running app version. The VERSIONING_BY_MESSAGING
 * constant picks the host: either the messaging server path, or the message base server path with
 * an optional locale segment. Both end with the APP_NAME constant, "msg", the platform and the app
 * version as query parameters.
 */
package com.ixrino.cloudmessage.factory;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;

public class FunctionalityBuildNotes {

    /**
     * Throws so that the class is used only through its static methods.
     */
    private FunctionalityBuildNotes() {
        throw new IllegalStateException("QCUtility class");
    }

    public static String getBuildNotesUrl() {

        String mainUrl;
        if (FunctionalityReader.getInstance().getConstantBooleanValue("VERSIONING_BY_MESSAGING")) {
            String baseUrl = BuildConfigurations.getInstance().getMessagingServerUrl();
            baseUrl = Utility.getInstance().appendSlashIfNot(baseUrl);
            mainUrl = baseUrl + "versioned_applications/show_build_notes?";
        } else {
            String baseUrl = BuildConfigurations.getInstance().getCmlmServerUrl();
            baseUrl = Utility.getInstance().appendSlashIfNot(baseUrl);
            baseUrl = baseUrl + getLocale();
            // The slash is added again after the locale so that the fixed path is joined as a
            // separate segment.
            baseUrl = Utility.getInstance().appendSlashIfNot(baseUrl);
            mainUrl = baseUrl + "media-service/show-build-notes?";
        }
        // The values are joined without URL encoding, so the APP_NAME constant must already be
        // safe to place in a query string.
        return mainUrl + "name=" + FunctionalityReader.getInstance().getConstantStringValue("APP_NAME") + "&app_name=msg&platform=android&version=" + MessageApplication.getAppVersion();
    }

    /**
     * Returns the locale resource string only when MULTILINGUAL_ENABLED is set; otherwise it
     * returns an empty segment.
     */
    private static String getLocale() {
        if (FunctionalityReader.getInstance().getConstantBooleanValue("MULTILINGUAL_ENABLED")) {
            return MessageApplication.getMessageApplicationContext().getResources().getString(R.string.locale);
        }
        return "";
    }

}
