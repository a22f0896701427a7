/*
 * Keeps one shared recipient selection as four lists of StrongGroupMetaInfo: groupsIncluded,
 * includeLos, includeUser and excludeLos. Callers reach it through getInstance, move entries
 * between the lists with the include and exclude methods, test membership with the is methods, and
 * read each list as a comma-joined string of tops. ArrayList.contains and remove call equals on
 * the argument, so the argument's exactMatch flag decides which stored entries count as the same;
 * many methods set that flag on the caller's object before searching. clearGroup empties the lists
 * but leaves groupName and groupId as they were.
 */
package com.ixrino.cloudmessage.model;

import java.util.ArrayList;
import java.util.List;

public final class StrongGroup {
    private String groupName;
    private String groupId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Created on the first getInstance call and reused after that, so every caller in the process
     * sees the same four lists.
     */
    private static StrongGroup groupInstance;

    public static StrongGroup getInstance() {
        if (groupInstance == null) {
            groupInstance = new StrongGroup();
        }

        return groupInstance;
    }

    private StrongGroup() {

    }

    public void clearGroup() {
        groupsIncluded.clear();
        includeLos.clear();
        includeUser.clear();
        excludeLos.clear();
    }

    private List<StrongGroupMetaInfo> groupsIncluded = new ArrayList<StrongGroupMetaInfo>();
    private List<StrongGroupMetaInfo> includeLos = new ArrayList<StrongGroupMetaInfo>();
    private List<StrongGroupMetaInfo> includeUser = new ArrayList<StrongGroupMetaInfo>();
    private List<StrongGroupMetaInfo> excludeLos = new ArrayList<StrongGroupMetaInfo>();

    public String getGroupsIncludedString() {
        return convertArrayToString(groupsIncluded);
    }

    public String getIncludeLosString() {
        return convertArrayToString(includeLos);
    }

    public String getIncludeUserString() {
        return convertArrayToString(includeUser);
    }

    public String getExcludeLosString() {
        return convertArrayToString(excludeLos);
    }

    /**
     * Joins each entry's top with commas and adds no trailing separator. For example, tops A, B
     * and C give "A,B,C", and a single entry gives just its top.
     */
    private String convertArrayToString(List<StrongGroupMetaInfo> objectList) {

        StringBuilder sb = new StringBuilder();

        int size = objectList.size();
        // For an empty list this is -1, but the loop body never runs then.
        int lastIndex = objectList.size() - 1;

        for (int index = 0; index < size; index++) {

            sb.append(objectList.get(index).getTop()).append(index == lastIndex ? "" : ",");

        }

        return sb.toString();
    }

    /**
     * Sets exactMatch on the caller's object, and the flag stays set after return, so the lookup
     * compares memberId only. An object with a null memberId never matches. The three checks below
     * work the same way on their own lists.
     */
    public boolean isGroupIncluded(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        return groupsIncluded.contains(object);
    }

    public boolean isUserIncluded(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        return includeUser.contains(object);
    }

    public boolean isLosIncluded(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        return includeLos.contains(object);
    }

    public boolean isLosExcluded(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        return excludeLos.contains(object);
    }

    /**
     * Replaces any match in groupsIncluded with this object, then drops matches from the other
     * three lists. The exactMatch flag is left alone, so with it false an entry sharing only the
     * top is removed too.
     */
    public void includeGroup(StrongGroupMetaInfo object) {
        removeAllObjects(groupsIncluded, object);

        groupsIncluded.add(object);


        removeAllObjects(includeLos, object);
        removeAllObjects(includeUser, object);
        removeAllObjects(excludeLos, object);
    }

    /**
     * Removes matches from all four lists using the object's current flag and adds nothing.
     */
    public void excludeGroup(StrongGroupMetaInfo object) {
        removeAllObjects(groupsIncluded, object);
        removeAllObjects(includeLos, object);
        removeAllObjects(includeUser, object);
        removeAllObjects(excludeLos, object);
    }

    /**
     * The replace in includeLos matches by memberId only. The removals from includeUser and
     * excludeLos run after the flag is cleared, so they also drop entries that share just the top,
     * and the stored object keeps exactMatch false.
     */
    public void includeLos(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        removeAllObjects(includeLos, object);
        includeLos.add(object);
        object.setExactMatch(false);
        removeAllObjects(includeUser, object);
        removeAllObjects(excludeLos, object);
    }

    /**
     * Toggles against includeLos, matching with the caller's flag. An object already in includeLos
     * leaves both includeLos and excludeLos; otherwise it replaces any match in excludeLos. When
     * keepExcluded is true it always ends in excludeLos, so an included object moves from
     * includeLos to excludeLos.
     */
    public void excludeLos(StrongGroupMetaInfo object, boolean keepExcluded) {

        removeAllObjects(includeUser, object);

        if (includeLos.contains(object)) {
            removeAllObjects(includeLos, object);
            removeAllObjects(excludeLos, object);
        } else {
            removeAllObjects(excludeLos, object);

            excludeLos.add(object);
        }

        if (keepExcluded) {

            removeAllObjects(excludeLos, object);

            excludeLos.add(object);
        }

    }

    public void excludeLos(StrongGroupMetaInfo object) {
        removeAllObjects(excludeLos, object);

        excludeLos.add(object);
    }

    public void includeUser(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        removeAllObjects(includeUser, object);
        includeUser.add(object);
    }


    /**
     * Toggles by memberId: a match in includeUser is removed, and otherwise the object is appended
     * to excludeLos with no removal step first.
     */
    public void excludeUser(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        if (includeUser.contains(object)) {
            removeAllObjects(includeUser, object);
        } else {
            excludeLos.add(object);
        }
    }

    /**
     * Unlike includeLos, each List.remove here drops only the first match, and an existing entry
     * is kept rather than replaced. Returns true when the object was added, since ArrayList.add
     * returns true, and false when an equal entry already existed.
     */
    public boolean includeSearchedLos(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        includeUser.remove(object);
        excludeLos.remove(object);

        if (!includeLos.contains(object)) {
            return includeLos.add(object);
        }

        return false;
    }

    /**
     * Same pattern as includeSearchedLos, but clears includeLos and excludeLos and adds to
     * includeUser.
     */
    public boolean includeSearchedUser(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        includeLos.remove(object);
        excludeLos.remove(object);

        if (!includeUser.contains(object)) {
            return includeUser.add(object);
        }

        return false;
    }

    /**
     * Same pattern, but clears includeLos and includeUser and adds to excludeLos.
     */
    public boolean excludeSearchedUser(StrongGroupMetaInfo object) {
        object.setExactMatch(true);
        includeLos.remove(object);
        includeUser.remove(object);

        if (!excludeLos.contains(object)) {
            return excludeLos.add(object);
        }

        return false;
    }

    /**
     * Loops because List.remove(Object) removes only the first equal element, so two matching
     * entries take two passes before contains turns false.
     */
    private void removeAllObjects(List<StrongGroupMetaInfo> objectList, StrongGroupMetaInfo object) {

        while (objectList.contains(object)) {
            objectList.remove(object);
        }
    }

}
