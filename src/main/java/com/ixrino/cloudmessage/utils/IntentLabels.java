package com.ixrino.cloudmessage.utils;

/**
 * Put only intent keys related enums here, which are not app specific
 *
 * The specific intent keys, keys of extras in intents, which are app specific should be added as enums in Application class level
 */
public enum IntentLabels {

    QUICK_MESSAGE_BODY("quickMessageBody"),
    ALLOW_LOGIN("allowlogin"),
    BUNDLE_KEY_MESSAGE_DELETED("MessageToBeDeleted"),

    MEDIA_FILE_PATH("path"),
    MEDIA_FILE_TYPE("type"),
    MEDIA_FILE_NAME("displayName"),
    USE_EXISTING("useExisting"),
    IS_PLAY_BACK_SPEED_ALLOWED("isPlayBackSpeedAllowed");

    private String value;

    IntentLabels(String value) {
        this.value = value;
    }

    public String getKey() {
        return value;
    }
}
