/*
 * Immutable record tying a Media item to a message id and a thread id, handed back in
 * VideoCompressionListener's finish callback.
 */
package com.tallenia.model;

import com.renleTro.fileExplorer.models.Media;

public class QueuedObj {
    private Media media;
    private String messageId, threadId;

    public QueuedObj(Media media, String messageId, String threadId) {
        this.media = media;
        this.messageId = messageId;
        this.threadId = threadId;
    }

    public Media getMedia() {
        return media;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getThreadId() {
        return threadId;
    }
}
