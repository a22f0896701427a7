/*
 * Abstract parent of the group models, where subclasses supply name, id and size, and the group
 * type and a default broken flag live here.
 */
package com.tallenia.model.group;

import android.os.Parcelable;

import com.tallenia.model.BaseObject;

/**
 * This class provides blueprint of BaseObject for common abilities of group
 */

public abstract class BaseGroup extends BaseObject implements Parcelable {

    /**
     * Subclasses compare this with the system group type value to choose whether equality goes by
     * name or by id.
     */
    private String typeOfGroup;

    public String getTypeOfGroup() {
        return typeOfGroup;
    }

    public void setTypeOfGroup(String typeOfGroup) {
        this.typeOfGroup = typeOfGroup;
    }

    public abstract String getGroupName();

    public abstract Integer getGroupId();

    public abstract Integer getGroupSize();

    /**
     * Returns false unless a subclass overrides it, as UserGroup does with its own flag.
     */
    public Boolean getIsBroken() {
        return false;
    }
}
