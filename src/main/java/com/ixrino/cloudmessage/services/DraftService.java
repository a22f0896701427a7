/*
 * Extends OutboxService and reuses its attachment upload, progress counters and kill check. It
 * overrides where statuses and upload results are written, sending them to the draft table.
 * sendMessages walks the local drafts, skips those already SENT, and stops early if the service is
 * killed or the network drops. For each draft, attachments upload first, then the draft is sent. A
 * new server id replaces the local one, and each status change goes to the database, the draft
 * object and the draft list observers.
 */
package com.ixrino.cloudmessage.services;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.handlers.DraftsHandler;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.PendingMessage.PendingMessageStatus;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.AmazonUtils;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.NewAttachment;

import java.io.File;
import java.util.Collections;

/**
 * Foreground service that saves the local drafts not yet on the server: it uploads their
 * attachments the way OutboxService does, then saves each draft to the server and marks it SENT.
 */
public class DraftService extends OutboxService {

    @Override
    public AmazonUtils getAmazonUtils() {
        // Returns the application's drafts-specific upload helper instead of the inherited one.
        return ((MessageApplication) MessageApplication.getMessageApplicationContext()).getAmazonUtilsForDrafts();
    }

    @Override
    protected synchronized void sendMessages() {
        // Both counters restart for each pass, before any draft is uploaded.
        resetBytesUploaded();
        resetUploadStartTime();
        for (BaseModel model : DBAdapter.getInstance(this).getLocalDraftMessages()) {
            // Checked before each draft. Drafts already handled keep their status, and the rest
            // stay unsent for a later run.
            if (isServiceKilled() || !Utility.getInstance().isNetworkAvailable(getApplicationContext())) {
                return;
            }
            SavedMessage draft = (SavedMessage) model;
            if (draft.getStatus() != PendingMessageStatus.SENT.ordinal()) {
                saveDraftOnServer(new PendingMessage(draft));
            }
        }
    }

    private void saveDraftOnServer(PendingMessage pendingMessage) {
        SavedMessage draft = pendingMessage.getData();
        // uploadAttachments returns -1 when the uploads succeeded; any other value is stored on
        // the draft as its status.
        int uploadError = uploadAttachments(pendingMessage);
        if (uploadError != -1) {
            setDraftStatus(draft, uploadError);
            return;
        }
        setDraftStatus(draft, PendingMessageStatus.SENDING.ordinal());
        int serverId = new NetworkOperations(this).sendMessage(pendingMessage, true);
        // A server id of zero or less counts as failure: the draft gets MSG_ERROR and keeps its
        // local id, and it is retried next pass because only SENT drafts are skipped.
        if (serverId <= 0) {
            setDraftStatus(draft, PendingMessageStatus.MSG_ERROR.ordinal());
            return;
        }
        String draftLocalId = draft.getDraftLocalId();
        // Only a draft with no server id yet and a local draft id is renumbered. For example, a
        // draft with message id 0 and a returned id of 512 is stored under 512, and its
        // attachments are moved from the local id to 512.
        if (draft.getMessageID() <= 0 && draftLocalId != null) {
            draft.setMessageID(serverId);
            DraftsHandler.updateDraftMessage(draft, draftLocalId);
            DraftsHandler.updateMessageIdOfAttachments(String.valueOf(serverId), draftLocalId);
        }
        // SENT is written last, so any return above leaves the draft to be picked up again.
        setDraftStatus(draft, PendingMessageStatus.SENT.ordinal());
    }

    private void setDraftStatus(SavedMessage draft, int status) {
        // The draft object is updated before updateModel, so observers receive the new status.
        updateDBMessageStatus(draft.getMessageID(), draft.getLocalId(), status);
        draft.setStatus(status);
        updateModel(draft, 12);
    }

    @Override
    protected void updateDBMessageStatus(int messageId, int localId, int status) {
        DBAdapter.getInstance(this).updateDraftMessageStatus(messageId, localId, status);
    }

    @Override
    protected void updateDatabaseAfterUpload(PendingMessage pmessage, NewAttachment attachment, String newFilePathName,
                                             File compressedMediaFileForMessage, String dbFileName) {
        // Records the upload result on the attachment's local row from the compressed file and the
        // stored file name.
        DBAdapter.getInstance(this).updateLocalAttachmentDataAfterUpload(attachment, compressedMediaFileForMessage, dbFileName);
    }

    @Override
    public void updateModel(SavedMessage draftMessage, int position) {
        // Observers of ACTIVITY_DRAFT_MESSAGES receive an immutable one-element list holding this
        // draft.
        MessageViewObservable.getInstance().onUpdate(Collections.singletonList(draftMessage), position,
                Constants.ACTIVITY_DRAFT_MESSAGES);
    }
}
