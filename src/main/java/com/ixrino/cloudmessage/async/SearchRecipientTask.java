/*
 * Looks up cached recipient groups that match a typed identifier in the local database and hands
 * them to the compose screen that started the task. onPreExecute creates the result list and gets
 * the database, doInBackground fills the list, and onPostExecute passes it to ComposeMessage or
 * ComposeActivity, depending on which of the two the context is; any other context receives
 * nothing.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.activity.ComposeActivity;
import com.ixrino.cloudmessage.activity.ComposeMessage;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.Group;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SearchRecipientTask extends BaseAsyncTask {

    private List<Group> recipients;
    private DBAdapter db;
    private String identifier;
    private Context appContext;


    /**
     * With this constructor identifier stays null, so getQueryFromDB returns an empty list.
     */
    public SearchRecipientTask(Context context) {
        appContext = context;
    }

    public SearchRecipientTask(Context context, String identifier) {
        appContext = context;
        // Commas are removed and the text trimmed, so "ann, " becomes "ann"; a null identifier
        // would throw here.
        this.identifier = identifier.replace(",", "").trim();
    }

    @Override
    protected void onPreExecute() {
        recipients = new ArrayList<Group>();
        db = DBAdapter.getInstance(appContext.getApplicationContext());
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        List<Group> results = getQueryFromDB();
        if (results != null && !results.isEmpty()) {
            recipients.addAll(results);
        }
        // Always returns true, so onPostExecute delivers the list even when it is empty.
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        if ((Boolean) result) {
            if (appContext instanceof ComposeMessage)
                ((ComposeMessage) appContext).searchResult(recipients);
            else if (appContext instanceof ComposeActivity)
                ((ComposeActivity) appContext).searchResult(recipients);
        }
    }

    /**
     * Search Recipient from Local DB
     * Minimum 3 characters should be there
     * @return the matching recipients, or an empty list
     */
    protected List<Group> getQueryFromDB() {
        // For example, "jo" has two characters, so no database query runs and an empty list comes
        // back.
        if (identifier != null && identifier.length() >= 3) {
            return db.getCachedMembersForSearch(identifier);
        } else {
            return new ArrayList<Group>();
        }
    }

    public DBAdapter getDb() {
        return db;
    }

    public Context getAppContext() {
        return appContext;
    }

    public List<Group> getRecipients() {
        return recipients;
    }

}
