/*
 * Builds the quick-group list from the server's system groups for the current member. The list
 * starts with a default-connections header group. Only system groups with a positive member count
 * are kept. Each kept group name gets a selection count of zero unless one is already recorded.
 * Parsing fills the inherited groups list and selection-count map, and doInBackground reports
 * success only when no JSONException occurred.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This async task class is used to fetch quick groups from the server.
 * </p>
 *
 */
@SuppressWarnings("unchecked")
public class AsyncTaskFetchQuickGroups extends AsyncTaskFetchQuickGroupsExtended {


    public AsyncTaskFetchQuickGroups(Context context, IResponse responseListener, Map<String, Integer> groupMemberCount, List<Group> groups) {
        super(context, responseListener, groupMemberCount, groups);
    }


    @Override
    protected Boolean doInBackground(Object... params) {
        // Becomes false only on a JSONException; the listener reads this flag rather than a list.
        Boolean result = true;
        try {
            // The parameter name is read from the functionality configuration key USER_ID, and its
            // value is the current member id.
            StringBuilder strbuilder = new StringBuilder(FunctionalityReader.getInstance().getConstantStringValue(
                    "USER_ID")).append("=")
                    .append(Utility.getInstance().getMemberId());

            // Fetching system groups
            List<Group> allSystemGroup = parseGroups(this.getCmlmOperation().getResponse(
                    strbuilder.toString(), "messaging-service/get-all-system-groups", "POST"), null, false);

            // The default-connections group is added before the system groups so that it comes
            // first among them in the list.
            Group group = new Group(getContext().getString(R.string.label_default_connection_groups));
            this.getGroups().add(group);

            // Skips any system group the groups list already contains, so running the task again
            // does not duplicate entries.
            for (Group g : allSystemGroup) {
                if (!this.getGroups().contains(g)) {
                    this.getGroups().add(g);
                }
            }
        } catch (JSONException ex) {
            DebugHelper.trackException(ex);
            result = false;
        }

        return result;
    }

    @Override
    protected List<Group> parseGroups(String jsonResponse, String selectedGroup, boolean isSmartGroup) throws JSONException {
        List<Group> extractedGroups = new ArrayList<>();
        JSONObject responseObj = new JSONObject(jsonResponse).getJSONObject("response");
        JSONArray groups = responseObj.getJSONArray("data");

        int len = groups.length();
        for (int i = 0; i < len; i++) {
            JSONObject data = groups.getJSONObject(i);
            // A missing member_count defaults to 0, and groups with 0 or fewer members are dropped
            // entirely.
            int groupCount = data.optInt("member_count", 0);
            if (groupCount > 0) {
                Group group = new Group(data.getString("group_name"), groupCount, isSmartGroup);
                // An existing selected count is kept; only names not yet in the map start at 0.
                if (!this.getGroupsSelectedCounts().containsKey(data.getString("group_name"))) {
                    this.getGroupsSelectedCounts().put(data.getString("group_name"), 0);
                }

                extractedGroups.add(group);
            }
        }

        return extractedGroups;
    }

}
