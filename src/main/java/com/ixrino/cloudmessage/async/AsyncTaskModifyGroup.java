/*
 * Reuses the parent's request, response handling and callbacks, but sends rename and delete to
 * messaging-service endpoints. It also adds REORDER, which posts the ids given at construction as
 * group_ids.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.net.Uri;

import com.tallenia.listener.IResponse;

public class AsyncTaskModifyGroup extends AsyncTaskModifyGroupExtended {

    private String ids = "";

    /**
     * @param context
     * @param operation
     * @param newName   new group name
     * @param groupId   group id
     * @param iResponse
     * @param ids       The given ids
     */
    public AsyncTaskModifyGroup(Context context, int operation, String newName, String groupId, IResponse iResponse, String ids) {
        super(context, operation, newName, groupId, iResponse);
        this.ids = ids;
    }

    @Override
    protected void setOperationAction() {
        // A fresh builder is made for each call and set on the parent, because the parent's
        // doInBackground reads it after this method returns.
        setParams(new StringBuilder());
        switch (getOperation()) {
            case RENAME:
                getParams().append("group_id=");
                getParams().append(getGroupId());
                getParams().append("&custom_group_name=");
                // Encoded so characters such as & or spaces in the name do not split the form
                // parameters.
                getParams().append(Uri.encode(getNewName()));
                setAction("messaging-service/rename-custom-group");
                break;
            case DELETE:
                getParams().append("group_id=");
                getParams().append(getGroupId());
                setAction("messaging-service/delete-group");
                break;
            case REORDER:
                getParams().append("group_ids=");
                // The ids are sent as given, without encoding.
                getParams().append(ids);
                setAction("messaging-service/reorder-custom-groups");
                break;
        }

    }


}
