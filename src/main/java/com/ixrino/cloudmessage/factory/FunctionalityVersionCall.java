/*
 * Fetches the latest app version record and reads fields from it, using one of two servers chosen
 * by the VERSIONING_BY_MESSAGING constant. getAppVersionUpdate returns the parsed reply. getStatus
 * and getDetailObject then read the success flag and the detail object using the JSON layout of
 * the same server, so the flag must not change between these calls.
 */
package com.ixrino.cloudmessage.factory;

import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionalityVersionCall {

    private FunctionalityVersionCall() {
        throw new IllegalStateException("QCUtility class");
    }

    public static JSONObject getAppVersionUpdate(NetworkOperations networkOperations, String userOrBackendId) {
        // A null id becomes empty, so the query still ends with the id parameter, just with no
        // value.
        if (userOrBackendId == null) {
            userOrBackendId = "";
        }
        String response;
        if (FunctionalityReader.getInstance().getConstantBooleanValue("VERSIONING_BY_MESSAGING")) {
            String path = "versioned_applications/latest?name=" + FunctionalityReader.getInstance().getConstantStringValue("APP_NAME") + "&platform=android&" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID") + "=" + userOrBackendId;
            response = networkOperations.serverGetResponse(path);
        } else {
            CmlmServerOperation cmlmServerOperation = new CmlmServerOperation();

            String userParam = "";
            String token = Utility.getInstance().getAccessToken();
            // The access token parameter is added only when a non-empty token exists; otherwise
            // the body holds only the platform and app name.
            if (token != null && token.length() > 0) {
                userParam = "&access_token" + "=" + token;
            }

            String params = "platform=android&app_name=msg" + userParam;
            response = cmlmServerOperation.getResponse(params, "oauth/apps/get-latest-build", "POST");
        }

        // An empty reply, or one that is not valid JSON, gives null, so callers must check the
        // result before reading the status.
        if (response.length() > 0) {
            try {
                return new JSONObject(response);
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
        }
        return null;
    }


    public static boolean getStatus(JSONObject responseJson) throws JSONException {
        return FunctionalityReader.getInstance().getConstantBooleanValue("VERSIONING_BY_MESSAGING") ? responseJson.getBoolean("success") : responseJson.getJSONObject("response").getBoolean("status");
    }

    public static JSONObject getDetailObject(JSONObject responseJson) throws JSONException {
        // Messaging replies nest the record twice under "versioned_application". The other server
        // keeps it at response.data.
        return FunctionalityReader.getInstance().getConstantBooleanValue("VERSIONING_BY_MESSAGING") ? responseJson.getJSONObject("data").getJSONObject("versioned_application").getJSONObject("versioned_application") : responseJson.getJSONObject("response").getJSONObject("data");
    }

}
