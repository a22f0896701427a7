package com.renleTro.fileExplorer.enums;

public enum MessageType {

    TEXT, PHOTO, VIDEO, AUDIO, SYSTEM;

    public int getValue() {
        return ordinal();
    }
}
