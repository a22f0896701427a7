/*
 * Checks a quick text message and queues it in the local outbox. sendMessage shows a toast and
 * returns false when the body is empty or when both recipient lists are empty. Otherwise it builds
 * a SavedMessage in the "Draft" folder, attaches the user and group lists, and wraps it in a
 * PendingMessage. It then inserts that through DBAdapter, passing the attachment size limit and
 * Wi-Fi flag read from Utility.
 */
package com.ixrino.cloudmessage.handlers;

import android.content.Context;
import android.content.res.Resources;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.utils.QCUtility;

import java.util.List;

public class QuickMessageHandler {
    private Context context;

    public QuickMessageHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns true once the message is handed to insertOutBoxMessage. subject, messageContent and
     * both lists must be non-null, because their lengths and sizes are read.
     */
    public boolean sendMessage(String subject, String messageContent, List<Group> user, List<Group> group) {
        int messageLength = messageContent.length();
        int subjectLength = subject.length();
        String messageType;

        int textString = R.string.label_enter_text;
        if (messageLength == 0) {
            Utility.getInstance().showToast(context, context.getString(textString));
            return false;
        }

        String tempSubject;
        // An empty subject becomes the no-subject string resource. A subject over 20 characters
        // keeps its first 20 plus "....", so a 25-character subject is stored as 24 characters.
        if (subjectLength == 0) {
            Resources res = context.getResources();
            tempSubject = res.getString(R.string.label_no_subject);
        } else if (subjectLength > 20) {
            tempSubject = subject.substring(0, 20) + "....";
        } else {
            tempSubject = subject;
        }

        long attSizeLimit = Utility.getInstance().getAttSizeLimit(true);
        boolean attUseWifi = Utility.getInstance().getAttUseWifi();

        if (!user.isEmpty() || !group.isEmpty()) {
            messageType = "text";

            String userID = Utility.getInstance().getUserName();
            String memberID = Utility.getInstance().getMemberId();

            // The recipient count is the two list sizes added, e.g. 2 users and 1 group give 3.
            // Only the subject passes through encodeToNonLossyAscii; the body is stored as typed.
            SavedMessage savedMessage =
                    new SavedMessage(
                            0,
                            0,
                            QCUtility.encodeToNonLossyAscii(tempSubject),
                            0,
                            messageContent,
                            userID,
                            memberID,
                            messageType,
                            QCUtility.getDate(),
                            0,
                            0,
                            user.size() + group.size(),
                            0,
                            new FolderInfo("Draft", 0),
                            0,
                            0, PendingMessage.MessageType.DEFAULT, false, false
                    );
            savedMessage.setMessageRecp(user);
            savedMessage.setMessageGroups(group);

            final PendingMessage pm = new PendingMessage(savedMessage);
            DBAdapter.getInstance(context.getApplicationContext()).insertOutBoxMessage(pm, false, attUseWifi, attSizeLimit);
            return true;
        } else {
            Utility.getInstance().showToast(context, context.getString(R.string.error_recpients_required));
            return false;
        }
    }
}
