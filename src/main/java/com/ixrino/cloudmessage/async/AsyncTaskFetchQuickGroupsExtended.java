/*
 * Builds the sectioned group list for a group picker in the background and hands it back to the
 * listener together with the caller's selection state. One POST returns custom groups, system
 * groups and connections. Feature flags decide which of those sections are read, and whether
 * system and dynamic groups come from NetworkOperations instead. Each section is parsed into Group
 * objects and appended after a header entry where the section has one, and new names get a zero
 * count in groupsSelectedCounts. The caller's selectedGroups list is then pruned in place, and
 * onPostExecute reports groups, selectedGroups and the counts in three onFinished calls.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskFetchQuickGroupsExtended extends BaseAsyncTask {

    private static final String TAG = AsyncTaskFetchQuickGroupsExtended.class.getName();
    /**
     * Tags passed as the last onFinished argument, so the listener can tell which of the three
     * results it is receiving.
     */
    public static final String TAG_GROUPS = "groups";
    public static final String TAG_SELECTED_GROUPS = "selectedGroups";
    public static final String TAG_GROUP_SELECTED_COUNT = "groupsSelectedCounts";
    private Context context;
    /**
     * Server operation used for the combined get-all-groups POST; replacing it through the setter
     * before execution changes where that request goes.
     */
    private ServerOperation cmlmOperation;
    private NetworkOperations networkOperation;
    /**
     * Fetched groups together with their section headers
     */
    private List<BaseModel> groups;
    /**
     * Save selected groups to List
     */
    private List<Group> selectedGroups;
    /**
     * Save number of members selected in each group
     */
    private Map<String, Integer> groupsSelectedCounts;
    /**
     * JSON key of a group's name; the same string becomes the key in groupsSelectedCounts.
     */
    public static final String GROUP_NAME = "groupName";

    /**
     * The counts map and the selected list are stored as given, not copied, so the pruning and
     * zero-count entries added later show up through the caller's own references.
     */
    public AsyncTaskFetchQuickGroupsExtended(Context context, IResponse iResponse, Map<String, Integer> groupsSelectedCounts, List<Group> selectedGroups) {
        this.context = context;
        setResponse(iResponse);
        cmlmOperation = new CmlmServerOperation();
        networkOperation = new NetworkOperations(this.context);
        this.groupsSelectedCounts = groupsSelectedCounts;
        this.selectedGroups = selectedGroups;
        // A null map is replaced so the parsers can call containsKey and put without checks; in
        // that case the caller only sees the counts through onFinished or the getter.
        if (this.groupsSelectedCounts == null) {
            this.groupsSelectedCounts = new HashMap<String, Integer>();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The list is created here for each run, so it starts empty on every execution and
        // getGroups returns null before onPreExecute runs.
        groups = new ArrayList<>();
        getResponse().onStarted(TAG);
    }

    @Override
    protected Boolean doInBackground(Object... params1) {
        boolean b;
        try {
            // Both include flags follow CUSTOM_GROUPS; for example, with that flag false the query
            // ends in include_user_group=false&include_connections=false, and the custom and
            // connection sections below are also skipped.
            String params = "member_id=" + Utility.getInstance().getMemberId()
                    + "&include_system=true"
                    + "&include_user_group=" + FunctionalityReader.getInstance().getConstantBooleanValue("CUSTOM_GROUPS")
                    + "&include_connections=" + FunctionalityReader.getInstance().getConstantBooleanValue("CUSTOM_GROUPS");
            // LOS groups are excluded only when the stream flag is on and the all-LOS flag is off;
            // otherwise the parameter is omitted.
            if (FunctionalityReader.getInstance().getConstantBooleanValue("IS_LISA_STREAM_ENABLED") && !FunctionalityReader.getInstance().getConstantBooleanValue("IS_ALL_LOS_CUSTOM_GROUP_ENABLED")) {
                params = params + "&include_los_group=false";
            }
            String action = "custom-groups/ltd/get-all-groups";
            // This one response is reused by up to three parsers: custom groups, system groups
            // when not on V2, and connections.
            String responseStr = cmlmOperation.getResponse(params, action, "POST");
            // Call order sets the display order: custom groups, then system (and dynamic) groups,
            // then connections. Because appendToList skips entries already present, a group equal
            // to an earlier one appears only in the first section that lists it.
            if (FunctionalityReader.getInstance().getConstantBooleanValue("CUSTOM_GROUPS")) {
                appendCustomGroups(responseStr);
            }
            // With V2 login, system groups come from fetchAllGroups and dynamic groups optionally
            // from fetchDynamicGroups; otherwise they are read from system_groups in the combined
            // response.
            if (FunctionalityReader.getInstance().getConstantBooleanValue("LOGIN_VIA_V2")) {
                appendSystemGroups(networkOperation.fetchAllGroups(context));
                if (FunctionalityReader.getInstance().getConstantBooleanValue("SUPPORT_DYNAMIC_GROUPS")) {
                    appendDynamicGroup(networkOperation.fetchDynamicGroups());
                }

            } else {
                appendSystemGroupsFromCmlm(responseStr);
            }
            /**
             * Append the member's connections
             */
            if (FunctionalityReader.getInstance().getConstantBooleanValue("CUSTOM_GROUPS")) {
                // Runs after the system sections so connections come last; the pruning step that
                // follows needs every section already in the list.
                appendConnections(responseStr);
            }
            /**
             * Remove selected groups that are no longer listed
             */
            updateSelectedGroups();
            b = true;
        } catch (JSONException e) {
            b = false;
            DebugHelper.trackException(e);
        } catch (IOException e) {
            b = false;
            DebugHelper.trackException(e);
        }
        return b;
    }

    /**
     * Null or empty responses add nothing, and a JSON error here is tracked and swallowed rather
     * than failing the task. Dynamic groups get no header of their own and follow the system
     * groups.
     */
    private void appendDynamicGroup(String dynamicGroupResponse) {
        if (null != dynamicGroupResponse && !dynamicGroupResponse.isEmpty())
            try {
                List<Group> dynamicGroups = parseDynamicGroups(dynamicGroupResponse);
                appendToList(dynamicGroups);
            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
    }

    /**
     * The system header is added even when no groups of type System are parsed, so the section can
     * appear with no entries.
     */
    private String appendSystemGroups(String response) throws JSONException, IOException {
        Group systemGroup = new Group(context.getString(R.string.label_system_groups));
        groups.add(systemGroup);
        appendToList(parseV2Groups(response, "System"));
        return response;
    }

    /**
     * Same header rule as the V2 path, but the groups come from the system_groups array of the
     * combined response.
     */
    private void appendSystemGroupsFromCmlm(String response) throws JSONException {
        Group systemGroup = new Group(context.getString(R.string.label_system_groups));
        groups.add(systemGroup);
        appendToList(parseGroups(response, "system_groups", false));
    }

    private void appendConnections(String response) throws JSONException {
        List<Group> group = parseGroups(response, "connections", false);
        // The connections header is added only when there is at least one connection, and it is
        // flagged as not custom.
        if (!group.isEmpty()) {
            Group connectionGroup = new Group(context.getString(R.string.label_my_connections),
                    "", "", "", "", "",
                    "", 0, false, false);
            groups.add(connectionGroup);
        }
        appendToList(group);
    }

    private void appendCustomGroups(String responseStr) throws JSONException {
        List<Group> group = parseGroups(responseStr, "user_groups", true);
        // This header is flagged custom (ninth argument true), unlike the connections header.
        if (!group.isEmpty()) {
            Group customGroupHeader = new Group(context.getString(R.string.label_custom_groups),
                    "", "", "", "", "",
                    "", 0, true, false);
            groups.add(customGroupHeader);
        }
        appendToList(group);
    }

    /**
     * Skips groups already in the list (by equals), so duplicates across sections are dropped; a
     * newly added broken group is also removed from selectedGroups so it cannot stay selected.
     */
    private void appendToList(List<Group> group) {
        for (Group group_sys : group) {
            if (!groups.contains(group_sys)) {
                groups.add(group_sys);
                if (group_sys.isBroken())
                    selectedGroups.remove(group_sys);
            }
        }
    }

    @Override
    protected void onPostExecute(Object status) {
        super.onPostExecute(status);
        // All three callbacks carry the same status; groups may hold only some sections when it is
        // false.
        getResponse().onFinished((Boolean) status, groups, TAG_GROUPS);
        getResponse().onFinished((Boolean) status, selectedGroups, TAG_SELECTED_GROUPS);
        getResponse().onFinished((Boolean) status, groupsSelectedCounts, TAG_GROUP_SELECTED_COUNT);
    }



    /**
     * Drops every selected group that is not in the fetched list. For example, selected [A, B]
     * against fetched [header, A, C] leaves selected as [A].
     */
    private void updateSelectedGroups() {
        if (groups != null && selectedGroups != null) {
            // Iterate over a copy so entries can be removed from the original list
            for(BaseModel selectedModel : new ArrayList<>(selectedGroups)){
                if(!groups.contains(selectedModel)){
                    selectedGroups.remove(selectedModel);
                }
            }
        }
    }

    /**
     * Parse group from json response
     *
     * @param responseStr        group response
     * @param groupType          type of the groups to keep
     * @return list of groups
     * @throws JSONException
     */
    protected List<Group> parseV2Groups(String responseStr, String groupType) throws JSONException {
        // Reads the d.returnValue array, where groupSize arrives as a string and is parsed to int.
        // Non-empty groups register a zero count whatever their type, but only those whose
        // groupType equals the requested type (case-sensitive) are returned. For example, a group
        // with groupSize "0" is skipped entirely and gets no count entry.
        List<Group> groupList = new ArrayList<>();
        JSONObject groupsResObject = new JSONObject(responseStr).getJSONObject("d");
        JSONArray groupsArray = groupsResObject.getJSONArray("returnValue");
        int groupsCount = groupsArray.length();
        for (int i = 0; i < groupsCount; i++) {
            JSONObject groupObject = groupsArray.getJSONObject(i);
            int count = Integer.parseInt(groupObject.getString("groupSize"));

            /**
             * Skip empty groups
             */
            if (count > 0) {
                Group group = new Group(groupObject.getString(GROUP_NAME), count, false);
                if (!groupsSelectedCounts.containsKey(groupObject.getString(GROUP_NAME))) {
                    groupsSelectedCounts.put(groupObject.getString(GROUP_NAME), 0);
                }
                if(groupObject.getString("groupType").equals(groupType)) {
                    groupList.add(group);
                }
            }
        }
        return groupList;
    }
    /**
     * Parse Dynamic group from json response
     *
     * @param responseStr        group response
     * @return list of groups
     * @throws JSONException
     */
    protected List<Group> parseDynamicGroups(String responseStr) throws JSONException {
        // Expects a top-level JSON array of objects with name and id. Unlike the other parsers it
        // applies no size or visibility filter, and each name gets a zero count if missing.
        List<Group> groupList = new ArrayList<>();
        JSONArray groupsArray = new JSONArray(responseStr);
        int groupsCount = groupsArray.length();
        for (int i = 0; i < groupsCount; i++) {
            JSONObject groupObject = groupsArray.getJSONObject(i);
            String name = groupObject.getString("name");
            String id = groupObject.getString("id");
            Group group = new Group(name, id);
            if (!groupsSelectedCounts.containsKey(name)) {
                groupsSelectedCounts.put(name, 0);
            }
            groupList.add(group);
        }
        return groupList;
    }
    /**
     * Parse group from json response
     *
     * @param responseStr        group response
     * @param jsonMainObjectName main object name
     * @param isCustomGroup      boolean
     * @return list of groups
     * @throws JSONException
     */
    protected List<Group> parseGroups(String responseStr, String jsonMainObjectName, boolean isCustomGroup) throws JSONException {
        // Reads response.data.<jsonMainObjectName>; when response.status is false it returns an
        // empty list without reporting an error.
        List<Group> groupList = new ArrayList<>();
        JSONObject responseObject = new JSONObject(responseStr);
        JSONObject groupsResObject = responseObject.getJSONObject("response");
        if (groupsResObject.getBoolean("status")) {
            JSONObject groupsDataObject = groupsResObject.getJSONObject("data");
            JSONArray groupsArray = groupsDataObject.getJSONArray(jsonMainObjectName);
            int groupsCount = groupsArray.length();
            for (int i = 0; i < groupsCount; i++) {
                JSONObject groupObject = groupsArray.getJSONObject(i);

                // Groups without group_id get "-1".
                String groupId = groupObject.optString("group_id", "-1");// group id

                String groupName = groupObject.getString("groupName");

                String groupOrder = groupObject.getString("group_order");

                int groupSize = groupObject.getInt("groupSize");

                // A missing is_broken counts as not broken.
                boolean isBroken = groupObject.optBoolean("is_broken", false);

                Group group = new Group(null, groupId, groupName, "", "", "", groupOrder, groupSize, isCustomGroup, isBroken);
                // Count entries are registered before the visibility filter, so hidden groups
                // still get a zero count.
                if (!groupsSelectedCounts.containsKey(groupObject.getString(GROUP_NAME))) {
                    groupsSelectedCounts.put(groupObject.getString(GROUP_NAME), 0);
                }
                // A group is kept if it is custom, if HIDE_LOS is off, or if its name is not found
                // in the HIDE_GROUPS string. That check is a substring match, so a name appearing
                // anywhere inside that value is hidden.
                if (isCustomGroup || !FunctionalityReader.getInstance().getConstantBooleanValue("HIDE_LOS")  || !FunctionalityReader.getInstance().getConstantStringValue("HIDE_GROUPS").contains(group.getName())) {
                    groupList.add(group);
                }
            }
        }

        return groupList;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ServerOperation getCmlmOperation() {
        return cmlmOperation;
    }

    public void setCmlmOperation(ServerOperation cmlmOperation) {
        this.cmlmOperation = cmlmOperation;
    }

    public NetworkOperations getNetworkOperation() {
        return networkOperation;
    }

    public void setNetworkOperation(NetworkOperations networkOperation) {
        this.networkOperation = networkOperation;
    }

    public List<BaseModel> getGroups() {
        return groups;
    }

    public void setGroups(List<BaseModel> groups) {
        this.groups = groups;
    }

    public List<Group> getSelectedGroups() {
        return selectedGroups;
    }

    public void setSelectedGroups(List<Group> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    public Map<String, Integer> getGroupsSelectedCounts() {
        return groupsSelectedCounts;
    }

    public void setGroupsSelectedCounts(Map<String, Integer> groupsSelectedCounts) {
        this.groupsSelectedCounts = groupsSelectedCounts;
    }
}
