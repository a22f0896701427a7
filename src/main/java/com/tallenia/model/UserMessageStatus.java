/*
 * Pairs a DownlineUser with a mutable seen flag for one message; identity comes from the user's
 * member id only.
 */
package com.tallenia.model;

import com.tallenia.model.member.DownlineUser;

public class UserMessageStatus extends BaseObject {
    private DownlineUser user;
    private boolean messageSeen;

    public UserMessageStatus(DownlineUser user, boolean messageSeen) {
        this.user = user;
        this.messageSeen = messageSeen;
    }

    public DownlineUser getUser() {
        return user;
    }

    public void setUser(DownlineUser user) {
        this.user = user;
    }

    public boolean isMessageSeen() {
        return messageSeen;
    }

    public void setMessageSeen(boolean messageSeen) {
        this.messageSeen = messageSeen;
    }

    @Override
    public boolean equals(Object object) {
        // Equality and hashCode both use the member id, so two statuses for the same member match
        // even if their seen flags differ.
        return object instanceof UserMessageStatus && user.getMemberId().equals(((UserMessageStatus) object).getUser().getMemberId());
    }

    @Override
    public int hashCode() {
        return user.getMemberId().hashCode();
    }
}
