/*
 * Stores what a quick-groups fetch needs and builds the matching async task, extended or basic,
 * chosen by the CONTACTS_EXTENDED constant. Both task classes receive the same four arguments in
 * the same order.
 */
package com.ixrino.cloudmessage.factory;

import android.content.Context;

import com.ixrino.cloudmessage.async.AsyncTaskFetchQuickGroups;
import com.ixrino.cloudmessage.async.AsyncTaskFetchQuickGroupsExtended;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunctionalityQuickGroupsTask {
    private Context context;
    private IResponse response;
    /**
     * Per-key counts handed to the task as given. No null check is made on this map.
     */
    private Map<String, Integer> groupsSelectedCounts;
    private List<Group> selectedGroups;

    public FunctionalityQuickGroupsTask(Context context, IResponse response, Map<String, Integer> groupsSelectedCounts, List<Group> selectedGroups) {
        this.context = context;
        this.response = response;
        this.groupsSelectedCounts = groupsSelectedCounts;
        this.selectedGroups = selectedGroups;
        // A null selection becomes a new empty ArrayList, so either task is always given a list. A
        // non-null list is kept by reference, so the task works on the caller's own list.
        if (selectedGroups == null) {
            this.selectedGroups = new ArrayList<>();
        }
    }

    public BaseAsyncTask getRequiredTask() {
        // Read on every call, so each task built reflects the current constant.
        boolean isExtendedApp = FunctionalityReader.getInstance().getConstantBooleanValue("CONTACTS_EXTENDED");
        if (isExtendedApp) {
            return new AsyncTaskFetchQuickGroupsExtended(context, response, groupsSelectedCounts, selectedGroups);
        } else {
            return new AsyncTaskFetchQuickGroups(context, response, groupsSelectedCounts, selectedGroups);
        }
    }
}
