/*
 * Asks the server to look up a member by member id and returns the matches as StrongGroupMember
 * objects. The request is sent only when the signed-in user has a member id. Otherwise, or when
 * the reply cannot be parsed, an empty list is returned. A reply with a false status is reported
 * through onError on the handler's thread. The empty list that follows still reaches onFinished,
 * since onPostExecute only skips null.
 */
package com.ixrino.cloudmessage.async;

import android.os.Handler;

import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskSearchMemberById extends BaseAsyncTask {
    public static final String TAG = AsyncTaskSearchMemberById.class.getName();

    private ServerOperation cmlmOperation;
    private String memberId;
    private Handler handler;

    public AsyncTaskSearchMemberById(String memberId, IResponse iResponse) {
        cmlmOperation = new CmlmServerOperation();
        // The Handler binds to the looper of the thread that builds the task, which is where the
        // error callback from parseSearchedMemberJson runs.
        handler = new Handler();
        this.memberId = memberId;
        setResponse(iResponse);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        getResponse().onStarted(TAG);
    }

    @Override
    protected List<StrongGroupMember> doInBackground(Object... params) {
        try {
            if (Utility.getInstance().getMemberId().length() > 0) {
                // The request is a form-style body such as member_id=123, posted to the
                // connections/search-by-member endpoint.
                String requestText = "member_id=" + memberId;

                return parseSearchedMemberJson(cmlmOperation.getResponse(requestText,
                        "connections/search-by-member", "POST"));
            }
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
        return new ArrayList<StrongGroupMember>();
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        if (response != null) {
            getResponse().onFinished(true, (List<?>) response, TAG);
        }
    }

    private List<StrongGroupMember> parseSearchedMemberJson(String response) throws JSONException {
        List<StrongGroupMember> members = new ArrayList<StrongGroupMember>();
        JSONObject jsonObject = new JSONObject(response);
        final JSONObject systemGruopsResObject = jsonObject.getJSONObject("response");
        // Expects a top-level response object whose status flag decides between reading the data
        // array and reporting its message as an error.
        if (systemGruopsResObject.getBoolean("status")) {
            JSONArray jsonArray = systemGruopsResObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject memberObject = jsonArray.getJSONObject(i);
                members.add(new StrongGroupMember(memberObject));
            }
            return members;
        } else {
            // Posted rather than called directly because this method runs on the background
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getResponse().onError(TAG,
                                systemGruopsResObject.getString("message"));
                    } catch (JSONException e) {
                        DebugHelper.trackException(e);
                    }
                }
            });
            return new ArrayList<StrongGroupMember>();
        }
    }
}
