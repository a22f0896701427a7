/*
 * Holds the parameters of one contacts page request and, when getRequiredTask is called, builds
 * the async task that will fetch it. The CONTACTS_EXTENDED constant chooses between the extended
 * and the basic task class. Both get the same group, context, page and response listener. Only the
 * extended task also gets the dynamic-group flag. Each call returns a new task instance.
 */
package com.ixrino.cloudmessage.factory;

import android.content.Context;

import com.ixrino.cloudmessage.async.AsyncTaskFetchContacts;
import com.ixrino.cloudmessage.async.AsyncTaskFetchContactsExtended;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

public class FunctionalityContactsTask {
    private String groupName;
    private String groupId;
    private boolean isCustomGroup;
    /**
     * Passed only to the extended task; the basic task never sees it.
     */
    private boolean isDynamicGroup;
    private Context context;
    private int pageNumber;
    private IResponse response;

    public FunctionalityContactsTask(String groupName, String groupId, boolean isCustomGroup, boolean isDynamicGroup, Context context, int pageNumber, IResponse response) {
        this.groupName = groupName;
        this.groupId = groupId;
        this.isCustomGroup = isCustomGroup;
        this.isDynamicGroup = isDynamicGroup;
        this.context = context;
        this.pageNumber = pageNumber;
        this.response = response;
    }

    public BaseAsyncTask getRequiredTask() {
        // The flag is read on every call rather than stored, so the next task built follows the
        // current constant.
        boolean isExtendedApp = FunctionalityReader.getInstance().getConstantBooleanValue("CONTACTS_EXTENDED");
        if (isExtendedApp) {
            return new AsyncTaskFetchContactsExtended(groupName, groupId, isCustomGroup, isDynamicGroup, context, pageNumber, response);
        } else {
            return new AsyncTaskFetchContacts(groupName, groupId, isCustomGroup, context, pageNumber, response);
        }
    }
}
