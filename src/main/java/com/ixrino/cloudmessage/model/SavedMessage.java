/*
 * Model of a message with its content, read, private and reply-all flags stored as ints, and its
 * attachment, recipient and group lists. It also carries the send status as a PendingMessageStatus
 * ordinal. The two full constructors differ only in draftLocalId; both clear selection and set the
 * font size from a resource default, which needs the application context. equals matches on the
 * server messageID when it is positive and on localId otherwise. isEqual compares content fields
 * to tell whether a message has changed.
 */
package com.ixrino.cloudmessage.model;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.renleTro.fileExplorer.models.NewAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SavedMessage extends BaseModel implements Serializable {

	/**
	 * Fixed so that previously serialized instances still deserialize; changing it breaks that.
	 */
	private static final long serialVersionUID = 1L;
	private int messageID;
	private int localId;
	private String subject;
	/**
	 * 1 means read, and any other value reads as false through getIsRead.
	 */
	private int isRead;
	private String body;
	private String createdBy;
	private String createdByID;
	private String attachmentType;
	private String timestamp;
	private int isPrivate;
	private boolean isUrgent;
	private int enableReplyAll;
	private int recpCount;
	private int readyToFetchID;
	private FolderInfo parentFolder;
	private boolean selected;
	/**
	 * All three lists start empty and non-null, but the setters can replace them with null.
	 */
	private List<NewAttachment> messageAttachments = new ArrayList<NewAttachment>();
	private List<Group> messageRecp = new ArrayList<Group>();
	private List<Group> messageGroups = new ArrayList<Group>();
	private int isBroadcasted;
	private int parentMsgId;
	private PendingMessage.MessageType type;
	private boolean isSent;
	private float fontSize;
	private String draftLocalId;
	/**
	 * Holds a PendingMessageStatus ordinal; the default 0 corresponds to QUEUED.
	 */
	private int status;
	private boolean isDraftUploaded;

	/**
	 * Leaves fontSize at 0, type null and the lists empty; used when rebuilding from a parcel.
	 */
	public SavedMessage() {

	}

	public SavedMessage(int messageID) {

		this.messageID = messageID;
	}

	public SavedMessage(int messageID, int localId, String subject, int isRead, String body, String createdBy, String createdByID, String attachmentType, String timestamp,
			int isPrivate, int enableReplyAll, int recpCount, int readyToFetchID, FolderInfo parentFolder, int isBroadcasted, int parentMsgId, PendingMessage.MessageType type,
			boolean isSent, String draftLocalId, boolean isUrgent) {

		super();

		this.messageID = messageID;
		this.localId = localId;
		this.subject = subject;
		this.isRead = isRead;
		this.body = body;
		this.createdBy = createdBy;
		this.createdByID = createdByID;
		this.attachmentType = attachmentType;
		this.timestamp = timestamp;
		this.isPrivate = isPrivate;

		this.enableReplyAll = enableReplyAll;
		this.recpCount = recpCount;
		this.readyToFetchID = readyToFetchID;
		this.parentFolder = parentFolder;
		this.selected = false;
		this.isBroadcasted = isBroadcasted;
		this.parentMsgId = parentMsgId;
		this.type = type;
		this.isSent = isSent;
		// The default comes from getDefaultFontSize, so this constructor requires the application
		// context.
		this.fontSize = getDefaultFontSize();
		this.draftLocalId = draftLocalId;
		this.isUrgent = isUrgent;
	}

	/**
	 * Same as the constructor above, except that draftLocalId stays null.
	 */
	public SavedMessage(int messageID, int localId, String subject, int isRead, String body, String createdBy, String createdByID, String attachmentType, String timestamp,
			int isPrivate, int enableReplyAll, int recpCount, int readyToFetchID, FolderInfo parentFolder, int isBroadcasted, int parentMsgId, PendingMessage.MessageType type,
			boolean isSent, boolean isUrgent) {

		super();

		this.messageID = messageID;
		this.localId = localId;
		this.subject = subject;
		this.isRead = isRead;
		this.body = body;
		this.createdBy = createdBy;
		this.createdByID = createdByID;
		this.attachmentType = attachmentType;
		this.timestamp = timestamp;
		this.isPrivate = isPrivate;
		this.enableReplyAll = enableReplyAll;
		this.recpCount = recpCount;
		this.readyToFetchID = readyToFetchID;
		this.parentFolder = parentFolder;
		this.selected = false;
		this.isBroadcasted = isBroadcasted;
		this.parentMsgId = parentMsgId;
		this.type = type;
		this.isSent = isSent;
		this.fontSize = getDefaultFontSize();
		this.isUrgent = isUrgent;
	}

	public String getDraftLocalId() {

		return draftLocalId;
	}

	public void setDraftLocalId(String draftLocalId) {

		this.draftLocalId = draftLocalId;
	}

	public int getStatus() {

		return status;
	}

	public void setStatus(int status) {

		this.status = status;
	}

	public int isBroadcasted() {

		return isBroadcasted;
	}

	public void setBroadcasted(int isBroadcasted) {

		this.isBroadcasted = isBroadcasted;
	}

	public float getFontSize() {

		return fontSize;
	}

	public void setFontSize(float fontSize) {

		// A zero or negative size falls back to the default, so setFontSize(0) restores it.
		this.fontSize = fontSize <= 0 ? getDefaultFontSize() : fontSize;
	}

	private float getDefaultFontSize() {

		// Divides the dimension in pixels by the screen density: 32 px at density 2 gives 16.
		return MessageApplication.getContext().getResources().getDimension(R.dimen.changeable_font_size_default)
				/ MessageApplication.getContext().getResources().getDisplayMetrics().density;
	}

	public boolean isSent() {

		return isSent;
	}

	public void setSent(boolean isSent) {

		this.isSent = isSent;
	}

	public PendingMessage.MessageType getMessageType() {

		return this.type;
	}

	public void setType(PendingMessage.MessageType type) {

		this.type = type;
	}

	public boolean isDraftUploaded() {

		return isDraftUploaded;
	}

	public void setDraftUploaded(boolean isDraftUploaded) {

		this.isDraftUploaded = isDraftUploaded;
	}

	public int getParentMsgId() {

		return this.parentMsgId;
	}

	public void setParentMsgId(int msgId) {

		this.parentMsgId = msgId;
	}

	public int getLocalId() {

		return this.localId;
	}

	public String getSubject() {

		return this.subject;
	}

	public boolean getIsRead() {

		// Only exactly 1 counts as read; 2 reads as false, unlike enableReplyAll, which accepts
		// any value of at least 1.
		return isRead == 1;
	}

	public String getBody() {

		return this.body;
	}

	public String getCreatedBy() {

		return this.createdBy;
	}

	public String getCreatedByID() {

		return this.createdByID;
	}

	public String getAttType() {

		return this.attachmentType;
	}

	public String getTimestamp() {

		return this.timestamp;
	}

	public Boolean getIsPrivate() {

		return isPrivate == 1;
	}

	public boolean getIsUrgent() {

		return this.isUrgent;
	}

	public int getRecpCount() {

		return this.recpCount;
	}

	public int getMessageID() {

		return messageID;
	}

	public void setMessageID(int messageID) {

		this.messageID = messageID;
	}

	public String getAttachmentType() {

		return attachmentType;
	}

	public void setAttachmentType(String attachmentType) {

		this.attachmentType = attachmentType;
	}

	public void setSubject(String subject) {

		this.subject = subject;
	}

	public void setIsRead(short isRead) {

		this.isRead = isRead;
	}

	public void setIsRead(int isRead) {

		// The short cast keeps only the low 16 bits, so 65537 is stored as 1.
		this.isRead = (short) isRead;
	}

	public void setBody(String body) {

		this.body = body;
	}

	public void setCreatedBy(String createdBy) {

		this.createdBy = createdBy;
	}

	public void setCreatedByID(String createdByID) {

		this.createdByID = createdByID;
	}

	public void setTimestamp(String timestamp) {

		this.timestamp = timestamp;
	}

	public void setIsPrivate(int isPrivate) {

		this.isPrivate = isPrivate;
	}

	public void setIsUrgent(boolean isUrgent) {

		this.isUrgent = isUrgent;
	}

	public void setRecpCount(int recpCount) {

		this.recpCount = recpCount;
	}

	public int getReadyToFetchID() {

		return this.readyToFetchID;
	}

	public void setReadyToFetchID(int readyToFetchID) {

		this.readyToFetchID = readyToFetchID;
	}

	public FolderInfo getParentFolder() {

		return this.parentFolder;
	}

	public void setParentFolder(FolderInfo parentFolder) {

		this.parentFolder = parentFolder;
	}

	public boolean getSelected() {

		return this.selected;
	}

	public void setSelected(Boolean isSelected) {

		this.selected = isSelected;
	}

	public Boolean enableReplyAll() {

		// Any value of 1 or more enables reply-all.
		return enableReplyAll >= 1;
	}

	public void setReplyAll(int enableReplyAll) {

		this.enableReplyAll = enableReplyAll;
	}

	public List<NewAttachment> getMessageAttachments() {

		return this.messageAttachments;
	}

	public void setMessageAttachments(List<NewAttachment> messageAttachments) {

		this.messageAttachments = messageAttachments;
	}

	public List<Group> getMessageRecp() {

		return this.messageRecp;
	}

	public void setMessageRecp(List<Group> messageRecp) {

		this.messageRecp = messageRecp;
	}

	public List<Group> getMessageGroups() {

		// A null list is replaced by a fresh empty one, so anything added to that returned list is
		// not kept.
		if (messageGroups != null)
			return messageGroups;
		else
			return new ArrayList<Group>();
	}

	public void setMessageGroups(List<Group> messageGroups) {

		this.messageGroups = messageGroups;
	}

	@Override
	public String toString() {

		// Prints only the id followed by a newline.
		return messageID + "\n";
	}

	@Override
	public final int hashCode() {

		return super.hashCode();
	}

	@Override
	public boolean equals(Object o) {

		// With a positive messageID, only the ids are compared: 12 equals 12 whatever the localIds
		// are. With a messageID of 0 or less, localIds are compared instead, so id 0 with local 5
		// equals any message with local 5.
		return o instanceof SavedMessage
				&& (messageID == ((SavedMessage) o).messageID && messageID > 0 || messageID <= 0 && this.localId == ((SavedMessage) o).localId);
	}

	public boolean isEqual(SavedMessage compareTo) {

		// Returns true when there is nothing to compare against, or when none of the checked
		// fields differ.
		if (compareTo != null)
			return !validateIsEqual(compareTo);
		else
			return true;
	}

	private boolean validateIsEqual(SavedMessage compareTo) {

		// Returns true at the first difference it finds, checking the cheap attachment count
		// first. this.body and this.subject must be non-null, because equals is called on them.
		// The list checks rely on the equals methods of Group and NewAttachment, and the font
		// sizes are compared exactly.
		if (this.messageAttachments.size() != compareTo.messageAttachments.size())
			return true;
		if (this.isPrivate != compareTo.isPrivate)
			return true;
		if (this.isUrgent != compareTo.isUrgent)
			return true;
		if (this.enableReplyAll != compareTo.enableReplyAll)
			return true;
		if (!this.body.equals(compareTo.getBody()))
			return true;
		if (!this.subject.equals(compareTo.getSubject()))
			return true;
		if (!this.messageRecp.equals(compareTo.getMessageRecp()))
			return true;
		if (!this.getMessageGroups().equals(compareTo.getMessageGroups()))
			return true;
		if (!this.getMessageAttachments().equals(compareTo.getMessageAttachments()))
			return true;
		if (!(this.fontSize == compareTo.getFontSize()))
			return true;

		return false;
	}
}
