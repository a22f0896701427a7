package com.ixrino.cloudmessage.async;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.interfaces.IResponseGroupMembers;
import com.ixrino.cloudmessage.model.Contact;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for providing all users corresponding to a particular system group
 * created on the cloud/reporting server.
 * Provides with the facility for getting paged data by selecting a constant number of users
 * at a time and concatenating all of the users data for that particular group.
 * </br>For dynamic groups, this fetches the users from the reporting server.
 */
public class AsyncTaskFetchContactsExtended extends BaseAsyncTask {

    /**
     * Top-level JSON key that other tasks in this package also read through this constant.
     */
    public static final String RESPONSE = "response";
    /**
     * Only the dynamic-group offset and getPageSize() use this value. The cloud requests here send
     * "page_size=100" as a literal, so changing the constant leaves those requests unchanged.
     */
    private static final int PAGE_SIZE = 100;
    private static final String TAG = AsyncTaskFetchContactsExtended.class.getName();
    private String groupName;
    private int pageNumber;
    /**
     * Only parseDynamicGroupsFromReportingServer sets this. For any other path it stays 0.
     */
    private int dynamicGroupTotalMembersCount;
    private String groupId;
    private boolean isCustomGroup;
    /**
     * Must be an Activity when a custom-group or connections reply has a false status, because
     * showResponseMessage casts it to run the toast.
     */
    private Context context;
    private List<Contact> contacts;
    private NetworkOperations networkOperations;
    private ServerOperation cmlmOperation;
    private boolean isDynamicGroup;

    /**
     * Constructor for {@link com.ixrino.cloudmessage.async.AsyncTaskFetchContactsExtended} Class.
     *
     * @param groupName The group name for which users data is to be fetched.
     * @param groupId The group id corresponding to the provided group name.
     * @param isCustomGroup A boolean flag to identify if group is a custom group or not.
     * @param isDynamicGroup A boolean flag to identify whether group is dynamic or not.
     * @param context The context for making the remote call.
     * @param pageNumber The page number of data to retrieve.
     * @param iResponse The {@link IResponse} interface to notify starting and finishing
     * stages of background process.
     */
    public AsyncTaskFetchContactsExtended(String groupName, String groupId, boolean isCustomGroup,
                                          boolean isDynamicGroup, Context context, Integer pageNumber,
                                          IResponse iResponse) {

        this.setGroupName(groupName);
        this.setGroupId(groupId);
        this.setIsCustomGroup(isCustomGroup);
        // There is no setter, so the dynamic flag is fixed for the life of the task.
        this.isDynamicGroup = isDynamicGroup;
        this.setContext(context);
        this.setPageNumber(pageNumber);
        this.setResponse(iResponse);
        this.setNetworkOperations(new NetworkOperations(context));
        this.setCmlmOperation(new CmlmServerOperation());
    }

    @Override
    protected void onPreExecute() {
        // Contacts are recreated before every run, so doInBackground always appends to an empty
        // list.
        this.setContacts(new ArrayList<>());
        getResponse().onStarted(TAG);
    }

    @Override
    protected Boolean doInBackground(Object... object) {
        // A false server status in parseCustomGroups still leaves this true with no contacts. Only
        // a JSONException makes it false.
        Boolean result = true;
        try {
            if (!this.isCustomGroup()) {
                handleNonCustomGroups();
            } else {
                String params;
                Boolean loginViaV2 = FunctionalityReader.getInstance().getConstantBooleanValue("LOGIN_VIA_V2");
                // With LOGIN_VIA_V2 the path becomes
                // "custom-groups/ltd/get-all-group-members-paged"; otherwise the "ltd/" segment is
                // left out.
                String url = "custom-groups/" + (loginViaV2 ? "ltd/" : "") + "get-all-group-members-paged";
                params = "group_id=" + this.getGroupId() + "&page_size=100&page_number=" + this.getPageNumber();
                String response = this.getCmlmOperation().getResponse(params, url, "");
                List<Contact> userList = parseCustomGroups(response);
                if(userList != null) {
                    this.getContacts().addAll(userList);
                }
            }
        } catch (JSONException e) {
            DebugHelper.trackException(e);
            result = false;
        }
        return result;
    }

    /**
     * The branches are checked in order: the My Connections label first, then the dynamic flag,
     * then the V2 or CMLM system group. A group named like the label is therefore never treated as
     * dynamic.
     */
    private void handleNonCustomGroups() throws JSONException {
        // The group name is compared, ignoring case, with the localized label, so the match
        // depends on the label resource for the current locale.
        if (MessageApplication.getMessageApplicationContext().getResources().getString(com.ixrino.cloudmessage.R.string.label_my_connections).equalsIgnoreCase(this.getGroupName())) {
            String loginParams;
            Boolean loginViaV2 = FunctionalityReader.getInstance().getConstantBooleanValue("LOGIN_VIA_V2");
            String url = "connections/" + (loginViaV2 ? "ltd/" : "") + "get-member-connections";
            loginParams = "member_id=" + Utility.getInstance().getMemberId()
                    + "&page_size=100"
                    + "&page_no=" + this.getPageNumber();

            String response = this.getCmlmOperation().getResponse(loginParams, url, "POST");

            this.getContacts().addAll(this.parseConnectionsContacts(response));
        } else if (this.isDynamicGroup) {
            // The reporting server takes an offset, not a page number. Pages start at 1, so page 3
            // with size 100 gives offset 200.
            String result = networkOperations.fetchDynamicGroupContacts(groupId, PAGE_SIZE, (pageNumber-1) * PAGE_SIZE);
            this.getContacts().addAll(this.parseDynamicGroupsFromReportingServer(result));
        } else {
            if (FunctionalityReader.getInstance().getConstantBooleanValue("LOGIN_VIA_V2")) {
                // The V2 call gets the page number and no page size, unlike the offset used for
                // dynamic groups.
                String result = networkOperations.fetchGroupContacts(context, groupName, pageNumber);
                this.getContacts().addAll(this.parseSystemGroupsFromV2(result));
            } else {
                String memberId = Utility.getInstance().getMemberId();
                // These locals shadow the fields and hold the same values.
                int pageNumber = this.getPageNumber();
                String groupName = this.getGroupName();
                String params = "member_id=" + memberId + "&page_number=" + pageNumber
                        + "&page_size=100&group_name=" + Uri.encode(groupName);

                String url = "custom-groups/get-system-groups-paged-members";
                String response = this.getCmlmOperation().getResponse(params, url, "POST");
                this.getContacts().addAll(this.parseSystemGroupsFromCmlm(response));
            }
        }
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        // For dynamic groups the listener must implement IResponseGroupMembers, or the cast throws
        // ClassCastException. The total is also sent so the caller can work out how many pages
        // remain.
        if (isDynamicGroup) {
            ((IResponseGroupMembers) getResponse()).onFinished((boolean) object, dynamicGroupTotalMembersCount, contacts, TAG);
        } else {
            getResponse().onFinished((boolean) object, contacts, TAG);
        }
    }

    /**
     * Parses the response fetched from the CMLM cloud and
     * converts it into a list of {@link com.ixrino.cloudmessage.model.Contact} object.
     *
     * @param response The JSON String fetched from the CMLM cloud.
     * @return A List of {@link com.ixrino.cloudmessage.model.Contact}.
     * @throws JSONException If the response can't be parsed.
     */
    protected List<Contact> parseSystemGroupsFromCmlm(String response) throws JSONException {
        // The field keys come from FunctionalityReader constants, and USER_ID fills both id
        // arguments. One member missing a key throws and discards the whole page.
        List<Contact> members = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(response);
        jsonObject = jsonObject.getJSONObject(RESPONSE);
        jsonObject = jsonObject.getJSONObject("data");
        JSONArray jsonArray = jsonObject.getJSONArray("members");
        int limit = jsonArray.length();
        for (int i = 0; i < limit; i++) {
            jsonObject = jsonArray.getJSONObject(i);
            Contact contact = new Contact(jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME")), jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME")), jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("USER_ID")),
                    jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("USER_ID")));
            members.add(contact);
        }
        return members;
    }

    /**
     * Parses the response fetched from the V2 cloud and converts it into a
     * list of {@link Contact} object.
     *
     * @param response The JSON String fetched from the V2 cloud.
     * @return A List of {@link Contact}.
     * @throws JSONException If the response can't be parsed.
     */
    protected List<Contact> parseSystemGroupsFromV2(String response) throws JSONException {
        // Reads the "d" object and its "returnValue" array. The two ids come from
        // USER_ID_SECONDARY and SIMPLE_USER_ID.
        List<Contact> members = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(response);
        jsonObject = jsonObject.getJSONObject("d");
        JSONArray jsonArray = jsonObject.getJSONArray("returnValue");
        int limit = jsonArray.length();
        for (int i = 0; i < limit; i++) {
            jsonObject = jsonArray.getJSONObject(i);
            Contact contact = new Contact(jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME")),
                    jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME")),
                    jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("USER_ID_SECONDARY")),
                    jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("SIMPLE_USER_ID")));
            members.add(contact);
        }
        return members;
    }

    /**
     * Parses the response fetched from the Reporting cloud and converts it into a
     * list of {@link Contact} object.
     *
     * @param response The JSON String fetched from the Reporting cloud.
     * @return A List of {@link Contact}.
     * @throws JSONException If the response can't be parsed.
     */
    protected List<Contact> parseDynamicGroupsFromReportingServer(String response) throws JSONException {
        List<Contact> members = new ArrayList<>();

        // optInt gives 0 when "total" is missing. The count is stored before the results are
        // parsed, so it is still reported if "results" fails to parse.
        dynamicGroupTotalMembersCount = new JSONObject(response).optInt("total");
        JSONArray jsonArray = new JSONObject(response).getJSONArray("results");
        int limit = jsonArray.length();
        for (int i = 0; i < limit; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Contact contact = new Contact(
                    jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME")),
                    jsonObject.getString(FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME")),
                    jsonObject.getString("memberId"),
                    jsonObject.getString("memberId"));
            members.add(contact);
        }
        return members;
    }

    /**
     * Parses the response into a list of {@link Contact}.
     * If the response status is false, shows the response message as a toast on the UI thread.
     *
     * @param response The JSON String acquired.
     * @return A List of {@link Contact}.
     * @throws JSONException If the response can't be parsed.
     */
    protected List<Contact> parseCustomGroups(String response) throws JSONException {
        ArrayList<Contact> members = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getJSONObject(RESPONSE).getBoolean("status")) {
            // Custom-group members are in response.data.downline_users, one level deeper than the
            // connections array.
            JSONArray jsonArray = jsonObject.getJSONObject(RESPONSE).getJSONObject("data").getJSONArray("downline_users");
            return getContacts(members, jsonArray);
        } else {
            return showResponseMessage(jsonObject);
        }
    }

    /**
     * Appends to the given list and returns that same list. Each contact's second id is an empty
     * string because these replies carry only USER_ID_SECONDARY.
     */
    private List<Contact> getContacts(ArrayList<Contact> members, JSONArray jsonArray) throws JSONException {
        int limit = jsonArray.length();
        for (int i = 0; i < limit; i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            Contact contact = new Contact(object.getString(FunctionalityReader.getInstance().getConstantStringValue("FIRST_NAME")), object.getString(FunctionalityReader.getInstance().getConstantStringValue("LAST_NAME")), object.getString(FunctionalityReader.getInstance().getConstantStringValue("USER_ID_SECONDARY")), "");
            members.add(contact);
        }
        return members;
    }

    /**
     * The toast runs later on the UI thread. The method returns an empty list right away, so the
     * caller adds nothing for this page.
     */
    private List<Contact> showResponseMessage(final JSONObject jsonResponse) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Utility.getInstance().showToast(context, jsonResponse.getJSONObject(RESPONSE).getString("message"));
                } catch (JSONException e) {
                    DebugHelper.trackException(e);
                }
            }
        });
        return new ArrayList<>();
    }

    private List<Contact> parseConnectionsContacts(String response) throws JSONException {
        ArrayList<Contact> members = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getJSONObject(RESPONSE).getBoolean("status")) {
            // Connections come as an array directly under response.data, not inside a nested
            // object.
            JSONArray jsonArray = jsonObject.getJSONObject(RESPONSE).getJSONArray("data");
            return getContacts(members, jsonArray);
        } else {
            return showResponseMessage(jsonObject);
        }
    }

    /**
     * Getter to retrieve group name.
     *
     * @return The group name.
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Setter to set group name.
     *
     * @param groupName The group name to set.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Getter to retrieve group id.
     *
     * @return The group id.
     */
    public String getGroupId() {
        return groupId;
    }

    /**
     * Setter to set group id.
     *
     * @param groupId The group id to set.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Checks with flag if current selected group is a custom group.
     *
     * @return True if group is a custom group, False otherwise.
     */
    public boolean isCustomGroup() {
        return isCustomGroup;
    }

    /**
     * Setter to set custom group flag.
     *
     * @param isCustomGroup The flag corresponding to whether the group is a custom group.
     */
    public void setIsCustomGroup(boolean isCustomGroup) {
        this.isCustomGroup = isCustomGroup;
    }

    /**
     * Getter to retrieve the context.
     *
     * @return The current context.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Setter to set the context.
     *
     * @param context The context to set.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Getter to retrieve corresponding {@link Contact}s.
     *
     * @return List of {@link com.ixrino.cloudmessage.model.Contact}.
     */
    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * Setter to set corresponding {@link Contact}s.
     *
     * @param contacts The {@link Contact}s corresponding to the group selected.
     */
    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Getter to retrieve the page number of contacts to be retrieved.
     *
     * @return The page number of contacts.
     */
    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Setter to set the page number of contacts to be retrieved.
     *
     * @param pageNumber The page number of contacts.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Getter to retrieve the network operations to make remote call.
     *
     * @return The network operations object.
     */
    public NetworkOperations getNetworkOperations() {
        return networkOperations;
    }

    /**
     * Setter to set the network operations to make remote call.
     *
     * @param networkOperations The network operations object.
     */
    public void setNetworkOperations(NetworkOperations networkOperations) {
        this.networkOperations = networkOperations;
    }

    /**
     * Getter to retrieve the CMLM response handling object.
     *
     * @return The server operations object.
     */
    public ServerOperation getCmlmOperation() {
        return cmlmOperation;
    }

    /**
     * Setter to set the CMLM response handling object.
     *
     * @param cmlmOperation The server operations object.
     */
    public void setCmlmOperation(ServerOperation cmlmOperation) {
        this.cmlmOperation = cmlmOperation;
    }

    /**
     * Getter to retrieve the page size of contacts to be retrieved.
     *
     * @return The page size of contacts.
     */
    public static int getPageSize() {
        return PAGE_SIZE;
    }
}
