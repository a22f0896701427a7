package com.ixrino.cloudmessage.operations;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;

import java.net.HttpURLConnection;

/**
 * Server Operation to send requests/fetch response from the Messaging Server. Extends
 * ServerOperation base class providing abstract definitions for the same.
 *
 * @see ServerOperation
 */
public class MessagingServerOperation extends ServerOperation {
    /**
     * Constructor
     *
     * @param urlAttribute     Custom url of the server
     * @param email_id_attribute Content type of the request
     */
    public MessagingServerOperation(String urlAttribute, String email_id_attribute) {
        super();
        setUrl(Utility.getInstance().appendSlashIfNot(urlAttribute));
        // The second argument is stored as the content type and passed to processRequest by
        // getResponse.
        setContentType(email_id_attribute);
    }

    /**
     * Constructor
     * Uses the configured messaging server url and an empty content type.
     */
    public MessagingServerOperation() {
        super();
        // The empty content type is passed through unchanged to processRequest.
        setContentType("");
        setUrl(Utility.getInstance().appendSlashIfNot(BuildConfigurations.getInstance().getMessagingServerUrl()));
    }

    /**
     * Overriding method from ServerOperation to process the request on the messaging server
     *
     * @param paramsAndData Remote Api operation name and JSON body
     * @param reasonForCall HTTP Method types
     * @param accessToken   Access Token of user when oAuth enabled
     * @return Server response in String form for request parser to parse.
     */
    @Override
    public String getResponse(String paramsAndData, String reasonForCall, String accessToken) {
        // Unlike the CMLM and report operations, the url is used as is; the locale is sent as a
        // header instead.
        return super.processRequest(getUrl(), reasonForCall, paramsAndData, getContentType(), accessToken);
    }


    @Override
    protected void addMultiLingualParamIfRequired(HttpURLConnection urlConnection) {
        // The Lang header is set only when MULTILINGUAL_ENABLED is on, so urlConnection must not
        // be null in that case.
        if (FunctionalityReader.getInstance().getConstantBooleanValue("MULTILINGUAL_ENABLED")) {
            urlConnection.setRequestProperty("Lang", MessageApplication.getMessageApplicationContext().getResources().getString(R.string.locale));
        }
    }
}
