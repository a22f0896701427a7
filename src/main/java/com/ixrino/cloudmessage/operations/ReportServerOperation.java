package com.ixrino.cloudmessage.operations;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;

import java.net.HttpURLConnection;

/**
 * Server Operation to send requests/fetch response from the Report server. Extends ServerOperation base class
 * providing abstract definitions for the same.
 * @see ServerOperation
 */
public class ReportServerOperation extends ServerOperation {
    /**
     * Constructor
     * @param urlAttribute Custom url of the server
     * @see MessagingServerOperation#MessagingServerOperation(String, String)
     */
    public ReportServerOperation(String urlAttribute) {
        // The trailing slash makes the locale appended in getResponse start a new path segment.
        super();
        setUrl(Utility.getInstance().appendSlashIfNot(urlAttribute));
    }

    /**
     * Constructor
     * Uses the configured report server url.
     */
    public ReportServerOperation() {
        super();
        setUrl(Utility.getInstance().appendSlashIfNot(BuildConfigurations.getInstance().getReportServerUrl()));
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
        // "reports/" with locale "en" gives "reports/en/". Otherwise the base url is used
        // unchanged.
        String localisedUrl = getUrl() + (FunctionalityReader.getInstance().getConstantBooleanValue("MULTILINGUAL_ENABLED") ? ""+MessageApplication.getMessageApplicationContext().getResources().getString(R.string.locale) : "");
        // The content type is always empty for this server.
        return super.processRequest(Utility.getInstance().appendSlashIfNot(localisedUrl), reasonForCall, paramsAndData, "", accessToken);
    }

    /**
     * Overriding method for adding types of multilingual support. The locale is specified in the url.
     *
     * @param urlConnection URL connection created from base class server operation
     */
    @Override
    protected void addMultiLingualParamIfRequired(HttpURLConnection urlConnection) {
        //Locale is added to the url, so no headers/request parameters required are added.
    }

    /**
     * Overriding base class Server Operation method to add the Authorization header field required by the
     * Report service server.
     *
     * @param urlConnection          Url connection for the request
     * @param requestParameter       The HTTP GET method parameters attached to the url
     * @param accessToken            Authorization header field
     * @return String mapped via base class makeServerCall as request parameters.
     */
    @Override
    protected String addOauthParams(HttpURLConnection urlConnection, String requestParameter, String accessToken) {
        // The header is set only when a connection exists. The accessToken argument is not used; a
        // fixed value is sent instead.
        if (urlConnection != null ) {
            accessToken = "REPORT_SERVER_AUTH_KEY";
            urlConnection.setRequestProperty("Authorization", accessToken);
        }
        // The request parameters come back unchanged, so no token is added to them.
        return requestParameter;
    }
}
