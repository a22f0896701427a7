package com.ixrino.cloudmessage.operations;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.commands.LogoutCommand;
import com.ixrino.cloudmessage.dto.TokenResponse;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OKHttp Authenticator class, which is triggered automatically as per interface's method authenticate
 * if the overall server response is 401.
 *
 * If the refresh token returned by the server matches the one stored at client end, the rebuild api is
 * fired to get a new access token and the failed network call is fired again. If the rebuild fails,
 * the user is logged out.
 *
 * Otherwise, if the server returns a different refresh token, the rebuild api is not fired and the
 * failed network call is fired again with the latest access token.
 */

public class AuthTokenAuthenticator implements Authenticator {
    /**
     * These header names are read from 401 responses and set on retried requests. RetrofitClient
     * uses the same keys.
     */
    public static final String HEADER_REFRESH_TOKEN_KEY = "R-Token";
    public static final String HEADER_ACCESS_TOKEN_KEY = "X-Token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String ACCESS_TOKEN = "access_token";

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Serialises concurrent 401s on this authenticator, so only one rebuild call runs at a
        // time.
        synchronized (this) {
            try {
                final String refreshToken = response.header(HEADER_REFRESH_TOKEN_KEY);
                // Rebuild only when the response echoes the refresh token stored on the client. A
                // different non-empty token means the request is retried with the currently stored
                // access token and no rebuild.
                if (ifNotEmptyOrNull(refreshToken) && refreshToken.equals(Utility.getInstance().getRefreshToken())) {
                    // call rebuild api, if refresh token matches the system refresh token
                    if (!rebuildToken()) {
                        //rebuild api failed so logout.
                        logoutUser();
                    } else {
                        //rebuild api return valid response so invoke again the network call which has failed.
                        return invokeNetworkCallWithNewToken(response);
                    }
                } else if (ifNotEmptyOrNull(refreshToken)) {
                    //rebuild_api not fired and just invoke again the network call which has failed.
                    return invokeNetworkCallWithNewToken(response);
                }
                // Returning null makes OkHttp stop retrying and deliver the 401. This happens when
                // the header is missing or empty, and after logout.
                return null;
            } catch (JSONException exception) {
                // Raised while building the rebuild request body. It is tracked, and the 401 is
                // passed through.
                DebugHelper.trackException(exception);
                return null;
            }
        }
    }

    /**
     * Logout user, if token could not be rebuilt.
     */
    private void logoutUser() {
        new LogoutCommand(MessageApplication.getMessageApplicationContext(), false).executeCommand();
    }

    /**
     * setting token headers on the failed request
     *
     * @param response
     * @return request
     */
    private synchronized Request invokeNetworkCallWithNewToken(Response response) {
        // addHeader appends, so token headers already on the failed request stay alongside these.
        return response.request().newBuilder()
                .addHeader(HEADER_ACCESS_TOKEN_KEY, Utility.getInstance().getAccessToken())
                .addHeader(HEADER_REFRESH_TOKEN_KEY, Utility.getInstance().getRefreshToken())
                .build();
    }

    private boolean ifNotEmptyOrNull(String value) {
        return value != null && value.length() > 0;
    }

    /**
     * to rebuild token
     *
     * @return true, if the response is successful and its status is true.
     * @throws JSONException
     * @throws IOException
     */
    private boolean rebuildToken() throws JSONException, IOException {
        // Reentrant, because authenticate already holds this lock.
        synchronized (this) {
            JSONObject jsonObjectOfUser = new JSONObject();
            jsonObjectOfUser.put(AuthTokenAuthenticator.REFRESH_TOKEN, Utility.getInstance().getRefreshToken());
            JSONObject requestParams = new JSONObject();
            requestParams.put("user", jsonObjectOfUser);
            RetrofitClient messagingClient = ((MessageApplication) MessageApplication.getMessageApplicationContext()).getRetrofitMessagingClient();
            // The synchronous call blocks the thread handling the 401. Its IOException propagates
            // out of authenticate.
            retrofit2.Response<TokenResponse> response = messagingClient.getMessagingService().rebuildToken(requestParams).execute();
            if (!response.isSuccessful()) {
                return false;
            }
            TokenResponse tokenResponse = response.body();
            // An HTTP success alone is not enough; the status flag in the body must also be true.
            if (!tokenResponse.getTokenResponseData().isStatus()) {
                return false;
            }
        }
        return true;
    }
}
