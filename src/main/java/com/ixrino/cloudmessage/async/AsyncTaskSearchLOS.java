/*
 * Searches the locally stored members of one group by name, member id or PIN levels, choosing the
 * query from searchType. It turns the matching rows into StrongGroupMember objects tagged with the
 * group name. The cursor is read and closed on the background thread. The main thread then reports
 * an empty list as an error with a no-results message, and any other list through onFinished.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.database.Cursor;

import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.PinLevel;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

public class AsyncTaskSearchLOS extends BaseAsyncTask {
    public static final String TAG = AsyncTaskSearchLOS.class.getName();
    private int searchType;
    private String query;
    private String groupName;
    private DBAdapter dbAdapter;
    private Context context;
    private List<PinLevel> pinnLevels;
    /**
     * Values for searchType. Any other value leaves the cursor null, which yields an empty list
     * and so the no-results error.
     */
    public static final int SEARCH_BY_NAME = 0;
    public static final int SEARCH_BY_MEMBERID = 1;
    public static final int SEARCH_BY_PIN = 2;

    public AsyncTaskSearchLOS(Context context, IResponse iResponse, List<PinLevel> pinns, int searchType,
            String query, String groupName) {
        this.context = context;
        setResponse(iResponse);
        this.searchType = searchType;
        this.query = query;
        this.groupName = groupName;
        dbAdapter = DBAdapter.getInstance(this.context);
        this.pinnLevels = pinns;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        getResponse().onStarted(TAG);
    }

    @Override
    protected List<StrongGroupMember> doInBackground(Object... params) {
        Cursor cursor = null;
        switch (searchType) {
        case SEARCH_BY_NAME:
            cursor = dbAdapter.searchDataByName(query, groupName);
            break;
        case SEARCH_BY_MEMBERID:
            cursor = dbAdapter.searchDataByMemberID(query, groupName);
            break;
        case SEARCH_BY_PIN:
            // The PIN search ignores query and filters by the given pin levels instead.
            cursor = dbAdapter.searchDataByPIN(groupName, pinnLevels);
            break;
        }
        // The finally closes the cursor after the list has been built, and also if parsing throws.
        try {
            return parseGroupMember(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        List<?> members = (List<?>) response;
        if (members.isEmpty()) {
            getResponse().onError(TAG,
                    context.getString(com.ixrino.cloudmessage.R.string.error_no_results_found));
        } else {
            getResponse().onFinished(true, response, TAG);
        }
    }

    private List<StrongGroupMember> parseGroupMember(Cursor cursor) {
        List<StrongGroupMember> groupMembers = new ArrayList<StrongGroupMember>();
        if (cursor != null) {
            // Builds one member per row and moves the cursor forward after each one, so the loop
            // runs getCount times. A null cursor gives an empty list.
            for (int i = 0; i < cursor.getCount(); i++) {
                StrongGroupMember member = new StrongGroupMember(cursor);
                member.setGroupName(groupName);
                groupMembers.add(member);
                cursor.moveToNext();
            }
        }

        return groupMembers;
    }
}
