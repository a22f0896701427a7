/*
 * Folder descriptor with an ID, a name and a message count, Serializable with a fixed
 * serialVersionUID. Equality is by name ignoring case, so "Draft" equals "DRAFT" whatever the IDs
 * or counts; toString returns only the name. The constructors without an ID leave folderId at -1,
 * and the empty constructor also leaves the name as an empty string.
 */
package com.ixrino.cloudmessage.model;

import java.io.Serializable;

public class FolderInfo implements Serializable {
    private static final long serialVersionUID = 121L;
    private int folderId = -1, messageCount;
    private String folderName = "";

    public FolderInfo() {
    }

    public FolderInfo(String folderName, int messageCount) {
        this.messageCount = messageCount;
        this.folderName = folderName;
    }

    public FolderInfo(int folderId, String folderName, int messageCount) {
        this.folderId = folderId;
        this.messageCount = messageCount;
        this.folderName = folderName;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @Override
    public String toString() {
        return folderName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FolderInfo) {
            FolderInfo fInfo = (FolderInfo) obj;
            return fInfo.folderName.equalsIgnoreCase(folderName);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 0;
        for (int i = 0; i < folderName.length(); i++) {
            // Folding each char to upper and then lower case mirrors the char comparison that
            // equalsIgnoreCase uses, so names that are equal ignoring case hash alike. For
            // example, "Ab" and "aB" both give 31*97+98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(folderName.charAt(i)));
        }
        return h;
    }
}
