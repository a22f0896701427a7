/*
 * Chat message model whose identity is its messageId alone; ChatPhotoMessage,
 * ChatVideoOrAudioMessage and SystemMessage extend it. Sender, text, time, type and avatar are set
 * at construction, while seen state, reactions, the inclusion value and the sender name can be
 * changed afterwards.
 */
package com.tallenia.model;

public class ChatMessage extends BaseObject {

    private String messageId, senderName, senderId, message, chatAvatar, reactions;
    private long time, isIncluded;
    private int type;
    private boolean seen;

    /**
     * Id-only instance; because equality uses messageId alone, it compares equal to any fully
     * built message, of any subclass, with the same id.
     */
    public ChatMessage(String messageId) {
        this.messageId = messageId;
    }

    public ChatMessage(String messageId, String senderName, String senderId,
                       long time, int type, String message, String chatAvatar, long isIncluded) {

        this.messageId = messageId;
        this.senderName = senderName;
        this.senderId = senderId;
        this.time = time;
        this.type = type;
        this.message = message;
        this.chatAvatar = chatAvatar;
        this.isIncluded = isIncluded;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderId() {
        return senderId;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getChatAvatar() {
        return chatAvatar;
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public boolean equals(Object object) {
        // Two messages are equal when their ids match, regardless of sender, text, type or
        // subclass, and hashCode uses the same id so both stay consistent.
        return object instanceof ChatMessage && messageId.equals(((ChatMessage) object).getMessageId());
    }

    @Override
    public int hashCode() {
        return messageId.hashCode();
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getReactions() {
        return reactions;
    }

    public void setReactions(String reactions) {
        this.reactions = reactions;
    }

    /**
     * Returns the raw long inclusion value passed in, not a boolean.
     */
    public long isIncluded() {
        return isIncluded;
    }

    public void setIncluded(long included) {
        isIncluded = included;
    }
}
