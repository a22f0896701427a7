package com.ixrino.cloudmessage.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DeleteGroupDialog extends AlertDialog.Builder {

    /**
     * This dialog is used when a group is to be deleted
     * and it asks for a confirmation from the user, "Yes" or "No"
     * @param context Context
     * @param title title
     * @param groupName name of the group to be deleted
     * @param promptMessage message to be displayed
     * @param confirmationMessage text for confirming the action, "Yes"
     * @param analyticsMessage  text for NOT confirming the action i.e. "No"
     * @param onClickListener listener for dialog click
     */
    public DeleteGroupDialog(Context context, int title, String groupName, int promptMessage, int confirmationMessage, int analyticsMessage, DialogInterface.OnClickListener onClickListener) {
        super(context);
        setTitle(title);
        String message = context.getString(promptMessage);
        // Every "#" becomes a space plus the quoted name, e.g. "Delete group#?" with "Team" gives
        // "Delete group "Team"?". A null name shows as "null".
        message = message.replace("#", " \"" + groupName + "\"");
        setMessage(message);
        setPositiveButton(context.getString(confirmationMessage), onClickListener);
        // With a null listener, the negative button only closes the dialog.
        setNegativeButton(context.getString(analyticsMessage), null);
    }

}
