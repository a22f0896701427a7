/*
 * Chat thread model whose identity is its id. It holds a name, snippet, last-message timestamp,
 * icon, unread and recipient counts, a creator id, and group, deleted, muted and included flags.
 * The name, unread count, muted, included and deleted-by-user values can be changed after
 * construction, and init copies another Thread's state into this one.
 */
package com.tallenia.model;

/**
 * Inside this package the simple name Thread refers to this class, not java.lang.Thread, so
 * threading code here must use the qualified name.
 */
public class Thread extends BaseObject {
    private String id, name, lastMessageSnippet, icon;
    private long lastMessageTimestamp;
    private int unreadCount, recipientsCount;
    private boolean isDeletedByUser, isGroupThread, isDeleted, isMuted, isIncluded;
    private String creatorId;

    /**
     * Copies every field from the given thread except isDeletedByUser, so a locally set
     * deleted-by-user flag survives the refresh; the id is copied too, so equality then follows
     * the source thread.
     */
    public void init(Thread thread) {
        this.id = thread.id;
        this.name = thread.name;
        this.lastMessageSnippet = thread.lastMessageSnippet;
        this.lastMessageTimestamp = thread.lastMessageTimestamp;
        this.icon = thread.icon;
        this.unreadCount = thread.unreadCount;

        this.isGroupThread = thread.isGroupThread;
        this.recipientsCount = thread.recipientsCount;
        this.isDeleted = thread.isDeleted;
        this.creatorId = thread.creatorId;
        this.isMuted = thread.isMuted;
        this.isIncluded = thread.isIncluded;
    }

    /**
     * isDeletedByUser is not a constructor parameter and starts false until setIsDeletedByUser is
     * called.
     */
    public Thread(String id, String name, String lastMessageSnippet, long lastMessageTimestamp, String icon, int unreadCount,
                  boolean isGroupThread, int recipientsCount, boolean isDeleted, String creatorId, boolean isMuted, boolean isIncluded) {

        this.id = id;
        this.name = name;
        this.lastMessageSnippet = lastMessageSnippet;
        this.lastMessageTimestamp = lastMessageTimestamp;
        this.icon = icon;
        this.unreadCount = unreadCount;

        this.isGroupThread = isGroupThread;
        this.recipientsCount = recipientsCount;
        this.isDeleted = isDeleted;
        this.creatorId = creatorId;
        this.isMuted = isMuted;
        this.isIncluded = isIncluded;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getLastMessageSnippet() {
        return lastMessageSnippet;
    }

    public long getLastMessageTimestamp() {
        return lastMessageTimestamp;
    }

    public String getIcon() {
        return icon;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getId() {
        return id;
    }

    public boolean isGroupThread() {
        return isGroupThread;
    }

    @Override
    public boolean equals(Object object) {
        // Equal only to another Thread with the same id; counts, names and flags are ignored, so
        // an updated copy matches a stale one in lookups.
        return object instanceof Thread && id.equals(((Thread) object).getId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getRecipientsCount() {
        return recipientsCount;
    }

    public boolean isDeletedByUser() {
        return isDeletedByUser;
    }

    public void setIsDeletedByUser(boolean isDeletedByUser) {
        this.isDeletedByUser = isDeletedByUser;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setIsMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    public boolean isIncluded() {
        return isIncluded;
    }

    public void setIsIncluded(boolean isIncluded) {
        this.isIncluded = isIncluded;
    }
}
