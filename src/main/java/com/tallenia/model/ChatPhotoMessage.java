/*
 * Chat message that also carries a Media attachment; its identity still comes from the messageId
 * inherited from ChatMessage.
 */
package com.tallenia.model;

import com.renleTro.fileExplorer.models.Media;

public class ChatPhotoMessage extends ChatMessage {

    /**
     * Fixed at construction, as no setter exists.
     */
    private Media media;

    public ChatPhotoMessage(String messageId, String senderName, String senderId,
                            long time, int type, String message, String chatAvatar, Media media, long isIncluded) {
        super(messageId, senderName, senderId, time, type, message, chatAvatar, isIncluded);
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }
}
