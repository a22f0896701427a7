/*
 * Pairs a BaseMember with a BaseGroup; equality and hashing use only the member's id and ignore
 * the group.
 */
package com.tallenia.model;

import com.tallenia.model.group.BaseGroup;
import com.tallenia.model.member.BaseMember;

public class UserObj extends BaseObject {
    private BaseMember user;
    private BaseGroup group;

    public UserObj(BaseMember user, BaseGroup group) {
        this.user = user;
        this.group = group;
    }

    public BaseMember getUser() {
        return user;
    }

    public BaseGroup getGroup() {
        return group;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserObj && user.getMemberId().equals(((UserObj) o).getUser().getMemberId());
    }

    @Override
    public int hashCode() {
        // Computes the same polynomial as String.hashCode but starts from 7 instead of 0, so the
        // id ab gives (7*31+97)*31+98 = 9832; equal ids always give equal hashes.
        int h = 7, i = 0;
        while (i < user.getMemberId().length()) {
            h = h * 31 + user.getMemberId().charAt(i++);
        }
        return h;
    }
}
