/*
 * Loads the member's group listing from the server and shapes it into one flat list for display: a
 * connections header, a fixed "My connections" entry, each connection group, a custom-groups
 * header, then each user group. When the server reports success, the locally stored quick groups
 * are first reconciled against that listing: missing or broken ones are deleted and the rest are
 * renamed. onPreExecute must run before doInBackground, because it creates the result list and the
 * DB handle that doInBackground uses.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;
import com.tallenia.utils.QuickChatConfigurations;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskFetchCustomGroups extends BaseAsyncTask {

    public static final String TAG = AsyncTaskFetchCustomGroups.class.getName();
    private Context context;
    private List<StrongGroupListingObject> fetchedGroups;
    private ServerOperation cmlmOperation;
    /**
     * The endpoint that returns the group listing, posted together with the member id and one of
     * the two query suffixes below.
     */
    private String postAction = "custom-groups/get-all-groups";
    private String paramsValue = "&include_system=false&include_user_group=true";
    /**
     * Used instead of paramsValue when the Lisa stream setting is on. It adds
     * include_los_group=false.
     */
    private String paramsValueForLisaStream = "&include_system=false&include_user_group=true&include_los_group=false";

    private DBAdapter db;

    public AsyncTaskFetchCustomGroups(Context context, IResponse iResponse) {
        this.context = context;
        this.setResponse(iResponse);
        this.cmlmOperation = new CmlmServerOperation();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fetchedGroups = new ArrayList<>();
        getResponse().onStarted(TAG);
        db = DBAdapter.getInstance(context);
    }

    @Override
    protected Boolean doInBackground(Object... object) {
        boolean result = false;
        try {
            String res = null;
            // Without a network connection, res stays null, so the method returns false and the
            // listener gets an empty list.
            if (Utility.getInstance().isNetworkAvailable(context)) {
                String params = "member_id=" + Utility.getInstance().getMemberId() + (QuickChatConfigurations.isLisaStreamEnabled(context)?paramsValueForLisaStream:paramsValue);
                res = cmlmOperation.getResponse(params, postAction, "POST");
                JSONObject jsonObject = new JSONObject(res);
                jsonObject = jsonObject.getJSONObject(AsyncTaskFetchContactsExtended.RESPONSE);
                // When the status is false, res is replaced by whatever Utility.getJsonString
                // returns for it. That value is still parsed below if it is non-empty.
                if (!jsonObject.getBoolean("status")) {
                    res = Utility.getJsonString(res, null, null, context);
                } else {
                    // Reconciliation parses the response separately from the display parse below,
                    // so the same JSON is parsed twice.
                    updateQuickGroupReference(res);
                }
            }

            if (res != null && res.length() > 0) {
                fetchedGroups.addAll(parseGroups(res));
                result =  true;
            }
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        getResponse().onFinished((Boolean)result, fetchedGroups, TAG);
    }

    protected List<StrongGroupListingObject> parseGroups(String response) throws JSONException {
        List<StrongGroupListingObject> strongGroupArray = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(response);
        jsonObject = jsonObject.getJSONObject(AsyncTaskFetchContactsExtended.RESPONSE);
        jsonObject = jsonObject.getJSONObject("data");
        JSONArray jsonArray = jsonObject.getJSONArray("connections");
        int limit = jsonArray.length();
        // The header and the fixed connections entry always come first. For example, 2 connections
        // and 3 user groups produce 1 + 1 + 2 + 1 + 3 = 8 items.
        StrongGroupListingObject header = new StrongGroupListingObject();
        header.setHeader(context.getString(com.ixrino.cloudmessage.R.string.label_my_connections));
        StrongGroupListingObject temp = new StrongGroupListingObject();
        temp.setGroupName(MessageApplication.getMessageApplicationContext().getResources().getString(com.ixrino.cloudmessage.R.string.label_my_connections));
        // The fixed entry represents the member's own connections, so it is marked as a connection
        // with group order 5.
        temp.setGroupOrder(5);
        temp.setConnection(true);
        strongGroupArray.add(header);
        strongGroupArray.add(temp);
        for (int i = 0; i < limit; i++) {
            JSONObject groupObject = jsonArray.getJSONObject(i);
            StrongGroupListingObject object = new StrongGroupListingObject(groupObject);
            strongGroupArray.add(object);
        }
        jsonArray = jsonObject.getJSONArray("user_groups");
        limit = jsonArray.length();
        header = new StrongGroupListingObject();
        header.setHeader(context.getString(com.ixrino.cloudmessage.R.string.label_custom_groups));
        strongGroupArray.add(header);
        for (int i = 0; i < limit; i++) {
            JSONObject groupObject = jsonArray.getJSONObject(i);
            StrongGroupListingObject object = new StrongGroupListingObject(groupObject);
            strongGroupArray.add(object);
        }
        return strongGroupArray;
    }

    private void updateQuickGroupReference(String response) {
        try {
            List<Group> groups = db.getSelectedRecipientData();

            if (response != null && response.length() > 0) {
                deleteUpdateQuickGroups(response, groups);
            }
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
    }

    private void deleteUpdateQuickGroups(String response, List<Group> allGroups) throws JSONException {
        List<StrongGroupListingObject> groups = parseGroups(response);
        // Delete quick groups from database
        for (Group group : allGroups) {
            // A stored group is deleted when the response no longer contains it or it is flagged
            // broken. Ids that are null, empty or "-1" are never deleted.
            if (!ifExists(group, groups) || group.isBroken()) {
                if (isValidCustomGroupId(group))
                    db.deleteQuickGroup(group.getGroupID());
            }
        }
        // Update quick groups reference
        for (StrongGroupListingObject group : groups) {
            // Every listed entry with a non-empty id has its stored name updated. Entries without
            // an id, such as the added headers if they lack one, are skipped.
            if (group.getGroupId() != null && group.getGroupId().length() > 0)
                db.updateQuickGroup(group.getGroupId() + "", group.getGroupName());
        }
    }

    private boolean isValidCustomGroupId(Group group) {
        // "-1" is excluded even though it is non-empty, so the -1 group is kept even when it is
        // broken.
        return isValidGroupId(group.getGroupID()) && !"-1".equals(group.getGroupID());
    }

    private boolean ifExists(Group group, List<StrongGroupListingObject> responseGroups) {
        // A group with id "-1" counts as present without checking the response.
        if (group.getGroupID() != null && "-1".equals(group.getGroupID())) {
            return true;
        }
        for (int i = 0; i < responseGroups.size(); i++) {
            // Both ids must be non-empty before comparing, so null or empty ids never match each
            // other.
            if (isValidGroupId(group.getGroupID()) && isValidGroupId(responseGroups.get(i).getGroupId())) {
                if (group.getGroupID().equals(responseGroups.get(i).getGroupId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isValidGroupId(String groupId) {
        if (groupId != null && groupId.length() > 0)
            return true;
        else
            return false;
    }
}
