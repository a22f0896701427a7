/*
 * Rechecks the user's login off the main thread. onPreExecute builds the server helpers and fills
 * any missing username or password from preferences, doInBackground runs one login path picked by
 * feature flags, and onPostExecute acts on the Boolean it returns. The constructors differ only in
 * whether credentials are passed in and whether the market refresh is forced. serverErrMessage is
 * written during the background V2 path and read afterwards in onPostExecute to finish the logout
 * toast.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.net.Uri;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.commands.LogoutCommand;
import com.ixrino.cloudmessage.dto.Market;
import com.ixrino.cloudmessage.dto.MarketList;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.MarketUtils;
import com.ixrino.cloudmessage.utils.NameKeys;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Validates the user through one login path chosen by feature flags. A false result shows a toast
 * and logs the user out; no result (no reply from the server) changes nothing.
 */
public class ValidateUserTask extends BaseAsyncTask {

	private ServerOperation cmlmOperation;
	private NetworkOperations networkOperation;
	private String mUsername;
	private String mPassword;
	private Context callerContext;
	private String serverErrMessage = "";
	/**
	 * When true, the market reload runs even if the build environment has not changed; the
	 * two-argument constructor leaves it false.
	 */
	private boolean forced;

	public ValidateUserTask(Context context) {
		this.callerContext = context;
		mUsername = null;
		mPassword = null;
		forced = false;
	}

	/**
	 * The password comes before the username in this signature.
	 */
	public ValidateUserTask(Context context, String pass, String user) {
		this.callerContext = context;
		mUsername = user;
		mPassword = pass;
	}

	public ValidateUserTask(Context context, boolean forced) {
		this.callerContext = context;
		mUsername = null;
		mPassword = null;
		this.forced = forced;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Built here rather than in a constructor, so both helpers exist only once the task has
		// started and before doInBackground uses them.
		networkOperation = new NetworkOperations(callerContext);
		cmlmOperation = new CmlmServerOperation();

		// If either value is missing, both are replaced from preferences, each defaulting to ""
		// when no value is stored.
		if (mUsername == null || mPassword == null) {
			mPassword = AppPreference.getInstance().getString(
					MessageApplication.getMessageApplicationContext(), "password",
					"");
			mUsername = AppPreference.getInstance().getString(
					MessageApplication.getMessageApplicationContext(),
					NameKeys.Prefs.PRIMARY_MEMBER_ID, "");
		}
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// The flags are tried in order CMLM, V2, messaging, and the first one set decides. With
		// none set, validated stays false and onPostExecute logs the user out.
		Boolean validated = false;

		try {
			if (FunctionalityReader.getInstance().getConstantBooleanValue("LOGIN_VIA_CMLM")) {
				validated = handleLoginViaCMLM();
			} else if (FunctionalityReader.getInstance().getConstantBooleanValue("LOGIN_VIA_V2")) {
				validated = handleLoginViaV2();
			} else if (FunctionalityReader.getInstance().getConstantBooleanValue("LOGIN_VIA_MESSAGING")) {
				validated = loadMarketsIfEnabled();
			}
		} catch (JSONException e) {
			// Malformed or incomplete JSON counts as a failed login, which leads to logout.
			validated = false;
		} catch (IOException e) {
			// No reply (offline, or a failed market fetch) says nothing of the credentials, so
			// there is no result: the user is not logged out and the build environment stays.
			validated = null;
		}
		return validated;
	}

	private Boolean handleLoginViaCMLM() throws JSONException, IOException {
		String username = mUsername;
		String password = mPassword;
		// Uri.encode percent-encodes each value so characters such as '&' or '=' in a password
		// cannot break the form body.
		String requestBody = "username=" + Uri.encode(username) + "&password=" + Uri.encode(password);
		String responseJson = cmlmOperation.getResponse(requestBody,
				"messaging-service/login-user",
				"POST");
		// The server operation answers "" when the server could not be reached.
		if (responseJson.isEmpty()) {
			throw new IOException("No reply to messaging-service/login-user");
		}
		JSONObject jsonObject = new JSONObject(responseJson);
		// A reply missing the response object, its status, or a first data entry with session_key
		// throws JSONException, which doInBackground turns into false.
		boolean status = jsonObject.getJSONObject("response")
				.getBoolean("status");
		String sessionKey = jsonObject.getJSONObject("response")
				.getJSONArray("data").getJSONObject(0)
				.getString("session_key");
		// The session key is stored only when the server reports success.
		if (status && sessionKey != null) {
			Utility.getInstance().setSessionKey(sessionKey);
		}
		return status;
	}

	private Boolean handleLoginViaV2() throws JSONException {
		Boolean validated = false;
		// Missing or empty credentials give false without any network call.
		if (mPassword != null && mPassword.length() > 0 && mUsername != null
				&& mUsername.length() > 0) {
			JSONObject loginResponse = networkOperation.getV2LoginResponse(mPassword,
					mUsername);
			// A reply with no responseCode object counts as success. Otherwise a value of 1 means
			// failure and any other value means success, so a value of 0 validates.
			if (loginResponse.optJSONObject("responseCode") == null) {
				validated = true;
			} else {
				if (loginResponse.getJSONObject("responseCode").getInt("value") == 1) {
					JSONArray arr = loginResponse.optJSONArray("messages");
					if (arr != null) {
						// Only the first server message is kept, to append to the logout toast.
						serverErrMessage = arr.getString(0);
					}
					validated = false;
				} else {
					validated = true;
				}
			}
		}
		return validated;
	}

	private Boolean loadMarketsIfEnabled() throws IOException {
		Boolean status = true;
		// Markets are fetched only when support for multiple markets is on and a reload is forced
		// or the build environment changed; otherwise the result is true.
		if ((forced || Utility.getInstance().isBuildEnvironmentChanged()) && FunctionalityReader.getInstance()
				.getConstantBooleanValue("MULTIPLE_MARKET_SUPPORT")) {
			MessageApplication application = (MessageApplication) callerContext.getApplicationContext();
			Call<MarketList> call = application.getRetrofitBasicClient().getMessagingService().fetchMarkets();
			// A null call skips the fetch and keeps the result true.
			if (call != null) {
				Response<MarketList> response = call.execute();
				// A reply with an error status has no body, so it counts as no reply.
				if (response.body() == null) {
					throw new IOException("Markets not fetched, HTTP " + response.code());
				}
				for (Market market : response.body().getMarketList()) {
					// The match ignores case, so a stored "us" selects a market coded "US". The
					// first match is applied and ends the search.
					if (market.getCode().equalsIgnoreCase(MarketUtils.getInstance().getMarketCode())) {
						MarketUtils.getInstance().updateOnMarketSelection(market);
						return status;
					}
				}
				// The stored market code was not found in the fetched list
				return false;
			}
		}
		return status;
	}


	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// With no result, neither logout nor the build-environment update happens.
		if (result == null) {
			return;
		}
		if (!(Boolean) result) {
			// The toast shows the localized logout text followed by serverErrMessage, which stays
			// "" unless the V2 path set it.
			Utility.getInstance().showToast(
					callerContext,
					callerContext
							.getString(R.string.message_logging_out_user)
							+ serverErrMessage);
			LogoutCommand logoutCommand = new LogoutCommand(callerContext,
					false);
			logoutCommand.executeCommand();
		} else {
			Utility.getInstance().updateBuildEnvironment();
		}
	}

}
