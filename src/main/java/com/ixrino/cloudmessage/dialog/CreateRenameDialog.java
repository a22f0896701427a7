package com.ixrino.cloudmessage.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.tallenia.dialog.CreateTextDialog;

/**
 * This dialog class is used to provide a dialog for
 * creating and renaming.
 *
 */
public class CreateRenameDialog extends CreateTextDialog {

    /**
     * The second integer argument is also used as the dialog title.
     */
    public CreateRenameDialog(Context context, int data, int layout, View.OnClickListener dialogInterface, int id,
                              int buttonText, int cancelLabel) {
        super(context, data, layout, dialogInterface, id, buttonText, cancelLabel);
        setTitle(layout);
        // The layout must contain a view with id memberName; otherwise the field is null and
        // setHint throws.
        setTvField((TextView) getRootView().findViewById(R.id.memberName));
        // This hint replaces any hint set by the parent.
        getTvField().setHint(R.string.label_rename);
    }
}
