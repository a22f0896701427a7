/*
 * Holds one shared, lazily created record of the groups and contacts chosen for a message.
 * Alongside them it keeps per-key selection counts, a group name, a selected-contacts count and a
 * quick-compose flag. Callers reach the state through getInstance and reset it with clearInstance
 * between selections, while the setters swap whole lists and maps in by reference.
 */
package com.ixrino.cloudmessage.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class holds the contacts and groups selected for a message.
 */
public class MyContactsDataHolder {

    private static MyContactsDataHolder instance;
    private boolean isFromQuickComposeMsg = false;
    private List<Group> selectedGroups;
    private List<Group> selectedContacts;
    private Map<String, Integer> groupsSelectedCounts;
    private String groupName;
    private int contactsSelectedCount;

    public static MyContactsDataHolder getInstance() {
        // Created on the first call and reused afterwards, since nothing here sets instance back
        // to null.
        if (instance == null) {
            instance = new MyContactsDataHolder();
        }
        return instance;
    }

    private MyContactsDataHolder() {
        selectedGroups = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        groupsSelectedCounts = new HashMap<>();
    }

    /**
     * Empties the current lists and map in place rather than replacing them, so references handed
     * out earlier also see them emptied. The null checks cover a setter having stored null.
     * groupName goes to an empty string and the count to zero.
     */
    public void clearInstance() {
        if (selectedGroups != null) selectedGroups.clear();
        if (selectedContacts != null) selectedContacts.clear();
        if (groupsSelectedCounts != null) groupsSelectedCounts.clear();
        isFromQuickComposeMsg = false;
        contactsSelectedCount = 0;
        groupName = "";
    }

    public void setFromQuickComposeMsg(boolean fromQuickComposeMsg) {
        isFromQuickComposeMsg = fromQuickComposeMsg;
    }

    public boolean isFromQuickComposeMsg() {
        return isFromQuickComposeMsg;
    }

    /**
     * Stores the given list itself, so a later clearInstance also empties the caller's list.
     */
    public void setSelectedContacts(List<Group> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    public List<Group> getSelectedContacts() {
        return selectedContacts;
    }

    public void setSelectedGroups(List<Group> selectedGroups) {
        this.selectedGroups = selectedGroups;
    }

    public List<Group> getSelectedGroups() {
        return selectedGroups;
    }

    public Map<String, Integer> getGroupsSelectedCounts() {
        return groupsSelectedCounts;
    }

    public void setGroupsSelectedCounts(Map<String, Integer> groupsSelectedCounts) {
        this.groupsSelectedCounts = groupsSelectedCounts;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getContactsSelectedCounts() {
        return this.contactsSelectedCount;
    }

    public void setContactsSelectedCount(int contactsSelectedCount) {
        this.contactsSelectedCount = contactsSelectedCount;
    }
}
