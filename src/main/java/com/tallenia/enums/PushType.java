/*
 * Names the push types and gives each the lowercase string used for it, such as "live_stream".
 */
package com.tallenia.enums;

public enum PushType {

    QUICK_CHAT("quick_chat"), LIKE("like"), CAPTION("caption"), LIVE_STREAM("live_stream");

    private final String value;

    PushType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
