package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.net.Uri;

import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.listener.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for providing all users corresponding to a particular system group
 * created on the cloud.
 * Provides with the facility for getting paged data by selecting a constant number of users
 * at a time and concatenating all of the users data for that particular group.
 * </br>For custom groups, this uses a different API call to the cloud.
 */
public class AsyncTaskFetchContacts extends AsyncTaskFetchContactsExtended {

    /**
     * Constructor for {@link com.ixrino.cloudmessage.async.AsyncTaskFetchContacts} Class.
     *
     * @param groupName The group name for which users data is to be fetched.
     * @param groupId The group id corresponding to the provided group name.
     * @param isCustomGroup A boolean flag to identify if group is a custom group or not.
     * @param context The context for making the remote call.
     * @param pageNumber The page number of data to retrieve.
     * @param iResponse The {@link IResponse} interface to notify starting and finishing
     * stages of background process.
     */
    public AsyncTaskFetchContacts(String groupName, String groupId, Boolean isCustomGroup,
                                  Context context, Integer pageNumber, IResponse iResponse) {

        // The dynamic-group flag is fixed to false, so onPostExecute always uses the plain
        // onFinished callback. A null isCustomGroup or pageNumber throws while unboxing.
        super(groupName, groupId, isCustomGroup, false, context, pageNumber, iResponse);
    }

    @Override
    protected Boolean doInBackground(Object... object) {
        Boolean result = true;
        try {
            // Replaces the operation that the parent constructor created, so every run uses a new
            // CmlmServerOperation.
            this.setCmlmOperation(new CmlmServerOperation());
            if (!this.isCustomGroup()) {
                String memberId = Utility.getInstance().getMemberId();
                int pageNumber = this.getPageNumber();
                int pageSize = this.getPageSize();
                String groupName = this.getGroupName();
                String params = "member_id=" + memberId + "&page_number=" + pageNumber
                        + "&page_size=" + pageSize
                        + "&group_name=" + Uri.encode(groupName);

                // Both endpoints go through parseSystemGroupsFromCmlm, so they must both return
                // the response.data.members shape.
                String url = FunctionalityReader.getInstance().getConstantBooleanValue("CONTACTS_EXTENDED") ?
                        "custom-groups/get-system-groups-paged-members" : "messaging-service/get-all-paged-member-of-group";
                String response = this.getCmlmOperation().getResponse(params, url, "POST");
                this.getContacts().addAll(this.parseSystemGroupsFromCmlm(response));

            } else {
                String groupId = this.getGroupId();
                int page = this.getPageNumber();
                String params = "group_id=" + groupId + "&page_size=100&page_number=" + page;
                // Custom groups here use a page size of 100 written directly in the string, not
                // getPageSize(), and the method argument is an empty string.
                String result1 = this.getCmlmOperation().getResponse(params, "messaging-service/get-dynamic-group-members", "");
                JSONObject jsonObject = new JSONObject(result1);
                // Status is checked here and again inside parseCustomGroups. A false status
                // returns false without the toast that parseCustomGroups would show.
                if (jsonObject.getJSONObject(RESPONSE).getBoolean("status")) {
                    this.getContacts().addAll(this.parseCustomGroups(result1));
                } else {
                    result = false;
                }
            }
        } catch (JSONException e) {
            DebugHelper.trackException(e);
            // A parse failure returns false. Contacts from this page are not added, because addAll
            // only runs after parsing succeeds.
            result = false;
        }
        return result;
    }
}
