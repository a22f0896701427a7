/*
 * Chat message with no avatar; the constructor passes null for chatAvatar to ChatMessage.
 */
package com.tallenia.model;

public class SystemMessage extends ChatMessage {
    public SystemMessage(String messageId, String senderName, String senderId,
                         long time, int type, String message, long isIncluded) {
        super(messageId, senderName, senderId, time, type, message, null, isIncluded);
    }
}
