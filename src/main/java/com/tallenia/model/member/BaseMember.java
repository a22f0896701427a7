package com.tallenia.model.member;

import android.os.Parcelable;

import com.tallenia.model.BaseObject;

/**
 * This class provides blueprint of BaseObject for common abilities of Member
 */

public abstract class BaseMember extends BaseObject implements Parcelable {

    /**
     * Implementations define member identity; V2User compares and hashes by getMemberId.
     */
    public abstract String getFirstName();

    public abstract String getLastName();

    public abstract String getMemberId();
}
