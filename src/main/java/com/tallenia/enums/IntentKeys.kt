/*
 * Maps each constant to the literal string used as a key, such as MEMBER_ID for the stored member
 * id that FirebaseLogger reads. @JvmField exposes value as a plain field to Java callers.
 */
package com.tallenia.enums

enum class IntentKeys(@JvmField val value: String) {

    GROUP("GROUP"),
    SELECTED_MEMBERS("SELECTED_MEMBERS"),
    TOTAL_SELECTED_MEMBERS("TOTAL_SELECTED_MEMBERS"),
    GROUP_COUNT("GROUP_COUNT"),
    MEDIA("MEDIA"),
    CREATOR_ID("CREATOR_ID"),
    CAPTION("CAPTION"),
    IS_CONVERSATION_CREATED("IS_CONVERSATION_CREATED"),
    SELECTED_GROUPS("SELECTED_GROUPS"),
    GROUP_MAP("GROUP_MAP"),
    THREAD_ID("THREAD_ID"),
    IS_GROUP_THREAD("IS_GROUP_THREAD"),
    AUTO_OPERATE("AUTO_OPERATE"),
    IS_LIKE_NOTIFICATION("IS_LIKE_NOTIFICATION"),
    CHAT_MESSAGE_ID("CHAT_MESSAGE_ID"),
    /**
     * Unlike most entries, this value is lowercase, so it differs from the constant's name.
     */
    MEMBER_ID("member_id"),
    NAME("name"),
    RECIPIENTS_COUNT("RECIPIENTS_COUNT"),
    THRESHOLD("THRESHOLD"),
    ENABLE_FOLDERS("ENABLE_FOLDERS"),
    SAVE("SAVE"),
    TYPE("TYPE"),
    TOKEN("TOKEN"),
    MESSAGE_ID("MESSAGE_ID"),
    MESSAGE_TEXT("MESSAGE_TEXT"),
    MESSAGE_TIME("MESSAGE_TIME"),
    ENABLE_MULTI_SELECT("ENABLE_MULTI_SELECT"),
    /**
     * A format pattern whose %s must be filled before use, e.g. formatting with "42" gives
     * CHAT_ANCHOR_42.
     */
    CHAT_ANCHOR_PREF_NAME("CHAT_ANCHOR_%s"),
    IS_FROM_COMPOSE("IS_FROM_COMPOSE"),
    CAPTIONED_MEDIA_LIST("CAPTIONED_MEDIA_LIST"),
    MEDIA_LIST("MEDIA_LIST")
}
