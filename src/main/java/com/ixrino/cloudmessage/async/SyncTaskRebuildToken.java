/*
 * Recovers a failed server call whose response points to token trouble. When the response message
 * equals the stored refresh token, it asks the messaging server for a new access token and replays
 * the original call with the old token swapped out; when that refresh fails, it logs out or logs
 * in again automatically, as configured. The constructor keeps the original call's params, action,
 * method and the ServerOperation used to replay it. rebuildToken returns the replayed response, or
 * "" in all other cases.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.commands.LogoutCommand;
import com.ixrino.cloudmessage.dto.Authorization;
import com.ixrino.cloudmessage.dto.TokenResponse;
import com.ixrino.cloudmessage.operations.MessagingServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SyncTaskRebuildToken {

	/**
	 * Used as the action path of the token request and to recognise that request in rebuildToken.
	 */
	public static final String ACCESS_TOKEN = "access_token";
	/**
	 * JSON key under which the stored refresh token is sent.
	 */
	public static final String REFRESH_TOKEN = "refresh_token";

	private String params;
	private String action;
	private String methodType;
	private ServerOperation serverOperation;
	/**
	 * Also passed to the token request; a negative value skips the refresh and goes straight to
	 * logout or auto-login.
	 */
	private int noOfTries;

	public SyncTaskRebuildToken(ServerOperation serverOperation, String params, String action, String methodType,
								int noOfTries) {
		this.serverOperation = serverOperation;
		this.params = params;
		this.action = action;
		this.methodType = methodType;
		this.noOfTries = noOfTries;
	}


	public synchronized String rebuildToken(String oldToken, String responseMessage) {

		try {

			final Context context = MessageApplication.getMessageApplicationContext();
			if (ifNotEmptyOrNull(responseMessage) && responseMessage.equals(Utility.getInstance().getRefreshToken())) {
				// Short-circuit evaluation means the token request runs only when noOfTries is
				// zero or more.
				if (noOfTries >= 0 && RebuildTokenAndRetry()) {
					// Invoke Network call with new refresh_token
					return invokeNetworkCallWithNewRefreshToken(oldToken);
				} else {
					//Log out if logout on token expiration is enabled, otherwise log in automatically.
					if (FunctionalityReader.getInstance().getConstantBooleanValue("IS_LOGOUT_ON_TOKEN_EXPIRATION_ENABLED")) {
						// The toast is posted to the main looper because this method may run on a
						// background thread.
						new Handler(Looper.getMainLooper()).post(() ->
							Toast.makeText(context, context.getString(R.string.session_expired), Toast.LENGTH_LONG).show()
						);
						new LogoutCommand(context, false).executeCommand();
					} else {
						// Auto-login only updates the stored tokens; the original call is not
						// replayed and "" is returned.
						autoLogin();
					}
				}
			} else if (ifNotEmptyOrNull(responseMessage)
					&& !action.equals(ACCESS_TOKEN)) {
				// Any other non-empty message replays the call with the current access token,
				// except when the call being recovered is itself the access_token request.
				return invokeNetworkCallWithNewRefreshToken(oldToken);
			}
		} catch (JSONException e) {
			// JSON errors from the refresh fall through to an empty result.
			return "";
		}
		return "";
	}

	private boolean RebuildTokenAndRetry() throws JSONException {
		synchronized (this) {
			// The body sent is {"user":{"refresh_token":<stored token>}}.
			JSONObject postObject = new JSONObject();
			JSONObject userObject = new JSONObject();
			userObject.put(REFRESH_TOKEN, Utility.getInstance().getRefreshToken());
			postObject.put("user", userObject);
			String json = postObject.toString();
			MessagingServerOperation serverOperation = new MessagingServerOperation(BuildConfigurations.getInstance().getMessagingServerUrl(),
					"application/json");
			serverOperation.setNoOfTries(noOfTries);
			String serverResponse = serverOperation.getResponse(json, ACCESS_TOKEN,
					"POST");

			if (serverResponse != null) {
				// Expects response.status and response.data.users; the users object is saved as
				// the new token info, and any other outcome returns false.
				JSONObject response = new JSONObject(serverResponse).getJSONObject("response");

				if (response.getBoolean("status")) {
					JSONObject data = response.getJSONObject("data");
					JSONObject token = data.getJSONObject("users");
					Utility.getInstance().saveUserTokenInfo(token);
					return true;
				}

			}
			return false;
		}
	}

	private synchronized String invokeNetworkCallWithNewRefreshToken(String oldToken) {
		// Every occurrence of the old token in both params and action is replaced by the newly
		// saved access token, so "messages?token=abc" becomes "messages?token=xyz".
		return serverOperation.getResponse(params.replace(oldToken, Utility.getInstance().getAccessToken()),
				action.replace(oldToken, Utility.getInstance().getAccessToken()), methodType);
	}

	private void autoLogin() {
		final MessageApplication application = (MessageApplication) MessageApplication.getMessageApplicationContext();

		try {
			String primaryMemberId = Utility.getInstance().getPrimaryMemberId();
			String appPassword = Utility.getInstance().getPassword();
			String userId = Utility.getInstance().getMemberId();
			// execute() makes the call synchronously, so this must run off the main thread.
			final Response<TokenResponse> responseCall = application.getRetrofitMessagingClient().
					getMessagingService().autoLogin(primaryMemberId, appPassword, userId).execute();

			// An unsuccessful call or a false status leaves the stored tokens unchanged without
			// any message.
			if (responseCall.isSuccessful()) {
				final TokenResponse tokenResponse = responseCall.body();
				if (tokenResponse.getTokenResponseData().isStatus()) {
					Authorization authorization = tokenResponse.getTokenResponseData()
							.getData().getAuthorization();
					//Update accessToken ,refreshToken in Local cache.
					Utility.getInstance().saveUserTokenInfo(authorization.getAccessToken(),
							authorization.getRefreshToken());
				}
			}
		} catch (IOException exception) {
			DebugHelper.trackException(exception);
		}
	}

	private boolean ifNotEmptyOrNull(String accessToken)
	{
		return accessToken != null && accessToken.length() > 0;
	}
}
