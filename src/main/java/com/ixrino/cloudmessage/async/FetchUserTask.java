/*
 * Logs in with the member id and password through the V2 login call on a background thread, behind
 * a blocking wait dialog. A rejected login keeps the first server message. An accepted one gives
 * one or more accounts, and each account lacking a secondary id gets the typed member id. With one
 * account, AddUserTask starts directly. With several, AccountDialog lets the user pick one first.
 * Failures end in a toast: no network, then the server message, then a generic error.
 */
package com.ixrino.cloudmessage.async;

import android.view.LayoutInflater;
import android.view.View;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.UserSession;
import com.ixrino.cloudmessage.dialog.AccountDialog;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the member id and password with the V2 Login call and hands the account to AddUserTask;
 * a member id with several accounts first picks one in AccountDialog.
 */
public class FetchUserTask extends BaseAsyncTask {

    private final UserSession userSession;
    private final String memberId;
    private final String password;
    /**
     * Stays empty unless a rejected login carries a message, and onPostExecute shows it in that
     * case.
     */
    private String serverMessage = "";
    /**
     * Kept for onPostExecute, which needs every account when there is more than one.
     */
    private JSONArray accounts;

    public FetchUserTask(UserSession userSession, String memberId, String password) {
        this.userSession = userSession;
        this.memberId = memberId;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        initializeAndShowDialog(userSession, userSession.getString(R.string.wait_title),
                userSession.getString(R.string.msg_login), false);
    }

    @Override
    protected JSONObject doInBackground(Object... params) {
        // Offline gives null. onPostExecute checks the network again to choose the network toast.
        if (!Utility.getInstance().isNetworkAvailable(userSession)) {
            return null;
        }
        try {
            JSONObject response = new NetworkOperations(userSession).getV2LoginResponse(password, memberId);
            JSONObject responseCode = response.optJSONObject("responseCode");
            accounts = response.optJSONArray("returnValue");
            // The login counts as rejected when responseCode.value is 1 or no accounts came back.
            // Only then is the first message saved.
            if ((responseCode != null && responseCode.getInt("value") == 1) || accounts == null || accounts.length() == 0) {
                JSONArray messages = response.optJSONArray("messages");
                if (messages != null && messages.length() > 0) {
                    serverMessage = messages.getString(0);
                }
                return null;
            }
            // Each account lacking the secondary id field gets the typed member id under it, so
            // AddUserTask receives it whichever account is chosen.
            String secondaryKey = FunctionalityReader.getInstance().getConstantStringValue("USER_ID_SECONDARY");
            for (int i = 0; i < accounts.length(); i++) {
                if (!accounts.getJSONObject(i).has(secondaryKey)) {
                    accounts.getJSONObject(i).put(secondaryKey, memberId);
                }
            }
            // The first account is returned. With exactly one account it goes straight to
            // AddUserTask.
            return accounts.getJSONObject(0);
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog();
        // A non-null result means accounts was set and non-empty, so reading its length is
        // guarded.
        if (result != null && accounts.length() > 1) {
            AccountDialog dialog = new AccountDialog(userSession, accounts.length(), accounts) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    // The clicked view's tag holds the index of the chosen account.
                    new AddUserTask(userSession, memberId, password).execute(accounts.optJSONObject((Integer) view.getTag()));
                }
            };
            dialog.setView(LayoutInflater.from(userSession).inflate(R.layout.ui_dialog_accounts, null));
            dialog.show();
        } else if (result != null) {
            new AddUserTask(userSession, memberId, password).execute(result);
        } else if (!Utility.getInstance().isNetworkAvailable(userSession)) {
            Utility.getInstance().showToast(userSession, userSession.getString(R.string.error_network_unavailable));
        } else if (serverMessage.length() > 0) {
            Utility.getInstance().showToast(userSession, serverMessage);
        } else {
            Utility.getInstance().showToast(userSession, userSession.getString(R.string.error_request));
        }
    }
}
