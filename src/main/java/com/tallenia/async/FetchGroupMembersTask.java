/*
 * Loads the members of a set of groups and hands them to a PropagateDataListener as one set of
 * UserObj. The optional dialog is shown in onPreExecute. In doInBackground each group costs one
 * blocking Retrofit call, chosen by group type and by whether login goes through V2. onPostExecute
 * then passes the combined set to the listener's invalidateData. Only page 1 of each group is
 * requested, with the page size taken from the configuration.
 */
package com.tallenia.async;

import android.content.Context;

import com.ixrino.customasynctask.CustomAsyncTask;
import com.renleTro.common.CustomProgressDialog;
import com.renleTro.common.ProgressDialogUtility;
import com.tallenia.R;
import com.tallenia.enums.ConfigKeys;
import com.tallenia.enums.GroupType;
import com.tallenia.enums.IntentKeys;
import com.tallenia.listener.PropagateDataListener;
import com.tallenia.model.Header;
import com.tallenia.model.UserObj;
import com.tallenia.model.group.BaseGroup;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.model.member.MemberData;
import com.tallenia.model.member.v2.V2MembersResponse;
import com.tallenia.model.member.v2.V2User;
import com.tallenia.network.RestClient;
import com.tallenia.utils.DebugHelper;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QuickChatConfigurations;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * Class {@code FetchGroupMembersTask}
 * used to fetch group members on background thread
 */

public class FetchGroupMembersTask extends CustomAsyncTask<Void, Void, Set<UserObj>> {

    private Context context;
    /**
     * Supplied by the caller; when null, onPreExecute shows no dialog.
     */
    private CustomProgressDialog dialog;
    /**
     * Groups to fetch, iterated once in doInBackground.
     */
    private Set<BaseGroup> list;
    private PropagateDataListener listener;

    public FetchGroupMembersTask(Context context, Set<BaseGroup> list, PropagateDataListener listener, CustomProgressDialog dialog) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        this.dialog = dialog;
    }

    /**
     * Runs on the UI thread before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dialog != null)
            showDialog();
    }

    public void showDialog() {
        // The dialog is passed as not cancelable, and both strings are resolved from context, so
        // context must not be null here.
        ProgressDialogUtility.INSTANCE.showProgressDialog(dialog, context.getString(R.string.please_wait),
                context.getString(R.string.loading), false);
    }

    /**
     * Fetches the first page of members of every group on a background thread.
     *
     * @param voids The parameters of the task.
     * @return The members of all groups.
     * @see #onPreExecute()
     * @see #onPostExecute
     */
    @Override
    protected Set<UserObj> doInBackground(Void... voids) {
        // Each entry carries the group it came from, so a member found in two groups is kept once
        // only if UserObj equality treats the two objects as equal.
        Set<UserObj> finalMemberList = new HashSet<>();
        // One try wraps the whole loop, so an IOException on one group stops the remaining groups
        // from being fetched, and whatever was collected before it is still returned.
        try {
            for (BaseGroup group : list) {
                // Types are compared ignoring case; a group whose type matches neither the custom
                // nor the system value adds nothing.
                if (group.getTypeOfGroup().equalsIgnoreCase(GroupType.CUSTOM_GROUP.getValue())) {
                    // Custom groups are looked up by group id on the server from getCmlmServerUrl.
                    Response<MemberData> downLineMembersResponse = new RestClient(
                            QuickChatConfigurations.getCmlmServerUrl(context))
                            .getNetworkServices()
                            .getAllGroupMembersPaged(group.getGroupId(), QuickChatConfigurations.getMemberPageSizeLimitKey(context), 1)
                            .execute();
                    // An unsuccessful HTTP status is not treated as an error: that group simply
                    // contributes no members and the loop moves on.
                    if (downLineMembersResponse.isSuccessful()) {
                        List<DownlineUser> groupMemberList = downLineMembersResponse.body()
                                .getResponse()
                                .getData()
                                .getDownlineUsers();

                        for (DownlineUser user : groupMemberList) {
                            finalMemberList.add(new UserObj(user, group));
                        }
                    }
                } else if (group.getTypeOfGroup().equalsIgnoreCase(GroupType.SYSTEM_GROUP.getValue())) {
                    // System groups go to one of two back ends depending on the V2 login setting;
                    // both look the group up by name together with the stored member id, not by
                    // group id.
                    if (QuickChatConfigurations.isLoginViaV2(context)) {
                        // The V2 request carries an extra header built from the V2_AUTH key and
                        // the configured V2 auth value.
                        Response<V2MembersResponse> v2Response = new RestClient(
                                QuickChatConfigurations.getV2ServerUrl(context), new Header(ConfigKeys.V2_AUTH.value, QuickChatConfigurations.getV2Auth(context)))
                                .getNetworkServices()
                                .fetchV2SystemGroupMembers(
                                        "YOUR_V2_API_KEY", QCAppPreference.getInstance().getString(context, IntentKeys.MEMBER_ID.value),
                                        group.getGroupName(), QuickChatConfigurations.getMemberPageSizeLimitKey(context), 1
                                ).execute();
                        if (v2Response.isSuccessful()) {
                            List<V2User> groupMemberList = v2Response.body()
                                    .getD()
                                    .getV2Users();

                            for (V2User user : groupMemberList) {
                                finalMemberList.add(new UserObj(user, group));
                            }
                        }
                    } else {
                        Response<MemberData> systemResponse = new RestClient(
                                QuickChatConfigurations.getCmlmServerUrl(context))
                                .getNetworkServices()
                                .getSystemGroupMembersPaged(QCAppPreference.getInstance().getString(context, IntentKeys.MEMBER_ID.value),
                                        group.getGroupName(), QuickChatConfigurations.getMemberPageSizeLimitKey(context), 1)
                                .execute();
                        if (systemResponse.isSuccessful()) {
                            // Unlike the custom-group path, members here come from getMembers
                            // rather than getDownlineUsers.
                            List<DownlineUser> groupMemberList = systemResponse.body()
                                    .getResponse()
                                    .getData()
                                    .getMembers();

                            for (DownlineUser user : groupMemberList) {
                                finalMemberList.add(new UserObj(user, group));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // The exception is only logged, and the listener still receives the partial, possibly
            // empty, set.
            DebugHelper.printException(e);
        }
        return finalMemberList;
    }

    /**
     * <p>Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.</p>
     *
     * @param userObjSet The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     */
    @Override
    protected void onPostExecute(Set<UserObj> userObjSet) {
        super.onPostExecute(userObjSet);

        // doInBackground always returns its set, so the listener gets an empty set rather than
        // null when nothing was fetched.
        listener.invalidateData(userObjSet);
    }
}
