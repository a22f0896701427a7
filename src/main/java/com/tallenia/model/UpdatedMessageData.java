/*
 * Bundles one ChatMessage with a mixed BaseObject list and an isNew flag; the list reference is
 * stored and returned as given, without copying.
 */
package com.tallenia.model;

import java.util.List;

public class UpdatedMessageData {
    private ChatMessage chatMessage;
    private List<BaseObject> messageList;
    private boolean isNew;

    public UpdatedMessageData(ChatMessage chatMessage, List<BaseObject> messageList, boolean isNew) {
        this.chatMessage = chatMessage;
        this.messageList = messageList;
        this.isNew = isNew;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public List<BaseObject> getMessageList() {
        return messageList;
    }

    public boolean isNew() {
        return isNew;
    }
}
