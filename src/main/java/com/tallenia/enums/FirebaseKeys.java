/*
 * Maps each constant to the key string used in the realtime data tree, read through the public
 * value field when building paths or reading maps. UserMessageSeenDataService, for example, reads
 * is_included, first_name, last_name, last_seen_time and joining_time this way.
 */
package com.tallenia.enums;

public enum FirebaseKeys {
    ADMINS("admins"),
    CREATETED_AT("created_at"),
    CREATOR_ID("creator_id"),
    ISGROUP_THREAD("is_group_thread"),
    /**
     * RECIPIENTS_COUNT and RECIPIENT_COUNT carry the same string, so either one addresses the same
     * stored key, yet they remain distinct constants to valueOf and equality checks.
     */
    RECIPIENTS_COUNT("recipient_count"),
    LAST_MESSAGE_SNIPPET("last_message_snippet"),
    LAST_MESSAGE_TIME("last_message_time"),
    NAME("name"),
    RECIPIENT_COUNT("recipient_count"),
    THREAD_ID("thread_id"),
    THUMBNAIL("thumbnail"),
    UPDATED_AT("updated_at"),
    GROUP_STATUS("group_status"),
    IS_THREAD_RESOLVABLE("is_thread_resolvable"),
    META("meta"),
    TEXT("text"),
    TYPE("type"),
    PATH("path"),
    IS_PENDING("is_pending"),
    IS_FAILURE("is_failure"),
    IS_RECALLED("is_recalled"),
    PAYLOAD("payload"),
    SENDER_ID("sender_id"),
    TIME("time"),
    GROUP_ID("group_id"),
    GROUP_NAME("group_name"),
    GROUP_TYPE("group_type"),
    IS_MUTED("is_muted"),

    TYPING("typing"),
    REACTIONS("reactions"),
    UNREAD_COUNT("unread_count"),
    DETAILS("details"),
    MESSAGES("messages"),
    RECIPIENTS("recipients"),
    EXIT_TIME("exit_time"),
    IS_INCLUDED("is_included"),
    IS_INDIVIDUAL("is_individual"),
    IS_DELETED("is_deleted"),
    JOINING_TIME("joining_time"),
    LAST_SEEN_TIME("last_seen_time"),
    LAST_ONLINE("last_online"),
    FIRST_NAME("first_name"),
    LAST_NAME("last_name"),
    ONLINE("online"),
    STATUS("status"),
    GROUP_DIFF("group_diff"),
    LAST_SYNC("last_sync"),
    APP_MUTED("app_muted"),
    APP_REACTIONS_MUTED("app_reactions_muted");


    public final String value;

    FirebaseKeys(String value) {
        this.value = value;
    }


}
