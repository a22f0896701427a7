/*
 * Loads the members of one group, or of a member's secondary frontline, and returns them sorted
 * case-insensitively by last name and then by first name. The secondary flag chooses the endpoint
 * and the request body. The regular path also sends the URL-encoded group name, an optional
 * drillable flag and, when a functionality switch is on, paging parameters. The response is parsed
 * into StrongGroupMember objects. For secondary requests, members not marked secondary have their
 * LOS-included flag cleared.
 */
package com.ixrino.cloudmessage.async;

import android.net.Uri;

import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class AsyncTaskFetchGroupMember extends BaseAsyncTask {
    public static final String TAG = AsyncTaskFetchGroupMember.class.getName();
    /**
     * Sent as page_size; for pageNumber 2 the body gains "&page_no=2&page_size=1000".
     */
    public static final int PAGE_SIZE = 1000;

    private boolean isDrillable;
    private String groupName;
    private String memberId;
    private boolean isSecondary;
    private ServerOperation serverOperation;
    private int pageNumber;

    public AsyncTaskFetchGroupMember(boolean isSecondary, String groupName, String memberId, boolean isDrillable, int pageNumber, IResponse response) {
        this.isSecondary = isSecondary;
        this.groupName = groupName;
        this.memberId = memberId;
        this.isDrillable = isDrillable;
        this.pageNumber = pageNumber;
        this.setResponse(response);
        this.serverOperation = new CmlmServerOperation();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.getResponse().onStarted(TAG);
    }

    @Override
    protected List<StrongGroupMember> doInBackground(Object... params) {
        try {
            // The secondary request sends only member_id; groupName, isDrillable and pageNumber
            // are ignored on this path.
            if (isSecondary) {
                String stringBuilder = "member_id" + "=" + memberId;
                String response;
                String urlPath;
                urlPath = "custom-groups/get-secondary-frontline-with-los-stats";
                response = serverOperation.getResponse(stringBuilder, urlPath, "POST");

                return parseGroupMemberJson(response);
            } else {
                // Uri.encode escapes the group name so that spaces or '&' in it cannot split the
                // form body into extra parameters.
                String stringBuilder = "member_id" + "=" + memberId + "&" + "group_name" + "=" + Uri.encode(groupName);
                String strUrlPath;

                if (isDrillable) {
                    stringBuilder += "&" + "is_drillable" + "=" + "true";
                }

                if (FunctionalityReader.getInstance().getConstantBooleanValue("IS_SYSTEM_GROUP_PAGINATION_CALL_ENABLED")) {
                    stringBuilder += "&" + "page_no" + "=" + pageNumber + "&" + "page_size" + "=" + PAGE_SIZE;
                }

                strUrlPath = "custom-groups/get-frontline-with-los-stats";
                String response = serverOperation.getResponse(stringBuilder, strUrlPath, "POST");

                return parseGroupMemberJson(response);
            }
        } catch (JSONException ex) {
            DebugHelper.trackException(ex);
        }

        // Reached only after a JSONException, so the listener gets an empty list rather than null.
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Always reports success; an empty list covers both a failed status and a parse error.
        this.getResponse().onFinished(true, result, TAG);
    }

    private List<StrongGroupMember> parseGroupMemberJson(String strJsonResponse) throws JSONException {
        List<StrongGroupMember> arrGroupMembers = new ArrayList<>();

        StrongGroupMember strongGroupMember;
        JSONObject jsonObjectResponse = new JSONObject(strJsonResponse).getJSONObject("response");

        if (jsonObjectResponse.getBoolean("status")) {
            JSONArray jsonArray = jsonObjectResponse.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                strongGroupMember = new StrongGroupMember(jsonArray.getJSONObject(i));
                // On a secondary fetch, members the server does not mark as secondary are shown
                // without included LOS.
                if (isSecondary && !strongGroupMember.isSecondary()) {
                    strongGroupMember.setHasLosIncluded(false);
                }

                arrGroupMembers.add(strongGroupMember);
            }
        } else {
            // A false status returns an empty list without sorting.
            return new ArrayList<>();
        }

        // When last names match ignoring case, the first name decides. For example, "smith, Ann"
        // sorts before "Smith, bob".
        Collections.sort(arrGroupMembers, (sm1, sm2) -> {
            if (sm1.getLastName().equalsIgnoreCase(sm2.getLastName())) {
                return (sm1.getFirstName().compareToIgnoreCase(sm2.getFirstName()));
            } else {
                return (sm1.getLastName().compareToIgnoreCase(sm2.getLastName()));
            }
        });

        return arrGroupMembers;
    }
}
