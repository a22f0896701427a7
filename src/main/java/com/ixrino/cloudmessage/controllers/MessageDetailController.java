/*
 * Handles the action buttons of the message detail screen. Each click reads the current message
 * and its flags from the MessageDetail context, then dispatches on view id to a handler. Handlers
 * open another activity (folders, compose, attachments or delivery report), start a background
 * resend task, or show a yes/no alert through ScreenUtils. In that alert, yes runs a restore,
 * delete or recall command and no runs a NullCommand. Compose and attachment screens receive lists
 * through the ExtendedDataHolder singleton rather than intent extras. The SimpleCallback is handed
 * to the resend task and the recall command.
 */
package com.ixrino.cloudmessage.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.ComposeMessage;
import com.ixrino.cloudmessage.activity.DeliveryReport;
import com.ixrino.cloudmessage.activity.Folders;
import com.ixrino.cloudmessage.activity.ManageAttachments;
import com.ixrino.cloudmessage.activity.MessageDetail;
import com.ixrino.cloudmessage.async.ResendMessageTask;
import com.ixrino.cloudmessage.commands.DeleteMessageCommand;
import com.ixrino.cloudmessage.commands.DeleteTrashMessageCommand;
import com.ixrino.cloudmessage.commands.ICommand;
import com.ixrino.cloudmessage.commands.NullCommand;
import com.ixrino.cloudmessage.commands.RecallMessageCommand;
import com.ixrino.cloudmessage.commands.RestoreTrashMessageCommand;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.utils.ScreenUtils;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.listener.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailController implements View.OnClickListener {

    /**
     * Bundle key for the message ID when opening Folders; the other handlers use the same text as
     * a literal key.
     */
    public static final String MESSAGE_ID = "messageID";
    private Context mContext;
    private SimpleCallback callback;

    public MessageDetailController(Context context, SimpleCallback callback1) {
        mContext = context;
        callback = callback1;
    }

    @Override
    public void onClick(View v) {
        // These defaults apply when the context is not a MessageDetail; the message then stays
        // null and the click is ignored.
        SavedMessage message = null;
        boolean isInbox = false;
        boolean isTrash = false;
        boolean isSent = false;
        boolean isPrivate = false;
        String messageFrom = "";
        String timeStamp = "";
        if (mContext instanceof MessageDetail) {
            message = ((MessageDetail) mContext).getSavedSearialziedMessage();
            isInbox = ((MessageDetail) mContext).isInbox();
            isTrash = ((MessageDetail) mContext).isTrashMessage();
            isSent = ((MessageDetail) mContext).isSent();
            isPrivate = ((MessageDetail) mContext).isPrivate();
            messageFrom = ((MessageDetail) mContext).getFrom();
            timeStamp = ((MessageDetail) mContext).getTimestamp();
        }
        // A non-null message only comes from a MessageDetail context, so handlers below may cast
        // mContext to MessageDetail without checking.
        if (message != null) {
            handleClickOnItem(v, message, isInbox, isTrash, isSent, isPrivate, messageFrom, timeStamp);
        }


    }


    private void handleClickOnItem(View view, SavedMessage message, boolean isInbox, boolean isTrash, boolean isSent, boolean isPrivate, String messageFrom, String timeStamp) {
        // Ids not listed fall through and do nothing; the top and trash delete buttons share one
        // handler, which branches on isTrash.
        int id = view.getId();
        if (id == R.id.folder_btn_top) {
            handleFolderAction(message);
        } else if (id == R.id.forward_btn_top) {
            handleForward();
        } else if (id == R.id.reply_btn_top) {
            handleReply(message, isSent, isPrivate, messageFrom, timeStamp);
        } else if (id == R.id.resend_btn_top) {
            handleResend(message, isSent);
        } else if (id == R.id.restore_btn_trash) {
            handleRestore(message, isTrash);
        } else if (id == R.id.delete_btn_top || id == R.id.delete_btn_trash) {
            handleDeleteMessage(message, isTrash, isSent);
        } else if (id == R.id.delivery_report_btn) {
            loadDeliveryReport(message, isInbox);
        } else if (id == R.id.replyall_btn_top) {
            handleReplyAllSelection(message, isSent, messageFrom, timeStamp);
        } else if (id == R.id.attachments_info) {
            handleAttachmentsInfo();
        } else if (id == R.id.recall_btn_top) {
            handleRecall(message);
        }

    }

    private void handleFolderAction(SavedMessage message) {
        Bundle bundle;
        bundle = new Bundle();
        // The numeric ID is converted to a string, and isMoveMessageToFolder is set to true for
        // Folders to read.
        bundle.putString(MESSAGE_ID, String.valueOf(message.getMessageID()));
        bundle.putBoolean("isMoveMessageToFolder", true);
        Intent intent = new Intent(mContext, Folders.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    private void handleForward() {
        // Forwarding is done entirely by the detail screen.
        if (mContext instanceof MessageDetail) {
            ((MessageDetail) mContext).forwardMessage();
        }
    }

    private void handleReply(SavedMessage message, boolean isSent, boolean isPrivate, String messageFrom, String timeStamp) {
        Intent activity;
        String subject;
        activity = new Intent(mContext,
                ComposeMessage.class);
        ArrayList<Group> groups = new ArrayList<>();
        activity.putExtra("messageBody", message.getBody());
        subject = message.getSubject();
        // matches needs the whole subject to fit, so this tests for a leading, case-sensitive Re:.
        // For example, Hello becomes Re: Hello, Re: Hello stays as it is, and re: hello gets a
        // second prefix, Re: re: hello.
        String pattern = "(Re:)+.*";
        if (!subject.matches(pattern)) {
            subject = "Re: " + subject;
        }
        // The original author becomes the only preselected recipient, handed to ComposeMessage
        // through ExtendedDataHolder under the key the compose controller also reads.
        groups.add(new Group(message.getCreatedBy(), message
                .getCreatedByID(), -1));
        ExtendedDataHolder.getInstance().putExtra("selectedContactsList", groups);
        activity.putExtra("messageSubject", subject);
        activity.putExtra("isReply", true);
        activity.putExtra("enableReplyAll", false);
        PendingMessage.MessageType msgType;
        // A private message gets the private reply type, and the flag is also passed on as
        // isPrivate.
        if (isPrivate)
            msgType = PendingMessage.MessageType.REPLY_PRIVATE;
        else
            msgType = PendingMessage.MessageType.REPLY;
        activity.putExtra("messageType", msgType.toString());
        // messageID goes as the raw value from getMessageID, unlike the string form used for
        // Folders and the delivery report.
        activity.putExtra("messageID", message.getMessageID());
        activity.putExtra("isSent", isSent);
        activity.putExtra("messageFrom", messageFrom);
        activity.putExtra("isPrivate", isPrivate);
        activity.putExtra("timeStamp", timeStamp);
        mContext.startActivity(activity);
    }

    private void handleResend(SavedMessage message, boolean isSent) {
        // Only sent messages can be resent; for others the click does nothing.
        if (isSent) {
            new ResendMessageTask(mContext, String.valueOf(message.getMessageID()), callback).execute();
        }
    }

    private void handleRestore(SavedMessage message, boolean isTrash) {
        // Outside the trash this button does nothing; in the trash the user confirms first, and no
        // runs a NullCommand.
        if (isTrash) {
            // The first entry is left empty where handleRecall passes its title text; the rest are
            // the message, yes and no labels.
            String[] array = {"", mContext.getString(R.string.confirm_trash_message_restore)
                    , mContext.getString(R.string.label_dialog_yes),
                    mContext.getString(R.string.label_dialog_no)};

            ICommand restoreCommand = new RestoreTrashMessageCommand(mContext, message);
            NullCommand nullCommand = new NullCommand();
            ScreenUtils.executeCommandAlert(mContext, array, restoreCommand, nullCommand);

        }
    }

    private void handleDeleteMessage(SavedMessage message, boolean isTrash, boolean isSent) {
        String title;
        // isAlreadyTrash stays false on both paths and is passed to either command.
        Boolean isAlreadyTrash = false;
        // A trashed message is confirmed for permanent deletion with DeleteTrashMessageCommand;
        // any other message goes through DeleteMessageCommand, which also receives isSent.
        if (isTrash) {
            String[] array = {"", mContext.getString(R.string.confirm_trash_message_perm_delete)
                    , mContext.getString(R.string.label_dialog_yes),
                    mContext.getString(R.string.label_dialog_no)};
            ICommand command = new DeleteTrashMessageCommand(message, mContext,
                    2, isAlreadyTrash);
            NullCommand nullCommand = new NullCommand();
            ScreenUtils.executeCommandAlert(mContext, array, command, nullCommand);
        } else {
            List<String> messageIDsList = new ArrayList<>();
            messageIDsList.add(String.valueOf(message.getMessageID()));
            title = mContext.getString(R.string.confirm_delete_message);
            String[] buttonName = {"",
                    title,
                    mContext.getString(R.string.label_dialog_yes),
                    mContext.getString(R.string.label_dialog_no)};
            ICommand command = new DeleteMessageCommand(message, mContext, 2, isSent, isAlreadyTrash);
            NullCommand nullCommand = new NullCommand();
            ScreenUtils.executeCommandAlert(mContext, buttonName, command, nullCommand);
        }
    }

    private void handleRecall(SavedMessage message) {
        // Yes here executes RecallMessageCommand, which shows its own confirmation dialog before
        // starting the recall task, so the user confirms twice.
        String confirmRecallList = mContext.getString(R.string.confirm_recall_final);
        String[] buttonName = {mContext.getString(
                R.string.label_recall_title), confirmRecallList, mContext.getString(R.string.label_dialog_yes),
                mContext.getString(R.string.label_dialog_no)};
        ICommand recallMessageCommand = new RecallMessageCommand(String.valueOf(message.getMessageID()), mContext, callback);
        NullCommand nullCommand = new NullCommand();
        ScreenUtils.executeCommandAlert(mContext, buttonName, recallMessageCommand, nullCommand);
    }

    private void handleAttachmentsInfo() {
        Intent intent1 = new Intent(mContext, ManageAttachments.class);
        Bundle bundle = new Bundle();
        // The cast relies on onClick reaching here only for a MessageDetail context. The
        // attachment list travels through ExtendedDataHolder, editmode false goes in the bundle,
        // and unlike the compose screen this launch expects no result.
        ExtendedDataHolder.getInstance().putExtra("attachments", (ArrayList) ((MessageDetail) mContext).getAttachmentList());
        bundle.putBoolean("editmode", false);
        intent1.putExtras(bundle);
        mContext.startActivity(intent1);
    }

    private void handleReplyAllSelection(SavedMessage message, boolean isSent, String messageFrom, String timeStamp) {
        Intent activity;
        String subject;
        activity = new Intent(mContext,
                ComposeMessage.class);

        // Uses the same subject rule and single preselected author as handleReply. It differs in
        // passing isReply false, enableReplyAll true, the detail screen's recipient count and the
        // REPLY_ALL type, and it sends no isPrivate extra.
        ArrayList<Group> replyAllContacts = new ArrayList<>();
        activity.putExtra("messageBody", message.getBody());
        subject = message.getSubject();
        String pattern = "(Re:)+.*";
        if (!subject.matches(pattern)) {
            subject = "Re: " + subject;
        }
        replyAllContacts.add(new Group(message.getCreatedBy(), message
                .getCreatedByID(), -1));
        ExtendedDataHolder.getInstance().putExtra("selectedContactsList", replyAllContacts);
        activity.putExtra("messageSubject", subject);
        activity.putExtra("isReply", false);
        activity.putExtra("enableReplyAll", true);
        activity.putExtra("rcpCount", ((MessageDetail) mContext).getRcpCount());
        PendingMessage.MessageType msgType = PendingMessage.MessageType.REPLY_ALL;
        activity.putExtra("messageType", msgType.toString());
        activity.putExtra("messageID", message.getMessageID());
        activity.putExtra("isSent", isSent);
        activity.putExtra("messageFrom", messageFrom);
        activity.putExtra("timeStamp", timeStamp);
        mContext.startActivity(activity);

    }

    private void loadDeliveryReport(SavedMessage message, boolean isInbox) {
        // Without a network the report is not opened, and a toast is shown instead.
        if (Utility.getInstance().isNetworkAvailable(mContext)) {
            Intent activity = new Intent();
            activity.setClass(mContext, DeliveryReport.class);

            Bundle bundle = new Bundle();
            bundle.putString("messageID", String.valueOf(message.getMessageID()));
            // isBroadcasted returns an int, and only the value 1 counts as broadcast.
            bundle.putBoolean("is_broadcasted", message.isBroadcasted() == 1);
            bundle.putBoolean("isInbox", isInbox);
            activity.putExtras(bundle);

            mContext.startActivity(activity);
        } else {
            Utility.getInstance().showToast(mContext, mContext.getString(R.string.error_network_unavailable));
        }
    }

}
