/*
 * Adds no fields or behaviour to ChatPhotoMessage; it only forwards every constructor argument, so
 * the class itself marks the message kind.
 */
package com.tallenia.model;

import com.renleTro.fileExplorer.models.Media;

public class ChatVideoOrAudioMessage extends ChatPhotoMessage {

    public ChatVideoOrAudioMessage(String messageId, String senderName, String senderId, long time, int type,
                                   String message, String chatAvatar, Media media, long isIncluded) {
        super(messageId, senderName, senderId, time, type, message, chatAvatar, media, isIncluded);
    }
}
