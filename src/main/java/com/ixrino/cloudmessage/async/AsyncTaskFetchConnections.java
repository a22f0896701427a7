/*
 * Fetches one page of the signed-in member's connections from the server, turns it into a list of
 * StrongGroupMember sorted by last name and then first name, and stores a non-empty page in the
 * local DB under "My Connection". onPreExecute reports the start, doInBackground does the request,
 * parsing and storage, and onPostExecute hands the list to the listener's onFinished. Along the
 * way a shared data status in Utility is set to 0, 2 or 3 depending on the outcome.
 */
package com.ixrino.cloudmessage.async;

import android.os.Handler;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class only for fetching my connections.
 * <p>Fetches the given page from the remote cloud and stores it in the local DB.</p>
 */
public class AsyncTaskFetchConnections extends BaseAsyncTask {

    public static final String TAG = AsyncTaskFetchConnections.class.getName();

    /**
     * Sent as page_size, so each page can hold up to 1000 connections.
     */
    public static final int PAGE_SIZE = 1000;
    private ServerOperation serverOperation = new CmlmServerOperation();
    /**
     * Created on the thread that constructs the task, so the onError callback posted through it
     * runs on that thread's looper rather than the background thread.
     */
    private Handler handler = new Handler();

    private int pageNo;

    public AsyncTaskFetchConnections(int pageNo, IResponse response) {
        this.pageNo = pageNo;
        this.setResponse(response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        getResponse().onStarted(TAG);
    }

    @Override
    protected List<StrongGroupMember> doInBackground(Object... object) {

        try {
            if (Utility.getInstance().isNetworkAvailable(MessageApplication.getMessageApplicationContext())) {
                // The status is reset to 0 before any request. An empty member id then returns an
                // empty list with the status left at 0.
                Utility.getInstance().setMyConnectionsDataStatus(0);
                if (Utility.getInstance().getMemberId().length() > 0) {
                    String params = "member_id=" + Utility.getInstance().getMemberId() + "&page_size=" + PAGE_SIZE
                            + "&page_no=" + pageNo;
                    String response = serverOperation.getResponse(params, "connections/get-member-connections", "POST");

                    List<StrongGroupMember> members = parseGroupMemberJson(response);
                    if (!members.isEmpty()) {
                        // Only the first page clears the stored data, so later pages add to it. An
                        // empty first page clears nothing, which leaves earlier data in place.
                        if (pageNo == 1) {
                            DBAdapter.getInstance(MessageApplication.getMessageApplicationContext())
                                    .clearTemporarySearchData("My Connection");
                        }
                        DBAdapter.getInstance(MessageApplication.getMessageApplicationContext())
                                .insertTempSearchData(members, "My Connection");
                    }
                    return members;
                }
            } else
                Utility.getInstance().setMyConnectionsDataStatus(3);
        } catch (JSONException e) {
            // The status becomes 2 here, the same value used for a false server status, and the
            // caller still receives an empty list through onFinished.
            Utility.getInstance().setMyConnectionsDataStatus(2);
            DebugHelper.trackException(e);
        }
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        getResponse().onFinished(true, result, TAG);
    }

    private List<StrongGroupMember> parseGroupMemberJson(String response) throws JSONException {
        List<StrongGroupMember> groupMembers = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(response).getJSONObject(AsyncTaskFetchContactsExtended.RESPONSE);
        boolean responseStatus = jsonObject.getBoolean("status");

        // A false status sets the status to 2, posts the server message to onError and returns an
        // empty list. The listener therefore gets onError and then onFinished with no members.
        if (responseStatus) {
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int limit = jsonArray.length();
            for (int i = 0; i < limit; i++) {
                JSONObject memberObject = jsonArray.getJSONObject(i);
                StrongGroupMember object = new StrongGroupMember(memberObject);
                groupMembers.add(object);
            }

            // Names are compared ignoring case. For example, "smith, Bob" and "Smith, Anna" have
            // equal last names, so the first names decide the order and Anna comes first.
            Collections.sort(groupMembers, (member, t1) ->
            {
                if (member.getLastName().equalsIgnoreCase(t1.getLastName())) {
                    return member.getFirstName().compareToIgnoreCase(t1.getFirstName());
                } else {
                    return member.getLastName().compareToIgnoreCase(t1.getLastName());
                }
            });
        } else {
            Utility.getInstance().setMyConnectionsDataStatus(2);
            handler.post(() -> {
                        try {
                            getResponse().onError(TAG, jsonObject.getString("message"));
                        } catch (JSONException e) {
                            DebugHelper.trackException(e);
                        }
                    }
            );
            return new ArrayList<>();
        }
        return groupMembers;
    }
}
