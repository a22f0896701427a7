/*
 * Drains the database outbox on a background handler thread and sends queued messages to the
 * server. Each start request posts one message to OutboxServiceHandler, which runs a full
 * sendMessages pass and then calls stopSelf with that start's id. A pass reads queued rows and
 * builds a PendingMessage from each. A message with attachments has its photos and videos
 * compressed, every uploadable file and its thumbnail uploaded to S3 by multipart upload, and is
 * then sent; a message without attachments is sent directly. Each step writes the message's status
 * ordinal back to the database, and failed uploads are re-queued through a retry counter shared
 * across messages. abortListener, set in onDestroy, is passed to every multipart upload and read
 * by isServiceKilled.
 */
package com.ixrino.cloudmessage.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.commands.AddDraftCommand;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.AbortListener;
import com.ixrino.cloudmessage.model.AttachmentUploadEvent;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.PendingMessage.PendingMessageStatus;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageCountObserverable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.AmazonUtils;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.NotificationUtils;
import com.ixrino.cloudmessage.utils.ServiceUtils;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.common.CrashLogHelper;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.NewAttachment;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;
import com.tallenia.listener.VideoCompressionListener;
import com.tallenia.model.QueuedObj;
import com.tallenia.utils.PhotoCompression;
import com.tallenia.utils.QCConstants;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.VideoCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;

/**
 * A started service only: onBind returns null, so clients cannot bind to it, and all work comes in
 * through onStartCommand.
 */
public class OutboxService extends Service {
	private int retryCount;
	// Counts entries into sendMessages, so a pass can tell that a retry has re-entered it.
	private int sendPasses;
	/**
	 * The counter is incremented before it is compared. So with a limit of 3, the first and second
	 * failed uploads in a row re-queue the message, and the third one ends the retries.
	 */
	private static final int MAX_RETRY_COUNT = 3;
	private static final int MAX_AVAILABLE = 0;
	private OutboxServiceHandler serviceHandler;
	private Looper serviceLooper;
	/**
	 * Bound to the main looper so that sendMessageToServer, which runs on the handler thread, can
	 * post toasts to the UI thread through getHandler.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Starts as not aborted. onDestroy sets it, the flag goes to every multipart upload, and
	 * isServiceKilled reads it after each attachment's upload.
	 */
	protected AbortListener abortListener = new AbortListener(false);
	/**
	 * Starts with zero permits and is fair, so acquire in compressVideoFile waits until the
	 * compression listener calls release; each finished compression adds exactly one permit.
	 */
	private final Semaphore available = new Semaphore(MAX_AVAILABLE, true);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * The value is stored in AppPreference under this class's fully qualified name.
     * uploadAttachments writes epoch seconds there when an attachment starts uploading, and reset
     * writes 0 under the same key.
     */
    public void setUploadStartTime(long value) {
        AppPreference.getInstance().putLong(this, getClass().getName(), value);
    }

    public void resetUploadStartTime() {
        setUploadStartTime(0L);
    }

	/**
	 * The AmazonUtils is looked up on every call rather than cached. This needs the application
	 * context to be a MessageApplication, or the cast throws ClassCastException.
	 */
	public AmazonUtils getAmazonUtils() {
		return ((MessageApplication) MessageApplication
				.getMessageApplicationContext()).getAmazonUtilsForOutbox();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Goes to the foreground with a data-sync type before the worker thread exists. Android
		// runs onCreate before onStartCommand, so the handler is ready when the first start posts
		// to it.
		startForeground(111, NotificationUtils.getNotification(this),
				ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
		initiateThreadAndHandler();
	}

	private void initiateThreadAndHandler() {
		// The looper is kept in a field because onDestroy needs it to interrupt and quit this
		// thread. The priority is background so uploads do not compete with the UI thread.
		HandlerThread threadHandler = new HandlerThread(
				OutboxService.class.getName(), Process.THREAD_PRIORITY_BACKGROUND);
		threadHandler.start();
		serviceLooper = threadHandler.getLooper();
		serviceHandler = new OutboxServiceHandler(serviceLooper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated on every start so each start request is paired with a startForeground call, not
		// just the first one after onCreate.
		startForeground(111, NotificationUtils.getNotification(this),
				ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
		Message msg = serviceHandler.obtainMessage();
		// The startId goes with the message so that handleMessage can call stopSelf(startId).
		// Android only stops the service if that id is the latest, so a start that arrives during
		// a running pass keeps the service alive for its own pass.
		msg.arg1 = startId;
		serviceHandler.sendMessage(msg);
		// With START_NOT_STICKY, the system does not recreate the service after its process is
		// killed. Queued rows wait in the database until the next explicit start.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Clears the shared byte counter and the stored upload start time, so no progress from
		// this instance outlives it.
		resetBytesUploaded();
        resetUploadStartTime();
		serviceLooper.getThread().interrupt();
		// Ends the handler thread, as the sibling services do; each new instance starts its own.
		serviceLooper.quitSafely();
		// Setting the abort flag makes isServiceKilled true. A pass still running then returns an
		// InternalError status after its current attachment instead of recording that attachment
		// as uploaded.
		abortListener.setAborted(true);
		super.onDestroy();
	}

    /**
     * Synchronized on the service and re-entrant. uploadAttachmentsAndSendMessage calls this
     * method again on the same thread, which already holds the monitor. The counters are reset
     * before any row is read, so progress reporting starts from zero on each pass, retries
     * included.
     */
    protected synchronized void sendMessages() {
        int pass = ++sendPasses;
        DBAdapter dbAdapter = DBAdapter.getInstance(this);
        Cursor cursor = dbAdapter.getQueuedOutboxMessages();
        Cursor attachmentCursor = null;

        resetBytesUploaded();
        resetUploadStartTime();

        try {
            if (cursor != null) {
                // Without a network the whole pass is skipped. The finally block still closes the
                // cursor and the database.
                if (!Utility.getInstance().isNetworkAvailable(getBaseContext())) {
                    return;
                }
                int messageCount = cursor.getCount();
                List<NewAttachment> attachments = new ArrayList<>();
                int index;
                dbAdapter.open();
                for (index = 0; index < messageCount; index++) {
                    // The status is read by column name, while every other message field is read
                    // by fixed column position.
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    // If the network drops partway through a pass, the remaining iterations do
                    // nothing. Neither branch runs and the cursor is not advanced, so the loop
                    // just counts out the remaining rows.
                    if (Utility.getInstance().isNetworkAvailable(getApplicationContext())) {
                        // Attachments are looked up by column 14 when it is positive, otherwise by
                        // column 0. For example, a row with column 14 = 0 and column 0 = 7 reads
                        // the attachments stored for 7.
                        int messageId = cursor.getInt(14) > 0 ? cursor.getInt(14) : cursor.getInt(0);
                        attachmentCursor = dbAdapter.getOutboxAttachments(messageId);
                        int attachCount = 0;
                        if (attachmentCursor != null) {
                            attachCount = attachmentCursor.getCount();
                        }
                        // The list is reused for every row, so it is cleared first to keep one
                        // row's attachments from showing up on the next row's message.
                        attachments.clear();
                        PendingMessage pmMessage = extractAndSetMessage(cursor, attachments);
                        // A row with attachments is uploaded when it is QUEUED, or when it is
                        // WAITING_WIFI and Wi-Fi is up. A row without attachments is sent whatever
                        // its status. A row with attachments in any other state, such as
                        // WAITING_WIFI with Wi-Fi off, is left for a later pass.
                        if (isMessageInExpectedState(status, attachCount)) {
                            extractAndSetAttachment(dbAdapter, cursor, attachmentCursor, attachments, attachCount, pmMessage);
                        } else if (attachCount == 0) {
                            sendMessageToServer(pmMessage, dbAdapter);
                        }
                        // Closed for each row so that at most one attachment cursor is open at a
                        // time. The finally block covers the cursor left open when an exception
                        // breaks the loop.
                        if (attachmentCursor != null) attachmentCursor.close();
                        // A retry re-entered sendMessages and went through the queued rows itself,
                        // so the rows left in this pass's cursor are stale.
                        if (pass != sendPasses) break;
                        cursor.moveToNext();
                    }
                }
            }
        } catch (IndexOutOfBoundsException | SQLiteException e) {
            // Only index and SQLite errors are caught here. They end the pass after being logged,
            // and any other runtime exception propagates into handleMessage.
            DebugHelper.trackException(e);
        } finally {
            dbAdapter.closeReadableDatabase();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (attachmentCursor != null && !attachmentCursor.isClosed()) {
                attachmentCursor.close();
            }
        }
    }


	// this is for picking message from DB
	private synchronized PendingMessage extractAndSetMessage(Cursor cursor,
			List<NewAttachment> attachments)
			throws IndexOutOfBoundsException, SQLiteException {
        // Fields come from fixed column positions in the current outbox row, so the column order
        // of getQueuedOutboxMessages must match these indexes. Columns 10 and 17 count as true
        // only when they hold 1, and column 7 is turned into a date by QCUtility.getDate.
        SavedMessage dbMessageData = new SavedMessage(cursor.getInt(14), cursor.getInt(0), cursor.getString(1), 0,
                cursor.getString(2), Utility.getInstance().getUserName(), Utility.getInstance().getMemberId(),
                "text", QCUtility.getDate(cursor.getLong(7)), cursor.getInt(3), cursor.getInt(12),
                cursor.getInt(13), 0, new FolderInfo("Draft", 0), 0, cursor.getInt(8),
                PendingMessage.MessageType.toEnum(cursor.getString(9)),
                cursor.getInt(10) == 1, cursor.getInt(17) == 1);
		dbMessageData.setFontSize(cursor.getInt(16));
        dbMessageData.setMessageAttachments(attachments);

		PendingMessage pMMessage = new PendingMessage(dbMessageData);
		// Recipients, groups and dynamic groups are set from raw strings (columns 4, 5, 6 and 15)
		// on the PendingMessage after it is built around the SavedMessage.
		pMMessage.setRecp(cursor.getString(4));
		pMMessage.setGroups(cursor.getString(5));
		pMMessage.setcGroups(cursor.getString(6));
		pMMessage.setDynamicGroups(cursor.getString(15));
		return pMMessage;
	}

	private synchronized boolean isMessageInExpectedState(int status, int attachCount) {
		// False whenever there are no attachments, so the caller's else-if sends a message that
		// has no attachments. For example, status WAITING_WIFI with attachCount 2 and Wi-Fi off
		// gives false, and the row is skipped this pass.
		return attachCount > 0 && ((status == PendingMessage.PendingMessageStatus.WAITING_WIFI
				.ordinal() && Utility.getInstance().isWifiAvailable(getApplicationContext()))
				|| status == PendingMessage.PendingMessageStatus.QUEUED.ordinal());
	}

	//Pick attachment from DB
	private synchronized void extractAndSetAttachment(DBAdapter dbAdapter, Cursor cursor,
			Cursor attachmentCursor, List<NewAttachment> attachments, int attachCount,
			PendingMessage pmMessage)
            throws IndexOutOfBoundsException, SQLiteException {
        int index;
        // Reads exactly attachCount rows, moving the attachment cursor after each one. Columns 0
        // and 1 are stored as strings and parsed as integers, so a non-numeric value throws
        // NumberFormatException, which escapes sendMessages.
        for (index = 0; index < attachCount; index++) {
			NewAttachment attachment = new NewAttachment(
					Integer.parseInt(attachmentCursor.getString(0)),
                    Integer.parseInt(attachmentCursor.getString(1)), attachmentCursor.getString(2),
                    attachmentCursor.getString(3), Attachment.MediaTypesEnum.toEnum(
							attachmentCursor.getString(4)), attachmentCursor.getLong(6),
                    attachmentCursor.getString(5), attachmentCursor.getInt(7) == 1, attachmentCursor.getString(9));
            attachment.setMediaDuration(attachmentCursor.getString(8));
			attachments.add(attachment);
			attachmentCursor.moveToNext();
		}
        int messageId = cursor.getInt(14);
        int localId = cursor.getInt(0);
        // Column 14 is the message id and column 0 the local id. Every status update in this class
        // is keyed by such an id pair. Recording UPLOADING_ATTACHMENTS before any upload starts
        // shows the state even if compression takes a long time.
        updateDBMessageStatus(messageId, localId, PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal());
		pmMessage.getData().setMessageAttachments(attachments);
		uploadAttachmentsAndSendMessage(pmMessage, dbAdapter);
	}

	// Uploads the attachments and sends the message; on upload failure the message is
	// re-queued until the retry limit, then moved to drafts or marked as failed
	private synchronized void uploadAttachmentsAndSendMessage(PendingMessage pmessage,
			DBAdapter dbAdapter) {
		// uploadAttachments returns -1 only when every attachment uploaded without an exception,
		// so a true flag below means success. Any other value is a status ordinal describing the
		// failure.
		int attachmentError = uploadAttachments(pmessage);
        boolean isAttachmentOrNetworkError = attachmentError == -1;

        if (isAttachmentOrNetworkError) {
            sendMessageToServer(pmessage, dbAdapter);
        } else {
			// On failure, the returned error ordinal becomes the message's status first, which may
			// then be overwritten by QUEUED or MSG_ERROR below.
			updateDBMessageStatus(pmessage.getData().getMessageID(), pmessage.getData().getLocalId(), attachmentError);
		}
		// retryCount is a field shared by every message for the life of this service instance. It
		// counts failed uploads in a row, and a successful upload sets it back to 0.
		setRetryCount(isAttachmentOrNetworkError ? 0 : getRetryCount() + 1);
        if (!isAttachmentOrNetworkError) {
            if (getRetryCount() < MAX_RETRY_COUNT) {
                updateDBMessageStatus(pmessage.getData().getMessageID(), pmessage.getData().getLocalId(), PendingMessageStatus.QUEUED.ordinal());
                // The message was just set back to QUEUED, so re-running sendMessages on the same
                // thread re-reads the queue and tries it again at once, together with any other
                // queued rows.
                sendMessages();
            } else if (attachmentError == PendingMessageStatus.SENT_TO_DRAFTS.ordinal()) {
				createDraftsMessage(pmessage);
			} else {
                updateDBMessageStatus(pmessage.getData().getMessageID(), pmessage.getData().getLocalId(), PendingMessageStatus.MSG_ERROR.ordinal());
			}
            // A message given up on leaves the count at 0 for the next one.
            if (getRetryCount() >= MAX_RETRY_COUNT) {
                setRetryCount(0);
            }
		}
	}

	private void createDraftsMessage(PendingMessage pmessage) {
        // Copies the pending message into a new draft. Subject and body are encoded to non-lossy
        // ASCII, and the date is the current time rather than the outbox row's date. Attachments,
        // recipients, groups and font size are carried over.
        SavedMessage smessage = new SavedMessage(pmessage.getData().getMessageID(), pmessage.getData().getLocalId(),
                QCUtility.encodeToNonLossyAscii(pmessage.getData().getSubject()), 0, QCUtility.encodeToNonLossyAscii(pmessage.getData().getBody()),
                Utility.getInstance().getUserName(), Utility.getInstance().getMemberId(),
                "text", QCUtility.getDate(), pmessage.getData().getIsPrivate() ? 1 : 0,
                pmessage.getData().enableReplyAll() ? 1 : 0, pmessage.getData().getRecpCount(), 0,
                new FolderInfo("Draft", 0), 0, pmessage.getData().getParentMsgId(),
                pmessage.getData().getMessageType(), pmessage.getData().isSent(), pmessage.getData().getIsUrgent());
        smessage.setMessageAttachments(pmessage.getData().getMessageAttachments());
		smessage.setMessageRecp(pmessage.getData().getMessageRecp());
		smessage.setMessageGroups(pmessage.getData().getMessageGroups());
		smessage.setFontSize(pmessage.getData().getFontSize());
		AddDraftCommand addDraftCommand = new AddDraftCommand(this, smessage, false);
		addDraftCommand.executeCommand();
		Toast.makeText(this, R.string.message_moved_to_drafts, Toast.LENGTH_LONG).show();
        DBAdapter dbAdapter;
        dbAdapter = DBAdapter.getInstance(this);
        dbAdapter.open();
		// The outbox row is deleted only after the draft command has run, so the message is never
		// missing from both the outbox and the drafts.
		dbAdapter.deleteOutBoxMessage(pmessage.getData().getMessageID(), pmessage.getData().getLocalId());
        dbAdapter.closeReadableDatabase();
	}

    protected void handleFailureCase(Exception e) {
		// Resets the byte counter so a failed upload's partial progress does not carry into the
		// next attachment or pass.
		resetBytesUploaded();
        DebugHelper.trackException(e);
	}

	protected synchronized void sendMessageToServer(PendingMessage pendingMessage,
			DBAdapter dbAdapter) {
        int dbId = pendingMessage.getData().getMessageID();
        // Marked SENDING before the network call, so an interrupted send leaves the row in SENDING
        // rather than in its earlier state.
        updateDBMessageStatus(dbId, pendingMessage.getData().getLocalId(), PendingMessageStatus.SENDING.ordinal());
		int statusFromServer = new NetworkOperations(this).sendMessage(pendingMessage, false);
		// In case of success delete message from database
        if (statusFromServer > 0) {
            updateDBMessageStatus(dbId, pendingMessage.getData().getLocalId(), PendingMessageStatus.SENT.ordinal());
            dbAdapter.deleteOutBoxMessage(dbId, pendingMessage.getData().getLocalId());

            MessageCountObserverable.getInstance().notifyUpdate();
        } else if (statusFromServer == 0) {
            // Make status error
            updateDBMessageStatus(dbId, pendingMessage.getData().getLocalId(), PendingMessageStatus.MSG_ERROR.ordinal());
        } else if (statusFromServer < 0) {
            // Case for parent message deleted from server
            updateDBMessageStatus(dbId, pendingMessage.getData().getLocalId(), PendingMessageStatus.SENT.ordinal());
            dbAdapter.deleteOutBoxMessage(dbId, pendingMessage.getData().getLocalId());
            MessageCountObserverable.getInstance().notifyUpdate();
            getHandler().post(() -> Utility.getInstance().
						showToast(OutboxService.this, OutboxService.this.
								getString(R.string.parent_message_deleted_from_server)));
		}
	}

	public String getFileName(NewAttachment attachment, boolean isThumb) {
		// Builds the S3 key from the media folder for the file type. For a photo with unique name
		// a.png, the main key ends in a.jpeg and the thumbnail key in thumb/a.jpeg. For a video
		// v.mp4, the main key is v.mp4 and the thumbnail key ends in thumb/enc_v.jpeg.
		String fileName = Attachment.getMediaFolders().get(attachment.getFileType())
				+ (isThumb ? "thumb/" + getFilePostfix(attachment)
				+ FileExplorerUtils.INSTANCE.
				getFileNameWithoutExtension(attachment.getUniqueName()) + ".jpeg"
				: getPhotoFileName(attachment));
		fileName.isEmpty();
		return fileName;
	}

	public String getFileNameForDB(NewAttachment attachment) {
		// Gives the same string as getFileName with isThumb false, because
		// getAttachmentFileNameForDB and getPhotoFileName apply the same photo-to-.jpeg rule.
		return Attachment.getMediaFolders().get(attachment.getFileType())
				+ getAttachmentFileNameForDB(attachment);
	}

	private String getAttachmentFileNameForDB(NewAttachment attachment) {
		return attachment.getFileType() == Attachment.MediaTypesEnum.PHOTO
				? FileExplorerUtils.INSTANCE.
				getFileNameWithoutExtension(attachment.getUniqueName())
				+ ".jpeg" : attachment.getUniqueName();
	}

	private String getFilePostfix(NewAttachment attachment) {
		// The prefix is used only in thumbnail keys: empty for photos and enc_ for every other
		// type.
		return attachment.getFileType() == Attachment.MediaTypesEnum.PHOTO ? ""
				: "enc_";
	}

	private String getPhotoFileName(NewAttachment attachment) {
		return attachment.getFileType() == Attachment.MediaTypesEnum.PHOTO
		? FileExplorerUtils.INSTANCE.
				getFileNameWithoutExtension(attachment.getUniqueName())
				+ ".jpeg" : attachment.getUniqueName();
	}

	public void resetBytesUploaded() {
		getAmazonUtils().resetBytesUploaded();
	}

	/**
	 * this will upload the attachments
	 *
	 * @param pmessage
	 * @return upload error, or -1 if there is none
	 */
	protected synchronized int uploadAttachments(PendingMessage pmessage) {
		// Sets the JVM-wide org.xml.sax.driver property before any S3 call, so that SAX readers
		// made through XMLReaderFactory use the XmlPull SAX2 driver.
		System.setProperty("org.xml.sax.driver",
				"org.xmlpull.v1.sax2.Driver");
        int result = -1;
		try {
			// Upload each file attachment that is not uploaded yet
			for (NewAttachment attachment : pmessage.getData().
					getMessageAttachments()) {
				// Web links, SKUs and media links are never uploaded. Attachments already marked
				// uploaded are skipped, so a retried message picks up again at its first
				// unfinished attachment.
				boolean isUploadableType = attachment.getFileType() != Attachment.MediaTypesEnum.WEBLINK
						&& attachment.getFileType() != Attachment.MediaTypesEnum.SKU
						&& attachment.getFileType() != Attachment.MediaTypesEnum.MEDIA_LINK;
				if (isUploadableType && !attachment.getIsUploaded()) {
					resetUploadStartTime();
					setUploadStartTime(System.currentTimeMillis() / 1000L);
					updateModel(pmessage.getData(), 12);
					AmazonS3Client aWSInstance = Utility.getInstance().getAWSInstance();
					String fileName = getFileName(attachment, false);
					String encFilePath = attachment.getFilePath();
                    String newFilePathName = null;
                    File compressedMediaFileForMessage = null;
                    if (attachment.getFileType() == Attachment.MediaTypesEnum.VIDEO || attachment.getFileType() == Attachment.MediaTypesEnum.PHOTO) {
                        // The compressed file replaces the source for upload. Its name is run
                        // through AmazonUtils.uniquePattern to make the unique name, and photos
                        // are forced to .jpeg. fileName is then rebuilt so the S3 key matches the
                        // new name, and the file size is taken from the compressed file.
                        compressedMediaFileForMessage = prepareAndGetCompressedFile(pmessage, attachment, encFilePath);
                        newFilePathName = compressedMediaFileForMessage.getPath();
						if (attachment.getFileType() == Attachment.MediaTypesEnum.PHOTO) {
							attachment.setUniqueName(FileExplorerUtils.INSTANCE.getFileNameWithoutExtension
									(AmazonUtils.uniquePattern(compressedMediaFileForMessage.getName())) + ".jpeg");
						} else {
							attachment.setUniqueName(AmazonUtils.uniquePattern(compressedMediaFileForMessage.getName()));
						}
						fileName = getFileName(attachment, false);
						attachment.setFileSize(compressedMediaFileForMessage.length());

                    } else {
                        newFilePathName = encFilePath;
                    }
                    triggerUpload(pmessage, aWSInstance, fileName, newFilePathName, attachment.getFileType());
					// Marked uploaded only after triggerUpload returns without throwing. A failed
					// upload leaves the flag false, so the next retry uploads this attachment
					// again.
					attachment.setIsUploaded(true);
					String initializedAttachment;
					// Only videos and photos get a thumbnail upload. Audio still gets a DB file
					// name, and every other type records null.
					if (attachment.getFileType() == Attachment.MediaTypesEnum.VIDEO) {
						initializedAttachment = getFileNameForDB(attachment);
						uploadVideoThumbnail(aWSInstance, attachment);
					} else if (attachment.getFileType() == Attachment.MediaTypesEnum.PHOTO) {
						initializedAttachment = getFileNameForDB(attachment);
						uploadPhotoThumbnail(aWSInstance, attachment);
					} else if (attachment.getFileType() == Attachment.MediaTypesEnum.AUDIO) {
						initializedAttachment = getFileNameForDB(attachment);
					} else {
						initializedAttachment = null;
					}

					// Checked after the main file and thumbnail have uploaded. When the service is
					// aborted or no longer allowed, the method returns InternalError before the
					// database records the attachment as uploaded.
					if (isServiceKilled()) {
						result = PendingMessage.getS3Errors().
								get("InternalError").ordinal();
                        return result;
					}

					updateDatabaseAfterUpload(pmessage, attachment, newFilePathName,
							compressedMediaFileForMessage, initializedAttachment);
					updateModel(pmessage.getData(), 12);
					resetBytesUploaded();

					// The source and the compressed copy are both passed in, but deleteLocalFiles
					// removes only files under the app's own media, compressed and cache folders.
					deleteLocalFiles(encFilePath);
					deleteLocalFiles(newFilePathName);
					EventBus.getDefault().post(new AttachmentUploadEvent(attachment.getID()));
				}
			}
		} catch (AmazonS3Exception e) {
			result = PendingMessage.getS3Errors().
					get("MessageSentToDrafts").ordinal();
			handleFailureCase(e);
			return result;
		} catch (AmazonServiceException e) {
            if (PendingMessage.getS3Errors().containsKey(e.getErrorCode())) {
                result = PendingMessage.getS3Errors().get(e.getErrorCode()).ordinal();
            } else {
                result = PendingMessage.getS3Errors().get("InternalError").ordinal();
            }

            handleFailureCase(e);
			return result;
		} catch (AmazonClientException e) {
			result = PendingMessage.PendingMessageStatus.NETWORK_LOST.ordinal();
			handleFailureCase(e);
			return result;
		} catch (IOException e) {
			result = PendingMessage.getS3Errors().get("InternalError").ordinal();
			handleFailureCase(e);
			return result;
		} catch (Exception e) {
			result = PendingMessage.getS3Errors().get("InternalError").ordinal();
			handleFailureCase(e);
			return result;
		}
		return result;
	}

	protected void updateDatabaseAfterUpload(PendingMessage pmessage, NewAttachment attachment,
											 String newFilePathName, File compressedMediaFileForMessage, String dbFileName) {
		// Only photos and videos have a compressed file. For them, the compressed path and size
		// are stored first, then the uploaded flag, then the final unique name.
		if (compressedMediaFileForMessage != null) {
			updateDBAttachment(pmessage, attachment, newFilePathName,
					compressedMediaFileForMessage.length());
		}
		triggerDataBase(attachment);
		updateDBAttachment(pmessage, attachment, attachment.getUniqueName());
	}

	private synchronized void uploadPhotoThumbnail(AmazonS3Client s3Client,
			NewAttachment attachment) throws IOException {
		// The thumbnail is built from attachment.getFilePath(), not from the compressed file. An
		// inSampleSize of 4 quarters each dimension, so 4000x3000 decodes to 1000x750, and the
		// result is rotated by the EXIF orientation. An IOException from ExifInterface reaches
		// uploadAttachments and becomes InternalError.
		String fileNameThumb = getFileName(attachment, true);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = true;
		options.inSampleSize = 4;
		int exifRotationDegrees = QCUtility.exifToDegrees(new ExifInterface(attachment.getFilePath()).
				getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION,
						android.media.ExifInterface.ORIENTATION_NORMAL));
		Matrix mat = new Matrix();
		mat.postRotate(exifRotationDegrees);
		Bitmap bmp = BitmapFactory.decodeFile(new File(attachment.getFilePath())
				.getAbsolutePath(), options);
		Bitmap correctBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), mat, true);
		File photoResizedFile = FileExplorerUtils.INSTANCE.
				getCopiedScaledFile(MessageApplication.getMessageApplicationContext(),
						"", correctBmp, 96);
		CompleteMultipartUploadRequest completeMultipartUploadRequest = getAmazonUtils().
				uploadMultiPartAttachment(photoResizedFile.getPath(), fileNameThumb,
						s3Client, abortListener,
						Attachment.MediaTypesEnum.PHOTO_THUMBNAIL);
		// The multipart upload is completed only when uploadMultiPartAttachment returns a request.
		// A null request means no completion call is made for this thumbnail.
		if (completeMultipartUploadRequest != null) {
			s3Client.completeMultipartUpload(completeMultipartUploadRequest);
		}
	}

	private synchronized void uploadVideoThumbnail(AmazonS3Client s3Client,
			NewAttachment attachment) {
		// The video thumbnail is read from the thumbnail directory for the attachment's file name,
		// under the same thumb/enc_ key rule as other non-photo types.
		String fileNameThumb = getFileName(attachment, true);
		String pathThumbnailPath = FileExplorerUtils.INSTANCE.getThumbnailFileDir(MessageApplication.getMessageApplicationContext(), attachment.getFileName());
		CompleteMultipartUploadRequest completeMultipartUploadRequest = getAmazonUtils().
				uploadMultiPartAttachment(pathThumbnailPath, fileNameThumb,
						s3Client, abortListener,Attachment.MediaTypesEnum.VIDEO_THUMBNAIL);
		if (completeMultipartUploadRequest != null) {
			s3Client.completeMultipartUpload(completeMultipartUploadRequest);
		}
	}

    private synchronized void triggerUpload(PendingMessage pmessage, AmazonS3Client amazonS3Client,
                                            String fileName, String newFilePathName,
                                            Attachment.MediaTypesEnum mediaType) {
        // The status is written to both the database row and the in-memory message before the
        // upload, so both show UPLOADING_ATTACHMENTS while bytes are sent.
        updateDBMessageStatus(pmessage.getData().getMessageID(), pmessage.getData().getLocalId(),
                PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal());
        pmessage.getData().setStatus(PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal());
        updateModel(pmessage.getData(), 12);
        CompleteMultipartUploadRequest completeMultipartUploadRequest = getAmazonUtils()
                .uploadMultiPartAttachment(newFilePathName, fileName, amazonS3Client,
                        abortListener, mediaType);
        if (completeMultipartUploadRequest != null) {
            amazonS3Client.completeMultipartUpload(completeMultipartUploadRequest);
        }
    }

	private synchronized File prepareAndGetCompressedFile(PendingMessage pmessage,
														  NewAttachment attachment, String encFilePath) {
		File compressedMediaFileForMessage = new File(encFilePath);
		// Compression is skipped when the path already lies under the compressed-media path. This
		// covers an attachment whose compressed copy was saved to the database by an earlier
		// attempt, so it is not compressed twice.
		if (encFilePath != null && !encFilePath.contains(Constants.getCompressedPath())) {
			updateDBMessageStatus(pmessage.getData().getMessageID(), pmessage.getData().getLocalId(),
					PendingMessageStatus.PREPARING_ATTACHMENTS.ordinal());
			pmessage.getData().setStatus(PendingMessageStatus.PREPARING_ATTACHMENTS.ordinal());
			updateModel(pmessage.getData(), 12);
            compressedMediaFileForMessage = attachment.getFileType()==Attachment.MediaTypesEnum.VIDEO?compressVideoFile(
                    attachment,
                    encFilePath):compressImageFile(attachment, encFilePath);
		}
		return compressedMediaFileForMessage;
	}

	private synchronized File compressImageFile(NewAttachment attachment, String newFilePathName) {
		int longEdge = FunctionalityReader.getInstance().getConstantIntValueFromLocal("IMAGE_LONG_EDGE");
		// When IMAGE_LONG_EDGE is zero or negative, no compression is done and the original file
		// is returned.
		return longEdge > 0 ? new File(new PhotoCompression().compressImage(MessageApplication.getMessageApplicationContext(),  longEdge, newFilePathName, FileExplorerUtils.INSTANCE.getFileNameWithoutExtension(attachment.getUniqueName()))) : new File(newFilePathName);
	}
	private synchronized File compressVideoFile(NewAttachment attachment,String newFilePathName) {
			final File[] compressedMediaFileForMessage = new File[1];
			int compressEdgeLong, compressEdgeShort, bitrate;
			// With compression enabled, the saved resolution choice (default
			// DEFAULT_VIDEO_COMPRESSION) picks the long edge and bitrate, and the short edge
			// follows: 854 gives 480, 1280 gives 720, 1920 gives 1080, and any other long edge
			// gives 0 by 0.
			if (FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_VIDEO_COMPRESSION")){
				int defaultCompression = FunctionalityReader.getInstance().getConstantIntValueFromLocal("DEFAULT_VIDEO_COMPRESSION");
				int customResolution = AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "video_resolution", defaultCompression);
				compressEdgeLong =(QCConstants.VideoResolutionOption.getVideoAttributesConfigbyPosition(customResolution).getLongEdge());
				bitrate = (QCConstants.VideoResolutionOption.getVideoAttributesConfigbyPosition(customResolution).getBitRate());
				if (compressEdgeLong == 854) {
					compressEdgeLong = 854;
					compressEdgeShort = 480;
				} else if (compressEdgeLong == 1280) {
					compressEdgeLong = 1280;
					compressEdgeShort = 720;
				} else if (compressEdgeLong == 1920) {
					compressEdgeLong = 1920;
					compressEdgeShort = 1080;
				}
				else {
					compressEdgeShort = 0;
					compressEdgeLong = 0;
				}
			}
			else {
				// When compression is disabled, the frame size ends as 1024 by 576, and the
				// bitrate comes from the VIDEO_BITRATE preference, defaulting to 5000.
				compressEdgeLong = AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "VIDEO_LONG_EDGE", 1920);
				compressEdgeLong = 1024;
				bitrate = AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "VIDEO_BITRATE", 5000);
				compressEdgeShort = 576;
			}
			File mediaStorageDir = new File(Utility.getExternalFileDir(), Constants.getCompressedMediaPath());
			if (!mediaStorageDir.exists()) {
				mediaStorageDir.mkdirs();
			}
			// The output file goes in the compressed-media folder and is named by the current time
			// in yyyyMMdd_HHmmss form with an .mp4 extension.
			String destinationFilePath = mediaStorageDir.getAbsolutePath() + File.separator
					+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
			VideoCompressor videoCompressor = new VideoCompressor();
			// Only the finish callback does anything. It stores the result in a one-element array,
			// because the anonymous class can only capture effectively final locals, and then
			// releases the permit that the wait below consumes.
			videoCompressor.setVideoCompressionListener(new VideoCompressionListener() {
				@Override
				public void onCompressionStart() {

				}

				@Override
				public void onCompressionProgress(float v) {

				}

				@Override
				public void onCompressionFinish(boolean b, File file, QueuedObj mp4data) {
					compressedMediaFileForMessage[0] = file;
					available.release();
				}
			});
		// Locks on the application context object, so that conversion is serialized with any other
		// code that synchronizes on the same object.
		synchronized (getApplicationContext()) {
			videoCompressor.convertVideo(newFilePathName, destinationFilePath,
					compressEdgeLong, compressEdgeShort,
					bitrate, null);
		}
			// Wait until the compression listener hands over the compressed file
			try {
				// Blocks the handler thread until onCompressionFinish releases a permit, with the
				// compressed file or, on failure, the source. onDestroy interrupts this thread,
				// which also ends the wait.
				available.acquire();
			} catch (InterruptedException e) {
				CrashLogHelper.INSTANCE.printData(e.toString());
			}
			// If the wait is interrupted before the listener runs, this returns null.
			// uploadAttachments then hits a NullPointerException on getPath, which its generic
			// catch turns into InternalError.
			return compressedMediaFileForMessage[0];
	}

	private synchronized void deleteLocalFiles(String path) {
		// Null or empty paths are ignored. Otherwise the file is deleted only when its path
		// contains one of the app's media, compressed or cache folder paths, so a file outside
		// those folders is left alone.
		if (path != null && path.length() > 0
				&& (path.contains(Constants.getExternalMediaPath()) || path.
						contains(Constants.getCompressedMediaPath())
				|| path.contains(Constants.getCacheDirectoryPath()))) {
			File fdel = new File(path);
			if (fdel.exists()) {
				fdel.delete();
			}
		}
	}

	protected void updateDBAttachment(PendingMessage pmessage,
			NewAttachment attachment, String encFilePath, long fileSize) {
		// Both overloads write to the outbox attachment row keyed by the message's local id and
		// the attachment id. This one stores the path and size, and the other stores the unique
		// name.
		DBAdapter dbAdapter = DBAdapter.getInstance(MessageApplication.
				getMessageApplicationContext());
        dbAdapter.updateOutboxAttachmentPath(pmessage.getData().getLocalId(), attachment.getID(),
                encFilePath, fileSize);
	}

	protected void updateDBAttachment(PendingMessage pmessage,
			NewAttachment attachment, String uniqueName) {
		DBAdapter dbAdapter = DBAdapter.getInstance(MessageApplication.
				getMessageApplicationContext());
        dbAdapter.updateOutboxAttachmentPath(pmessage.getData().getLocalId(), attachment.getID(),
                uniqueName);
	}

    protected void updateDBMessageStatus(int messageId, int localId, int status) {
        // Writes a status ordinal keyed by the pair of message id and local id, the same pair used
        // for deleteOutBoxMessage.
        DBAdapter dbAdapter = DBAdapter.getInstance(this);
        dbAdapter.updateOutBoxMessageStatus(messageId, localId, status);
    }

	protected void triggerDataBase(NewAttachment attachment) {
		DBAdapter dbAdapter = DBAdapter.getInstance(this);
		dbAdapter.updateOutBoxAttachmentUploaded(attachment);
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void updateModel(SavedMessage draftMessage, int position) {

	}

	/**
	 * Runs on the background looper, so messages are handled one at a time. Each start request
	 * gets one full pass, and start requests never run passes in parallel.
	 */
	private final class OutboxServiceHandler extends Handler {
		public OutboxServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// stopSelf(msg.arg1) runs only after the pass returns, including any retry passes it
			// started, so the service stays alive through all of its uploads.
			sendMessages();
			stopSelf(msg.arg1);
		}
	}

	/**
	 * Returns the main-looper handler used for toasts. setHandler can replace it with a handler on
	 * another looper.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	protected boolean isServiceKilled() {
		// True once onDestroy has set the abort flag, or whenever ServiceUtils reports that the
		// draft service is not allowed, even while the service itself is still running.
		return abortListener.isAborted() || !ServiceUtils.INSTANCE.isDraftServiceAllowed();
	}
}
