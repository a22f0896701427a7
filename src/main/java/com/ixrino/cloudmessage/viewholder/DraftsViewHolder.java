/*
 * Binds a saved draft to the pending-message row inherited from ViewHolderPendingMessage. Drafts
 * whose status is SENT or later get a static layout here: subject, timestamp and sync label, with
 * the progress views hidden. Earlier statuses are wrapped in a PendingMessage and drawn by the
 * parent, which reads the draft-specific error text, uploaded byte count and start time from the
 * overrides below. In both cases the icon and the syncing label are applied afterwards.
 */
package com.ixrino.cloudmessage.viewholder;

import android.content.Context;
import android.view.View;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.services.DraftService;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;

public class DraftsViewHolder extends ViewHolderPendingMessage {

    public DraftsViewHolder(Context context, View view) {
        super(context, view);
        setContext(context);
    }

    @Override
    public void updateView(BaseModel object) {
        SavedMessage curSavedMessage = (SavedMessage) object;
        if (curSavedMessage != null) {
            // The urgent marker shows only while attachments are not uploading, the draft is
            // urgent and the "IS_URGENT_FEATURE_ENABLED" preference is on.
            if (curSavedMessage.getStatus() != PendingMessage.PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal()
                    && curSavedMessage.getIsUrgent() && AppPreference.getInstance().getBoolean(getContext(), "IS_URGENT_FEATURE_ENABLED")) {
                getUrgent().setVisibility(View.VISIBLE);
            } else {
                getUrgent().setVisibility(View.GONE);
            }

            // Statuses are compared by enum ordinal, so this branch covers SENT and every status
            // declared after it in PendingMessageStatus; reordering that enum changes which drafts
            // take it.
            if (curSavedMessage.getStatus() >= PendingMessage.PendingMessageStatus.SENT.ordinal()) {
                getIcon().setImageResource(R.drawable.icn_draft);

                String subject;
                // A null subject and an empty subject both fall back to the no-subject label.
                if (curSavedMessage.getSubject() != null && curSavedMessage.getSubject().length() != 0)
                    subject = curSavedMessage.getSubject();
                else
                    subject = getContext().getString(R.string.label_no_subject);

                getSubjectTextView().setText(subject);
                getSentDateView().setText(Utility.getInstance().formatTimestamp(curSavedMessage.getTimestamp(), getContext()));

                getStatus().setText(getErrorString());
                // The not-synced text is shown only while the draft has not been uploaded.
                getStatus().setVisibility(curSavedMessage.isDraftUploaded() ? View.GONE : View.VISIBLE);

                getUploadProgress().setVisibility(View.GONE);
                getProgressBar().setVisibility(View.GONE);
                getUploadTime().setVisibility(View.GONE);
                getPreparingProgress().setVisibility(View.GONE);
                // Within this branch the date is visible only for exactly SENT, not for statuses
                // ordered after it.
                getSentDateView().setVisibility(curSavedMessage.getStatus() == PendingMessage.PendingMessageStatus.SENT.ordinal() ? View.VISIBLE : View.GONE);
            } else {
                // Earlier statuses reuse the parent's upload-progress rendering through a
                // PendingMessage built from this draft.
                super.updateView(new PendingMessage(curSavedMessage));
            }

            // This runs after both branches, so it replaces the draft icon set above. The drawable
            // is found by name: the list image path plus the attachment type, lower-cased with
            // spaces removed, so "Video Clip" gives the suffix "videoclip". getIdentifier returns
            // 0 when no such resource exists.
            getIcon().setImageResource(getContext().getResources()
                    .getIdentifier(Constants.getListImagePath() + curSavedMessage.getAttType().toLowerCase().replaceAll(" ", ""),
                            "id", getContext().getPackageName()));
            getIcon().setVisibility(View.VISIBLE);

            // Applied last so that a SENDING draft shows the syncing label over whatever status
            // text the branches set.
            if (curSavedMessage.getStatus() == PendingMessage.PendingMessageStatus.SENDING.ordinal()) {
                getStatus().setText(MessageApplication.getMessageApplicationContext().getString(R.string.label_syncing));
            }
        }
    }

    @Override
    protected String getErrorString() {
        return getContext().getString(R.string.label_not_synced);
    }

    @Override
    protected long getServiceBytesUploaded() {
        // Drafts report upload progress from the drafts uploader held by the application object.
        return ((MessageApplication) MessageApplication.getMessageApplicationContext()).getAmazonUtilsForDrafts().getBytesUploaded();
    }

    @Override
    protected long getUploadStartTime() {
        // The upload start time is kept in preferences, keyed by DraftService's class name.
        return AppPreference.getInstance().getLong(getContext(), DraftService.class.getName());
    }
}
