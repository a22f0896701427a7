/*
 * Fetches the detail of one custom group and flattens it into a single list of listing rows for
 * display, while also recording each included group, line-of-sight entry, user and exclusion in
 * the shared StrongGroup singleton. doInBackground picks an endpoint, posts the group id and hands
 * the response to parseGroups. parseGroups clears the singleton, then adds a header row and the
 * group rows, then the include_los and include_user rows, then a second header and the
 * exclude_user rows. Included entries must be registered before exclusions are processed, because
 * the exclusion step checks them. A response whose status is false yields an empty list, and the
 * error message is posted through the Handler.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.os.Handler;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.model.StrongGroupMetaInfo;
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

@SuppressWarnings("unchecked")
public class AsyncTaskFetchCustomGroupsDetail extends BaseAsyncTask {
    public static final String TAG = AsyncTaskFetchCustomGroupsDetail.class.getName();

    private Context context;
    private String groupId;
    /**
     * Chooses between the broken-group and regular group detail endpoints; the request body is the
     * same for both.
     */
    private boolean isBroken;
    private ServerOperation cmlmOperation;
    /**
     * Delivers the server's error message from parseGroups, which runs inside doInBackground, to
     * the thread that built this task.
     */
    private Handler handler;

    public AsyncTaskFetchCustomGroupsDetail(Context context, String groupId, boolean isBroken, IResponse response) {
        this.context = context;
        this.groupId = groupId;
        this.isBroken = isBroken;
        this.setResponse(response);
        this.cmlmOperation = new CmlmServerOperation();
        // The no-argument Handler binds to the Looper of the thread running this constructor, so
        // the task must be constructed on a thread that has one.
        this.handler = new Handler();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.getResponse().onStarted(TAG);
    }

    @Override
    protected List<StrongGroupListingObject> doInBackground(Object... params) {
        // Stays null when the network is unavailable, when the response is null or empty, or when
        // parsing throws; the listener must handle a null result.
        List<StrongGroupListingObject> strongGroupListingObjectList = null;

        try {
            if (Utility.getInstance().isNetworkAvailable(context)) {
                String stringBuilder = "group_id=" + groupId;
                String urlPath = "custom-groups/get-group-detail";
                String strResponse;
                if (isBroken) {
                    urlPath = "custom-groups/get-broken-group-detail";
                    strResponse = cmlmOperation.getResponse(stringBuilder, urlPath, "POST");
                } else {
                    strResponse = cmlmOperation.getResponse(stringBuilder, urlPath, "POST");
                }

                // A null or empty response skips parsing entirely, so the StrongGroup singleton is
                // not cleared in that case.
                if (strResponse != null && strResponse.length() > 0) {
                    strongGroupListingObjectList = parseGroups(strResponse);
                }
            }
        } catch (JSONException ex) {
            // A parse failure returns null, but the singleton may already hold whatever was
            // registered before the failing element.
            DebugHelper.trackException(ex);
        }

        return strongGroupListingObjectList;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The success flag is always true here; a null, empty or partial list is the only sign of
        // failure.
        this.getResponse().onFinished(true, result, TAG);
    }

    private List<StrongGroupListingObject> parseGroups(String strResponse) throws JSONException {
        // Clearing first means the singleton reflects only this response; a later fetch wipes the
        // state left by an earlier one.
        StrongGroup.getInstance().clearGroup();
        ArrayList<StrongGroupListingObject> strongGroupListingObjectList = new ArrayList<>();
        JSONObject responseObject = new JSONObject(strResponse).getJSONObject("response");
        final JSONObject jsonResponseOnject = responseObject;

        // A missing "status", "data" or any of the four arrays throws JSONException, which ends
        // the whole parse.
        if (responseObject.getBoolean("status")) {
            JSONObject jsonObject = responseObject.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("groups");
            int len = jsonArray.length();

            // A row carrying only a header marks the start of the included section; a second one
            // marks the excluded section.
            StrongGroupListingObject strongGroupListingObject = new StrongGroupListingObject();
            strongGroupListingObject.setHeader(MessageApplication.getMessageApplicationContext().getResources().getString(R.string.group_member_include));
            strongGroupListingObjectList.add(strongGroupListingObject);
            populateGroupsList(strongGroupListingObjectList, jsonArray, len, Utility.getInstance().getMemberId());

            jsonArray = jsonObject.getJSONArray("include_los");
            len = jsonArray.length();

            // For each entry the meta key is parentTop + "-" + groupId when there is a parent, and
            // groupId otherwise. Either way the key equals the original member_id, e.g. "A-B-C"
            // splits into parent "A-B" and id "C" and rejoins as "A-B-C".
            for (int i = 0; i < len; i++) {
                strongGroupListingObject = populateFrontlineGroupListing(jsonArray.getJSONObject(i));
                StrongGroup.getInstance().includeLos(new StrongGroupMetaInfo((strongGroupListingObject.getParentTop() == null ? strongGroupListingObject.getGroupId() : strongGroupListingObject.getParentTop() + "-" + strongGroupListingObject.getGroupId()), strongGroupListingObject.getGroupId() + ""));

                strongGroupListingObjectList.add(strongGroupListingObject);
            }

            jsonArray = jsonObject.getJSONArray("include_user");
            len = jsonArray.length();

            for (int i = 0; i < len; i++) {
                strongGroupListingObject = populateFrontlineGroupListing(jsonArray.getJSONObject(i));
                StrongGroup.getInstance().includeUser(new StrongGroupMetaInfo((strongGroupListingObject.getParentTop() == null ? strongGroupListingObject.getGroupId() : strongGroupListingObject.getParentTop() + "-" + strongGroupListingObject.getGroupId()), strongGroupListingObject.getGroupId() + ""));

                strongGroupListingObjectList.add(strongGroupListingObject);
            }

            // Exclusions are handled last so that excludeUsersFromLos can hide rows for ids
            // already registered as included.
            jsonArray = jsonObject.getJSONArray("exclude_user");
            len = jsonArray.length();
            strongGroupListingObject = new StrongGroupListingObject();
            strongGroupListingObject.setHeader(MessageApplication.getMessageApplicationContext().getResources().getString(R.string.group_member_exclude));
            strongGroupListingObjectList.add(strongGroupListingObject);
            excludeUsersFromLos(strongGroupListingObjectList, jsonArray, len);
        } else {
            // The error callback is posted rather than called directly, and the caller still
            // receives the empty list through onFinished.
            this.handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        getResponse().onError(TAG, jsonResponseOnject.getString("message"));
                    } catch (JSONException e) {
                        DebugHelper.trackException(e);
                    }
                }
            });
        }

        return strongGroupListingObjectList;
    }

    /**
     * Each group row is built from its JSON, and its group id is overwritten with the current
     * member id passed in rather than taken from the JSON. The row is registered in the singleton
     * under its key, used for both meta fields, and marked as not broken.
     */
    private void populateGroupsList(ArrayList<StrongGroupListingObject> strongGroupListingObjectList, JSONArray jsonArray, int len, String memberId) throws JSONException {
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            StrongGroupListingObject strongGroupListingObject = new StrongGroupListingObject(jsonObject);
            strongGroupListingObject.setGroupId(memberId);
            StrongGroup.getInstance().includeGroup(new StrongGroupMetaInfo(strongGroupListingObject.getKey() + "", strongGroupListingObject.getKey() + ""));
            strongGroupListingObject.setBroken(false);

            strongGroupListingObjectList.add(strongGroupListingObject);
        }
    }

    /**
     * Every excluded entry is registered in the singleton through excludeLos, but a row is added
     * to the list only when that entry is neither an included user nor an included line-of-sight
     * entry.
     */
    private void excludeUsersFromLos(ArrayList<StrongGroupListingObject> strongGroupListingObjectList, JSONArray jsonArray, int len) throws JSONException {
        for (int i = 0; i < len; i++) {
            StrongGroupListingObject strongGroupListingObject = populateFrontlineGroupListing(jsonArray.getJSONObject(i));
            StrongGroupMetaInfo strongGroupMetaInfo = new StrongGroupMetaInfo((strongGroupListingObject.getParentTop() == null ? strongGroupListingObject.getGroupId() : strongGroupListingObject.getParentTop() + "-" + strongGroupListingObject.getGroupId()), strongGroupListingObject.getGroupId() + "");
            if (!(StrongGroup.getInstance().isUserIncluded(strongGroupMetaInfo) || StrongGroup.getInstance().isLosIncluded(strongGroupMetaInfo))) {
                strongGroupListingObjectList.add(strongGroupListingObject);
            }

            StrongGroup.getInstance().excludeLos(strongGroupMetaInfo);
        }
    }

    /**
     * Builds a row labelled with the frontline string and splits member_id into a parent part and
     * an id part using getMemberIdIndex; top always keeps the full member_id.
     */
    private StrongGroupListingObject populateFrontlineGroupListing(JSONObject jsonObject) throws JSONException {
        StrongGroupListingObject strongGroupListingObject = new StrongGroupListingObject(jsonObject);
        strongGroupListingObject.setGroupName(context.getResources().getString(R.string.label_my_frontline));

        String memberId = jsonObject.getString("member_id");
        int index = getMemberIdIndex(memberId);
        // An index of 0 (a leading dash) or -1 (no dash) is treated as having no parent, so the
        // whole member_id becomes the group id.
        if (index > 0) {
            strongGroupListingObject.setGroupId(memberId.substring(index + 1));
            strongGroupListingObject.setParentTop(memberId.substring(0, index));
            strongGroupListingObject.setTop(memberId);
        } else {
            strongGroupListingObject.setGroupId(memberId);
            strongGroupListingObject.setTop(memberId);
            strongGroupListingObject.setParentTop(null);
        }

        return strongGroupListingObject;
    }

    // For ids ending in "-S"/"-s" the split point is the dash before that suffix
    private int getMemberIdIndex(String memberId) {
        // Examples: "A-B-C" gives 3, splitting into parent "A-B" and id "C". "A-B-S" gives 1,
        // splitting into "A" and "B-S". "B-S" gives -1, so it is not split.
        return (!memberId.endsWith("-S") && !memberId.endsWith("-s") ? memberId.lastIndexOf('-') : memberId.lastIndexOf('-', memberId.lastIndexOf('-') - 1));
    }
}
