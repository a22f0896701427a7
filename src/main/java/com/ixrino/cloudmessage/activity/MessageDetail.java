/*
 * Shows one message, taken from the intent extra "serialziedMessage", with extras for its folder
 * and overrides for sender, time, privacy and recipient count. onCreate reads the extras, creates
 * MessageDetailController and fills the views. It then loads the attachments from the local
 * database, makes the controller the click listener of every action, and finally marks an unread
 * inbox message as read. Buttons are shown by folder: folder only for inbox, resend and recall
 * only for sent, and restore with delete only in the trash layout. The public getters expose the
 * state read in onCreate, and the controller can close the screen through the finish callback.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.async.MarkReadTask;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.controllers.MessageDetailController;
import com.ixrino.cloudmessage.databinding.UiActivityMessageDetailBinding;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.NewAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one received, sent or trashed message with the actions that fit its folder; the actions
 * run through MessageDetailController.
 */
public class MessageDetail extends RenleTroActivity {

    private UiActivityMessageDetailBinding binding;
    private MessageDetailController controller;
    private SavedMessage message;
    private boolean isInbox;
    private boolean isTrashMessage;
    private boolean isSent;
    private boolean isPrivate;
    private String from;
    private String timestamp;
    private int rcpCount;
    private List<NewAttachment> attachmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        binding = UiActivityMessageDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle extras = getIntent().getExtras();
        // Without a SavedMessage extra the screen closes at once, because every later step reads
        // message.
        if (extras == null || !(extras.getSerializable("serialziedMessage") instanceof SavedMessage)) {
            finish();
            return;
        }
        message = (SavedMessage) extras.getSerializable("serialziedMessage");
        isInbox = extras.getBoolean("isInbox");
        isTrashMessage = extras.getBoolean("isTrashMessage");
        isSent = extras.getBoolean("isSent");
        // Each extra falls back to the message's own field when the intent leaves it out.
        isPrivate = extras.getBoolean("isPrivate", message.getIsPrivate());
        from = extras.getString("messageFrom", message.getCreatedBy());
        timestamp = extras.getString("timestamp", message.getTimestamp());
        rcpCount = extras.getInt("rcpCount", message.getRecpCount());
        // The controller must exist before addListeners, which registers it on every button. It
        // receives finish so that it can close this screen.
        controller = new MessageDetailController(this, this::finish);
        initUIComponents();
        setAdapterIfAny();
        addListeners();
        markAsRead(extras.getBoolean("isRead", message.getIsRead()));
    }

    @Override
    protected void initUIComponents() {
        binding.fromText.setText(from);
        // The formatter returns the date at index 0 and the time at index 1.
        String[] dateTime = Utility.getInstance().formatTimestampMessageDetail(timestamp, this, false);
        binding.fromDateText.setText(dateTime[0]);
        binding.fromTimeText.setText(dateTime[1]);
        binding.subjectLabel.setText(message.getSubject());
        binding.bodyText.setText(message.getBody());
        binding.senderImageProgress.setVisibility(View.GONE);
        // The urgent icon needs both the message's urgent flag and the IS_URGENT_FEATURE_ENABLED
        // preference.
        binding.urgentIcon.setVisibility(message.getIsUrgent() && AppPreference.getInstance()
                .getBoolean(this, "IS_URGENT_FEATURE_ENABLED") ? View.VISIBLE : View.GONE);
        // A recipient count of zero or less hides the recipient info, but the header text is still
        // set.
        binding.recipientsInfo.setVisibility(rcpCount > 0 ? View.VISIBLE : View.GONE);
        binding.recipientsHeaderText.setText(getString(R.string.label_recipient_size_info) + " " + rcpCount);

        // A trashed message shows only the trash layout. Every other message shows the public
        // layout.
        binding.trashMessageLayout.setVisibility(isTrashMessage ? View.VISIBLE : View.GONE);
        binding.publicMessageLayout.setVisibility(isTrashMessage ? View.GONE : View.VISIBLE);
        binding.folderBtnTop.setVisibility(isInbox ? View.VISIBLE : View.GONE);
        binding.resendBtnTop.setVisibility(isSent ? View.VISIBLE : View.GONE);
        binding.recallBtnTop.setVisibility(isSent ? View.VISIBLE : View.GONE);
        // Reply-all is hidden for private messages and for messages whose enableReplyAll is false.
        binding.replyallBtnTop.setVisibility(!isPrivate && message.enableReplyAll() ? View.VISIBLE : View.GONE);
        binding.deliveryReportBtn.setVisibility(isTrashMessage ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void setAdapterIfAny() {
        // Loads the attachments by message id and replaces the empty default list.
        // getAttachmentList returns this list.
        attachmentList = DBAdapter.getInstance(getApplicationContext())
                .getMessageAttachments(String.valueOf(message.getMessageID()), false);
        binding.attachmentsLayout.setVisibility(attachmentList.isEmpty() ? View.GONE : View.VISIBLE);
        // With 2 attachments the text is "2" followed by the label_attached string.
        binding.attachmentsInfo.setText(attachmentList.size() + getString(R.string.label_attached));
    }

    @Override
    protected void addListeners() {
        // Every action shares the controller as its click listener, so the controller receives
        // each click together with the clicked view.
        View[] actions = {binding.folderBtnTop, binding.forwardBtnTop, binding.replyBtnTop, binding.replyallBtnTop,
                binding.resendBtnTop, binding.recallBtnTop, binding.deleteBtnTop, binding.restoreBtnTrash,
                binding.deleteBtnTrash, binding.deliveryReportBtn, binding.attachmentsInfo};
        for (View action : actions) {
            action.setOnClickListener(controller);
        }
    }

    private void markAsRead(boolean isRead) {
        // Only unread inbox messages are marked. The isRead extra falls back to the message's own
        // flag.
        if (isInbox && !isRead) {
            new MarkReadTask(this, true, message).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MessageApplication) getApplicationContext()).checkForUpdates(this, false);
    }

    public void forwardMessage() {
        String subject = message.getSubject();
        // The pattern must match the whole subject, so it only checks whether the subject starts
        // with "Fwd:". "Hi" becomes "Fwd: Hi", while "Fwd: Hi" is left as it is.
        if (!subject.matches("(Fwd:)+.*")) {
            subject = "Fwd: " + subject;
        }
        // ComposeMessage gets the id, the forward type and the original sender, time and body.
        Intent intent = new Intent(this, ComposeMessage.class);
        intent.putExtra("isForward", true);
        intent.putExtra("messageID", message.getMessageID());
        intent.putExtra("messageType", PendingMessage.MessageType.FORWARD.toString());
        intent.putExtra("isSent", isSent);
        intent.putExtra("messageSubject", subject);
        intent.putExtra("messageFrom", from);
        intent.putExtra("timeStamp", timestamp);
        intent.putExtra("messageBody", message.getBody());
        startActivity(intent);
    }

    public void deleteMessageListener() {
        finish();
    }

    /**
     * This screen starts no background tasks.
     */
    @Override
    public void addBackgroundTasks() {
    }

    public SavedMessage getSavedSearialziedMessage() {
        return message;
    }

    public boolean isInbox() {
        return isInbox;
    }

    public boolean isTrashMessage() {
        return isTrashMessage;
    }

    public boolean isSent() {
        return isSent;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public String getFrom() {
        return from;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getRcpCount() {
        return rcpCount;
    }

    public List<NewAttachment> getAttachmentList() {
        return attachmentList;
    }
}
