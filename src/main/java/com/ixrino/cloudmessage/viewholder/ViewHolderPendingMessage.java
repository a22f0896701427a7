/*
 * Binds an outbox PendingMessage into a list row. The row shows the subject (or a no-subject
 * label), the timestamp, a status line, an urgent marker and attachment upload progress. Live
 * progress comes from the application's outbox upload helper (bytes uploaded) and a start time
 * stored in AppPreference under OutboxService's class name. Rows that are not uploading are
 * computed with zero for both values. Status is compared against PendingMessageStatus ordinals:
 * anything after SENT counts as an error, the two attachment states get a running "n of m" count,
 * and other states use the humanized status map. getUploadStartTime, getErrorString and
 * getServiceBytesUploaded are protected and can be overridden by subclasses.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.PendingMessage.PendingMessageStatus;
import com.ixrino.cloudmessage.services.OutboxService;
import com.ixrino.cloudmessage.utils.Utility;
import com.mobile.emojis.view.RichTextView;

public class ViewHolderPendingMessage extends ViewHolder {
    /**
     * The inflated row that every widget lookup in initComponents goes through; it is also exposed
     * through getRowView and setRowView.
     */
    private View rowView;
    private ImageView icon;
    private TextView sentDateView;
    private RichTextView subjectTextView;
    private TextView status;
    private TextView uploadProgress;
    private ProgressBar progressBar;
    private ProgressBar pbPreparing;
    private TextView uploadTime;
    private ImageView urgent;


    public ViewHolderPendingMessage(Context context, View view) {
        super(context, view);
    }


    @Override
    protected void initComponents(View view) {
        super.initComponents(view);

        // Assigned before the lookups below, which search inside this view.
        rowView = view;
        subjectTextView = (RichTextView) view.findViewById(R.id.subject);
        sentDateView = (TextView) rowView.findViewById(R.id.date);
        icon = (ImageView) rowView.findViewById(R.id.icon);
        status = (TextView) rowView.findViewById(R.id.status);
        uploadProgress = (TextView) rowView.findViewById(R.id.msg_upload_progress);
        uploadTime = (TextView) rowView.findViewById(R.id.msg_upload_time);
        progressBar = (ProgressBar) rowView.findViewById(R.id.attachments_progress_bar);
        pbPreparing = (ProgressBar) rowView.findViewById(R.id.pb_preparing);
        urgent = (ImageView) rowView.findViewById(R.id.ivUrgent);
    }

    @Override
    public void updateView(final BaseModel data) {
        PendingMessage pendingMessage = (PendingMessage) data;

        if (pendingMessage != null) {
            // The icon is hidden for every pending row regardless of status.
            icon.setVisibility(View.GONE);
            // The urgent marker is suppressed while attachments upload. Otherwise it needs both
            // the message's urgent flag and the IS_URGENT_FEATURE_ENABLED preference.
            if (pendingMessage.getStatus() != PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal() && pendingMessage
                    .getData()
                    .getIsUrgent()
                    && AppPreference
                    .getInstance().getBoolean(
                            getContext(), "IS_URGENT_FEATURE_ENABLED")) {
                getUrgent().setVisibility(View.VISIBLE);
            } else {
                getUrgent().setVisibility(View.GONE);
            }

            // Fills the progress widgets. During upload they use the live byte count; with
            // attachments but no active upload (getAttSize() > 0) they show zero progress. The
            // visibility set in these branches is overridden by the showHideWidgets call at the
            // end of this method, which depends only on the UPLOADING_ATTACHMENTS status.
            if (pendingMessage.getStatus() == PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal()) {
                progressBar.setProgress(pendingMessage.getUploadPercentage(getServiceBytesUploaded()));
                uploadProgress.setText(pendingMessage
                        .getAttUploadProgress(getServiceBytesUploaded()));
                uploadTime.setText(pendingMessage.getAttUploadTime(getServiceBytesUploaded(),
                        getUploadStartTime()));
                showHideWidgets(View.VISIBLE);
            } else if (pendingMessage.getAttSize() > 0) {
                showHideWidgets(View.VISIBLE);
                progressBar.setProgress(pendingMessage.getUploadPercentage(0L));
                uploadProgress.setText(pendingMessage.getAttUploadProgress(0L));
                uploadTime.setText(pendingMessage.getAttUploadTime(0L, 0L));
            } else if (pendingMessage.getAttSize() == 0) {
                showHideWidgets(View.GONE);
            }
            // A null or empty subject falls back to the label_no_subject string.
            String subject = (pendingMessage.getData().getSubject() != null &&
                    pendingMessage.getData().getSubject().length() != 0) ?
                    pendingMessage.getData().getSubject() : getContext().getResources().getString(R.string.label_no_subject);
            subjectTextView.setText(subject);
            sentDateView.setText(Utility.getInstance().formatTimestamp(pendingMessage.getData().getTimestamp(), getContext()));

            // Any status ordinal after SENT is shown as the generic outbox error text, without the
            // humanized status.
            if (pendingMessage.getStatus() > PendingMessageStatus.SENT.ordinal()) {
                status.setText(getErrorString());
            } else if (pendingMessage.getStatus() == PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal()
                    || pendingMessage.getStatus() == PendingMessageStatus.PREPARING_ATTACHMENTS.ordinal()) {
                // The parentheses force numeric addition before string concatenation. With 1
                // attachment uploaded out of 3, the text is the humanized prefix, then "2", then
                // label_of, then "3", naming the attachment now in progress. Without the
                // parentheses, "1" and "1" would be concatenated into "11".
                status.setText(PendingMessage.getObHumanizedStatus().get(PendingMessageStatus.get(
                        pendingMessage.getStatus()))
                        + (pendingMessage.getUploadedAttCount() + 1)
                        + getContext().getString(R.string.label_of)
                        + pendingMessage.getData().getMessageAttachments().size());
            } else {
                status.setText((CharSequence) PendingMessage.getObHumanizedStatus().get(PendingMessageStatus.get(
                        pendingMessage.getStatus())));
            }

            status.setVisibility(View.VISIBLE);
            // The sent date is shown only for messages whose status is SENT.
            sentDateView.setVisibility(pendingMessage.getStatus() == PendingMessageStatus.SENT
                    .ordinal() ? View.VISIBLE : View.GONE);
            // This final call decides the progress widgets' visibility: they stay visible only
            // while the status is UPLOADING_ATTACHMENTS.
            showHideWidgets(pendingMessage.getStatus() == PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal()
                    ? View.VISIBLE : View.GONE);
            // The preparing progress bar is visible only during PREPARING_ATTACHMENTS.
            pbPreparing.setVisibility(pendingMessage.getStatus() ==
                    PendingMessageStatus.PREPARING_ATTACHMENTS.ordinal() ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads the upload start time saved under OutboxService's class name. updateView passes it to
     * getAttUploadTime together with the live byte count.
     */
    protected long getUploadStartTime() {
        return AppPreference.getInstance().getLong(getContext(), OutboxService.class.getName());
    }

    /**
     * Shows or hides the progress bar, progress text and time text together, so they never get out
     * of step.
     */
    private void showHideWidgets(int visibility) {
        progressBar.setVisibility(visibility);
        uploadProgress.setVisibility(visibility);
        uploadTime.setVisibility(visibility);
    }

    protected String getErrorString() {
        return getContext().getString(R.string.label_outbox_error);
    }

    /**
     * The byte count is app-wide, not stored per message. updateView uses it only for the row in
     * UPLOADING_ATTACHMENTS status.
     */
    protected long getServiceBytesUploaded() {
        return ((MessageApplication) MessageApplication.getMessageApplicationContext())
                .getAmazonUtilsForOutbox().getBytesUploaded();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * These accessors expose the views found in initComponents. The setters replace the references
     * that updateView writes to.
     */
    public View getRowView() {
        return rowView;
    }

    public void setRowView(View rowView) {
        this.rowView = rowView;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public TextView getSentDateView() {
        return sentDateView;
    }

    public void setSentDateView(TextView sentDateView) {
        this.sentDateView = sentDateView;
    }

    public TextView getSubjectTextView() {
        return subjectTextView;
    }

    public void setSubjectTextView(RichTextView subjectTextView) {
        this.subjectTextView = subjectTextView;
    }

    public TextView getStatus() {
        return status;
    }

    public void setStatus(TextView status) {
        this.status = status;
    }

    public TextView getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(TextView uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public TextView getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(TextView uploadTime) {
        this.uploadTime = uploadTime;
    }

    public ProgressBar getPreparingProgress() {
        return pbPreparing;
    }

    public ImageView getUrgent() {
        return urgent;
    }

    public void setUrgent(ImageView urgent) {
        this.urgent = urgent;
    }
}
