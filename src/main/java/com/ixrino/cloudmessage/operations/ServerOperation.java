/*
 * Sends one HTTP request and returns the response body as a string, then hands the call off to a
 * token rebuild when OAuth is enabled and the server reports a token problem. processRequest
 * builds the connection and writes the body. addOauthParams attaches the token. checkAccessToken
 * inspects the JSON reply. Subclasses supply getResponse and the per-request language handling.
 * noOfTries is shared across calls on one instance: each processRequest lowers it by one, and that
 * count is passed to SyncTaskRebuildToken.
 */
package com.ixrino.cloudmessage.operations;

import com.ixrino.cloudmessage.async.SyncTaskRebuildToken;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServerOperation {

	/**
	 * Values of response.key that make checkAccessToken start a token rebuild instead of returning
	 * the reply.
	 */
	public static final int INSUFFICIENT_SCOPE = 401;
	public static final int EXPIRED_TOKEN = 419;
	public static final int INVALID_TOKEN = 498;
	public static final int EMPTY_TOKEN = 499;

	private String contentType;
	private String url;
	/**
	 * Starts at 2 and is lowered once at the start of every processRequest call; setNoOfTries can
	 * reset it.
	 */
	private int noOfTries = 2;


	/**
	 * Returns "" when baseUrl is null. It also returns "" when the request fails with an
	 * IOException, or when closing the stream fails, unless checkAccessToken replaces that result.
	 */
	public String processRequest(String baseUrl, String apiPath, String parameters, String contentType, String method) {
		if (baseUrl != null) {
			String response = "";
			String accessToken = Utility.getInstance().getAccessToken();
			String refreshToken = Utility.getInstance().getRefreshToken();
			noOfTries--;
			StringBuilder resultString = new StringBuilder();
			System.setProperty("http.keepAlive", "false");
			DataOutputStream output = null;
			HttpURLConnection httpURLConnection = null;
			try {
                String strURL = "";
                // With a null apiPath the URL stays empty, so new URL throws
                // MalformedURLException, an IOException, and the response stays "".
                if (apiPath != null)
                    strURL = baseUrl + apiPath;
                // Only spaces are escaped, for example "/msg list" becomes "/msg%20list".
                strURL = strURL.replaceAll(" ", "%20");
                httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection
                        .instrument(new URL(strURL).openConnection());

                // DELETE is tunnelled as POST with a marker parameter: "a=1" becomes
                // "a=1&_method=delete", and "" becomes "_method=delete".
                if ("DELETE".equals(method)) {
                    parameters += (parameters.length() == 0 ? "" : "&") + "_method=delete";
                    method = "POST";
                }

                if (method != null && method.length() > 0) {
                    httpURLConnection.setRequestMethod(method);
                }
                addMultiLingualParamIfRequired(httpURLConnection);
                httpURLConnection.setConnectTimeout(60000);
                httpURLConnection.setReadTimeout(60000);
                parameters = addOauthParams(httpURLConnection, parameters, accessToken);
                // A null or empty method also takes this branch, so the body is written even
                // though no request method was set.
                if (!"GET".equals(method)) {
                    if (contentType != null && contentType.length() > 0) {
                        httpURLConnection.setRequestProperty("Content-Type", contentType);
                    } else {
                        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    }
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setAllowUserInteraction(false);
                    output = new DataOutputStream(httpURLConnection.getOutputStream());
                    output.writeBytes(parameters);
                }
                InputStream inputStream;
                // Status codes from 200 to 299 read the normal stream; any other code reads the
                // error stream, which can be null when the server sent no body.
                if(httpURLConnection.getResponseCode() >= 200 && httpURLConnection.getResponseCode() <= 299) {
                    inputStream = httpURLConnection.getInputStream();
                }
                else {
                    inputStream = httpURLConnection.getErrorStream();
                }
				if (inputStream != null) {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					String inputLine;
					// Lines are joined without separators, so a multi-line body comes back as one
					// line.
					while ((inputLine = bufferedReader.readLine()) != null) {
						resultString.append(inputLine);
					}
					response = resultString.toString();
				}

            } catch (IOException ex) {
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                } catch (IOException e) {
                    // A failure while closing or disconnecting discards whatever body was already
                    // read.
                    response = "";
                }
            }
			return checkAccessToken(apiPath, parameters, method, response, accessToken, refreshToken);
		}
		return "";
	}

	/**
	 * Protected so subclasses can also alter parameters. Here it only sets the X-Token header when
	 * ENABLE_OAUTH is on, and it returns parameters unchanged.
	 */
	protected String addOauthParams(HttpURLConnection httpURLConnection, String parameters, String accessToken) {
		if (httpURLConnection != null && FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_OAUTH")) {
			httpURLConnection.setRequestProperty("X-Token", accessToken);
		}
		return parameters;
	}

	/**
	 * Synchronized on the instance, so concurrent requests check tokens one at a time. The reply
	 * must look like {"response":{"key":...}}. If either field is missing, or the body is not JSON
	 * (including ""), a JSONException returns the raw response.
	 */
	private synchronized String checkAccessToken(String apiPath, String parameters, String method, String response, String accessToken, String refreshToken) {
		if (FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_OAUTH")) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(response);
				jsonObject = jsonObject.getJSONObject("response");
				if (jsonObject != null) {
					int key = jsonObject.getInt("key");
					if (key == EMPTY_TOKEN || key == INVALID_TOKEN || key == EXPIRED_TOKEN || key == INSUFFICIENT_SCOPE) {
						// The already-lowered noOfTries goes to the rebuild task, which receives
						// this operation with the original path, parameters and method.
						SyncTaskRebuildToken syncTaskRebuildToken = new SyncTaskRebuildToken(this, parameters, apiPath, method, noOfTries);
						return syncTaskRebuildToken.rebuildToken(accessToken, refreshToken);
					}
				}
			} catch (JSONException ex) {
				return response;
			}
		}
		return response;
	}


	public void setNoOfTries(int noOfTries) {
		this.noOfTries = noOfTries;
	}

	public int getNoOfTries() {
		return noOfTries;
	}

	public abstract String getResponse(String baseUrl, String apiPath, String parameters);

	protected abstract void addMultiLingualParamIfRequired(HttpURLConnection httpURLConnection);

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}



}
