package com.ixrino.cloudmessage.operations;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;

import java.net.HttpURLConnection;

/**
 * Server Operation to send requests/fetch response from CMLM server. Extends ServerOperation base class
 * providing abstract definitions for the same.
 * @see ServerOperation
 */
public class CmlmServerOperation extends ServerOperation {
    /**
     * Constructor
     * @param urlAttribute Custom url of the server
     * @see MessagingServerOperation#MessagingServerOperation(String, String)
     */
    public CmlmServerOperation(String urlAttribute) {
        super();
        // The trailing slash makes the locale appended in getResponse start a new path segment.
        setUrl(Utility.getInstance().appendSlashIfNot(urlAttribute));
    }

    /**
     * Constructor
     * Uses the configured CMLM server url.
     */
    public CmlmServerOperation() {
        super();
        setUrl(Utility.getInstance().appendSlashIfNot(BuildConfigurations.getInstance().getCmlmServerUrl()));
    }

    /**
     * Overriding method from ServerOperation for calling multi-lingual support
     *
     * @param paramsAndData Remote Api operation name and JSON body
     * @param reasonForCall HTTP Method types
     * @param accessToken   Access Token of user when oAuth enabled
     * @return Server response in String form for request parser to parse.
     */
    @Override
    public String getResponse(String paramsAndData, String reasonForCall, String accessToken) {
        // With MULTILINGUAL_ENABLED, the locale becomes a path segment. For example, base
        // "server/api/" with locale "en" gives "server/api/en/". Otherwise the base url is used
        // unchanged.
        String localisedUrl = getUrl() + (FunctionalityReader.getInstance().getConstantBooleanValue("MULTILINGUAL_ENABLED") ? "" + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.locale) : "");
        // The content type is always empty for this server.
        return super.processRequest(Utility.getInstance().appendSlashIfNot(localisedUrl), reasonForCall, paramsAndData, "", accessToken);
    }

    /**
     * Overriding method for adding types of multilingual support. As CMLM supports multilingual by specifying
     * the locale in the url.
     *
     * @param urlConnection URL connection created from base class server operation
     */
    @Override
    protected void addMultiLingualParamIfRequired(HttpURLConnection urlConnection) {
        //Locale is added to the url, so no headers/request parameters required are added.
    }

    /**
     * Overriding base class Server Operation method to add oAuth request parameter when oAuth is enabled.
     *
     * @param urlConnection          Url connection for the request
     * @param requestParameter request parameters to which the access token is appended
     * @param accessToken            access token of user
     * @return String mapped via base class makeServerCall as request parameters.
     */
    @Override
    protected String addOauthParams(HttpURLConnection urlConnection, String requestParameter, String accessToken) {
        // The token is added only when a connection exists and ENABLE_OAUTH is set. For example,
        // "a=1" becomes "a=1&access_token=T", and an empty string becomes "access_token=T".
        if (urlConnection != null && FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_OAUTH")) {
            requestParameter += (requestParameter.length() == 0 ? "" : "&") + "access_token=" + accessToken;
        }
        return requestParameter;
    }
}
