/*
 * Wraps a SavedMessage for sending and reports on its progress. The constructor flattens the
 * message's recipients and its system, custom and dynamic groups into comma-separated strings,
 * which callers read back as strings or split arrays. Upload progress is worked out from the
 * attachment list: the number already flagged uploaded is the index of the attachment in flight.
 * Status is an int ordinal kept on the SavedMessage and compared with PendingMessageStatus
 * ordinals. Two static maps are filled at class load: display text for each status, and a status
 * for each known error-code string.
 */
package com.ixrino.cloudmessage.model;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.NewAttachment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PendingMessage extends BaseModel implements Serializable {

	/**
	 * Filled once in the static block and handed out as the live map by its getter. TIMEOUT and
	 * NETWORK_LOST share one text, and ATT_ERROR and MSG_ERROR share another.
	 */
	private static Map<PendingMessageStatus, String> obHumanizedStatus = new HashMap<PendingMessageStatus, String>();
	/**
	 * Maps an error-code string to the status it should produce, including the drafts marker key
	 * below.
	 */
	private static Map<String, PendingMessageStatus> s3Errors = new HashMap<String, PendingMessageStatus>();
	private SavedMessage message;
	private String recp;
	private String groups;
	private String cGroups;
	private String dynamicGroups;
	private static String messageSentToDrafts = "MessageSentToDrafts";

	public enum PendingMessageStatus {
		QUEUED,
		WAITING_WIFI,
		PREPARING_ATTACHMENTS,
		UPLOADING_ATTACHMENTS,
		SENDING,
		SENT,
		TIMEOUT,
		TIME_SKEW,
		NETWORK_LOST,
		ATT_ERROR,
		MSG_ERROR,
		SENT_TO_DRAFTS;

		/**
		 * Upper-cases with the ROOT locale so the result doesn't depend on the device language,
		 * then strips spaces; for example "sent" gives SENT. A name that matches no constant makes
		 * valueOf throw IllegalArgumentException.
		 */
		public static PendingMessageStatus toEnum(String status) {
			return valueOf(status.toUpperCase(Locale.ROOT).replaceAll(" ", ""));
		}

		/**
		 * Reverses the int ordinal that SavedMessage stores, so reordering these constants changes
		 * the meaning of stored statuses. An index outside the range throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static PendingMessageStatus get(int ordinal) {
			return PendingMessageStatus.values()[ordinal];
		}
	}

	/**
	 * The four strings are computed once here, so later edits to the message's lists don't show
	 * up; the setters replace them instead.
	 */
	public PendingMessage(SavedMessage message) {

		this.message = message;
		this.recp = Group.contactsToCommaSeperatedString(message.getMessageRecp());
		this.groups = Group.systemGroupsToCommaSeperatedString(message.getMessageGroups());
		this.cGroups = Group.customGroupsToCommaSeperatedString(message.getMessageGroups());
		this.dynamicGroups = Group.dynamicGroupsToCommaSeperatedString(message.getMessageGroups());
	}

	public static Map<PendingMessageStatus, String> getObHumanizedStatus() {

		return obHumanizedStatus;
	}

	public static Map<String, PendingMessageStatus> getS3Errors() {

		return s3Errors;
	}

	public SavedMessage getData() {

		return this.message;
	}

	/**
	 * The count doubles as the index of the next attachment to upload, so attachments are expected
	 * to finish in list order.
	 */
	public int getUploadedAttCount() {

		int uploadedAttCount = 0;

		for (NewAttachment att : this.message.getMessageAttachments()) {
			if (att.getIsUploaded())
				uploadedAttCount++;
		}
		return uploadedAttCount;
	}

	public long getAttSize() {

		// Example: with three attachments and the first two uploaded, the count is 2 and the third
		// attachment's size is returned; once all are uploaded the result is 0.
		if (getUploadedAttCount() < message.getMessageAttachments().size())
			return message.getMessageAttachments().get(getUploadedAttCount()).getFileSize();
		return 0;
	}

	public int getUploadPercentage(long uploadedSize) {

		// Rounds up, so 1 byte of 1000 gives 1 and 250 of 1000 gives 25. With an attachment size
		// of 0 the double division gives Infinity, which the cast turns into Integer.MAX_VALUE, or
		// NaN when uploadedSize is also 0, which casts to 0.
		return (int) Math.ceil(((double) uploadedSize / (double) getAttSize()) * 100);
	}

	public String getAttUploadProgress(long uploadedSize) {

		long attSize = getAttSize();
		double bytesUploaded = ((double) uploadedSize / (double) attSize) * 100;
		// Capped so that overshoot is never shown as more than 100 percent.
		if (bytesUploaded > 100.0)
			bytesUploaded = 100.0;

		// Builds "P% (uploaded" plus the localized "of" label, then the formatted total and " )".
		return Utility.getInstance().formatDouble(bytesUploaded) + "% (" + Utility.getInstance().formatAttUploadedSize(uploadedSize, attSize)
				+ MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_of)
				+ Utility.getInstance().formatAttSize(attSize) + " )";
	}

	public String getAttUploadTime(long uploadedSize, long uploadInitiatedTime) {

		// Fallback text used when no upload is running or no start time is known: zero seconds,
		// with the speed shown as 0.
		String uploadRemainingTime = "0" + MessageApplication.getMessageApplicationContext().getResources().getString(
				R.string.label_time_seconds);

		long remainingSeconds = 0;
		double speed = 0;

		// Speed and remaining time are computed only while the message is in the
		// UPLOADING_ATTACHMENTS state.
		if (getStatus() == PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal()) {

			if (uploadInitiatedTime > 0) {

				// uploadInitiatedTime is taken as epoch seconds, because it is subtracted from the
				// current time in seconds. The elapsed time is floored at 1 so the divisions below
				// never divide by zero.
				long sec = ((System.currentTimeMillis() / 1000) - uploadInitiatedTime);
				if (sec <= 1) sec = 1;

				// The remainder is floored at zero if uploadedSize overshoots. Example: 4000
				// of 10000 bytes in 2 s gives 2000 B/s, and the 6000 bytes left take 3 s.
				long remainingBytes = Math.max(0L, getAttSize() - uploadedSize);
				long uploadedBytes = uploadedSize;

				// This is long division, so the rate is truncated before it is stored: 4000 bytes
				// in 3 s gives 1333.
				speed = (uploadedBytes / sec);

				// Nothing uploaded yet means a speed of 0, and the remaining time then stays at 0
				// rather than dividing by zero.
				if (speed > 0)
					remainingSeconds = (long) Math.ceil(remainingBytes / speed);

				uploadRemainingTime = Utility.getInstance().formatUploadTimeRemaining(remainingSeconds);

				// Recomputed in floating point for display, so 4000 bytes in 3 s shows about 1.3
				// rather than a truncated value.
				speed = (((double) uploadedBytes / 1024) / sec); //KB/sec
			}
		}
		// Result looks like "speed KB/sec | time" followed by the localized "remaining" label.
		return Utility.getInstance().formatDouble(speed) + " KB/sec | " + uploadRemainingTime + MessageApplication.getMessageApplicationContext().getResources().getString(
				R.string.label_time_remaining);
	}

	public int getStatus() {

		return message.getStatus();
	}

	public String[] getGroupsArr() {

		// On an empty string, split returns a one-element array holding "", not an empty array;
		// the same holds for the other split getters.
		return groups.split(","); //System Group ids
	}

	public String[] getCustomGroupsArr() {

		return cGroups.split(",");
	}

	public String[] getDynamicGroupsArr() {

		return dynamicGroups.split(",");
	}

	public String[] getRecpArr() {

		return recp.split(",");
	}

	public String getRecp() {

		return recp;
	}

	public String getGroups() {

		return groups;
	}

	public String getCustomGroups() {

		return cGroups;
	}

	public String getDynamicGroups() {

		return dynamicGroups;
	}

	public void setRecp(String recp) {

		this.recp = recp;
	}

	public void setGroups(String groups) {

		this.groups = groups;
	}

	public void setcGroups(String cGroups) {

		this.cGroups = cGroups;
	}

	public void setDynamicGroups(String dynamicGroups) {

		this.dynamicGroups = dynamicGroups;
	}

	static {
		// Runs at class load and reads resources through the application context, so that context
		// must exist before PendingMessage is first touched.
		obHumanizedStatus.put(PendingMessageStatus.QUEUED, MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_message_queued));
		obHumanizedStatus.put(PendingMessageStatus.WAITING_WIFI, MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_message_wait_wifi));

		obHumanizedStatus.put(PendingMessageStatus.PREPARING_ATTACHMENTS, MessageApplication.getMessageApplicationContext().getResources().getString(
				R.string.label_preparing_attach));
		obHumanizedStatus.put(PendingMessageStatus.UPLOADING_ATTACHMENTS, MessageApplication.getMessageApplicationContext().getResources().getString(
				R.string.label_uploading_attach));

		obHumanizedStatus.put(PendingMessageStatus.SENDING, MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_msg_sending));
		obHumanizedStatus.put(PendingMessageStatus.SENT, MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_msg_sent));

		obHumanizedStatus.put(PendingMessageStatus.TIMEOUT, MessageApplication.getMessageApplicationContext().getResources().getString(
				R.string.error_network_unavailable));
		obHumanizedStatus.put(PendingMessageStatus.TIME_SKEW, MessageApplication.getMessageApplicationContext().getResources().getString(R.string.error_skew_time));
		obHumanizedStatus.put(PendingMessageStatus.NETWORK_LOST, MessageApplication.getMessageApplicationContext().getResources().getString(
				R.string.error_network_unavailable));
		obHumanizedStatus.put(PendingMessageStatus.ATT_ERROR, MessageApplication.getMessageApplicationContext().getResources().getString(R.string.error_request));
		obHumanizedStatus.put(PendingMessageStatus.MSG_ERROR, MessageApplication.getMessageApplicationContext().getResources().getString(R.string.error_request));
		obHumanizedStatus.put(PendingMessageStatus.SENT_TO_DRAFTS, MessageApplication.getMessageApplicationContext().getResources().getString(
				R.string.message_sent_to_drafts));

		// These codes all count as attachment errors.
		s3Errors.put("AccessDenied", PendingMessageStatus.ATT_ERROR);
		s3Errors.put("AccountProblem", PendingMessageStatus.ATT_ERROR);
		s3Errors.put("InvalidAccessKeyId", PendingMessageStatus.ATT_ERROR);
		s3Errors.put("InternalError", PendingMessageStatus.ATT_ERROR);
		s3Errors.put("ServiceUnavailable", PendingMessageStatus.ATT_ERROR);
		s3Errors.put("SlowDown", PendingMessageStatus.ATT_ERROR);
		s3Errors.put("NotImplemented", PendingMessageStatus.ATT_ERROR);

		// Timeout and clock-skew codes get their own statuses so they can be shown with their own
		// texts.
		s3Errors.put("RequestTimeout", PendingMessageStatus.TIMEOUT);
		s3Errors.put("RequestTimeTooSkewed", PendingMessageStatus.TIME_SKEW);
		// A local marker key, not a remote error code, so the drafts outcome can go through the
		// same lookup.
		s3Errors.put(messageSentToDrafts, PendingMessageStatus.SENT_TO_DRAFTS);
	}

	public static enum MessageType {
		FORWARD, REPLY, REPLY_PRIVATE, REPLY_ALL, DEFAULT, NOVALUE;

		public static MessageType toEnum(String type) {
			// Null or empty input gives DEFAULT instead of throwing; any other input is parsed
			// like PendingMessageStatus.toEnum, so "reply" gives REPLY.
			if (type == null || type.length() == 0)
				return DEFAULT;
			return valueOf(type.toUpperCase(Locale.ROOT).replaceAll(" ", ""));
		}

		public static MessageType get(int ordinal) {
			// Reverses a stored ordinal, so the order of the constants must not change.
			return MessageType.values()[ordinal];
		}
	}
}
