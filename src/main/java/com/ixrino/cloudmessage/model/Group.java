package com.ixrino.cloudmessage.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

/**
 * This model represents a contact group.
 * It can either be a system group, a custom group,
 * a dynamic group or a single contact.
 */
public class Group extends BaseModel implements Parcelable, Serializable {

    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = -2996416919600720305L;

    private String header;
    private String mID;
    private String name;
    private int size;
    private String mCreatedByID;
    private String mType;
    private String mTimeStamp;
    private String mOrder;
    private boolean isSelected;
    private boolean isCustomGroup;
    private boolean isContact;
    private boolean isDynamicGroup;
    private boolean isBroken;
    private int noOfDownlines;

    private String uniqueIdentifier = "";

    /**
     * All non-parcel constructors delegate here, so each instance gets a fresh random unique
     * identifier. isContact starts false and noOfDownlines 0 unless the calling constructor sets
     * them.
     */
    public Group(String header, String mID, String name, String mCreatedByID,
                 String mType, String mTimeStamp, String mOrder, int size,
                 boolean isCustomGroup, boolean isBroken) {
        this.header = header;
        this.mID = mID;
        this.name = name;
        this.size = size;
        this.mCreatedByID = mCreatedByID;
        this.mType = mType;
        this.mTimeStamp = mTimeStamp;
        this.mOrder = mOrder;
        // Random per instance, so two Groups built from the same data still carry different unique
        // identifiers.
        this.setUniqueIdentifier(UUID.randomUUID().toString());
        this.isCustomGroup = isCustomGroup;
        this.isBroken = isBroken;
        this.isDynamicGroup = false;
    }

    /**
     * Section header item with an empty name rather than null, size 0 and no ID.
     */
    public Group(String header) {
        this(header, null, "", null, null, null, null, 0, false, false);
    }

    /**
     * The group ID is always "-1" for groups built this way.
     */
    public Group(String name, int size, boolean isBroken) {
        this(null, "-1", name, null, null, null, null, size, false, isBroken);
    }

    /**
     * System or custom group, chosen by isCustomGroup; neither a contact nor dynamic.
     */
    public Group(String name, String groupID, boolean isCustomGroup, int size) {
        this(null, groupID, name, null, null, null, null, size, isCustomGroup, false);
        isContact = false;
        isDynamicGroup = false;
    }

    /**
     * Contact of size 1 with a downline count. The third argument's type selects this overload
     * over the boolean one below, so pass an int here.
     */
    public Group(String name, String groupID, int noOfDownlines) {
        this(null, groupID, name, null, null, null, null, 1, false, false);
        isContact = true;
        isDynamicGroup = false;
        this.noOfDownlines = noOfDownlines;
    }

    /**
     * With isContact false this builds a plain system group of size 1; downlines are always 0.
     */
    public Group(String name, String groupID, boolean isContact) {
        this(null, groupID, name, null, null, null, null, 1, false, false);
        this.isContact = isContact;
        isDynamicGroup = false;
        isCustomGroup = false;
        noOfDownlines = 0;
    }

    /**
     * The only constructor that marks a group as dynamic; size starts at 0.
     */
    public Group(String name, String groupID) {
        this(null, groupID, name, null, null, null, null, 0, false, false);
        this.isContact = false;
        this.isDynamicGroup = true;
        this.isCustomGroup = false;
        this.noOfDownlines = 0;
    }

    @Override
    public String toString() {
        // Contacts render as name plus "~id", or the bare name when the ID is null or empty. Other
        // groups render as name, "~", size and the localized members label; name "Team" with size
        // 5 gives "Team~5" followed by that label. This needs the application context to be
        // available.
        return isContact ? name + getMId() : name + "~" + size +
                MessageApplication
                        .getMessageApplicationContext()
                        .getResources()
                        .getString(R.string.label_members_space);
    }

    /**
     * Returns the id of this group prefixed with "~".
     *
     * @return String the prefixed id, or an empty string if there is no id.
     */
    private String getMId() {
        // mID "42" gives "~42"; a null or empty ID gives "".
        return mID != null && mID.length() > 0 ? "~" + mID : "";
    }

    /**
     * Whether this group represents a single contact.
     *
     * @return boolean True if contact FALSE otherwise.
     */
    public boolean isContact() {
        return isContact;
    }

    /**
     * Marks this group as a single contact or not.
     *
     * @param isContact Set TRUE if contact else FALSE
     */
    public void setIsContact(boolean isContact) {
        this.isContact = isContact;
    }

    /**
     * Returns the header value of this item.
     *
     * @return String the header value.
     */
    public String getHeader() {
        return this.header;
    }

    /**
     * Set the header at runtime i.e. A or B or C etc.
     *
     * @param header header string.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Return TRUE if the group is custom
     * otherwise return FALSE.
     *
     * @return boolean True for custom else FALSE.
     */
    public boolean isCustomGroup() {
        return this.isCustomGroup;
    }

    /**
     * Set to TRUE for setting a group as custom
     * otherwise pass in FALSE.
     *
     * @param isCustomGroup Set TRUE if it is custom else FALSE.
     */
    public void setIsCustomGroup(boolean isCustomGroup) {
        this.isCustomGroup = isCustomGroup;
    }

    public void setIsDynamicGroup(boolean isDynamicGroup) {
        this.isDynamicGroup = isDynamicGroup;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the size of the group.
     *
     * @return int size of the group.
     */
    public int getSize() {
        return this.size;
    }

    public String getCreatedByID() {
        return this.mCreatedByID;
    }

    public void setCreatedByID(String id) {
        this.mCreatedByID = id;
    }

    public String getType() {
        return this.mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getTimeStamp() {
        return this.mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public String getOrder() {
        return this.mOrder;
    }

    public void setOrder(String order) {
        this.mOrder = order;
    }

    public String getGroupID() {
        return this.mID;
    }

    public void setID(String id) {
        this.mID = id;
    }

    public String getGroupName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isBroken() {
        return this.isBroken;
    }

    public void setBroken(boolean broke) {
        this.isBroken = broke;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isDynamicGroup() {
        return this.isDynamicGroup;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in Group(Parcel) exactly; booleans go out as one
        // byte each, 1 or 0.
        dest.writeString(this.header);
        dest.writeString(this.name);
        dest.writeInt(this.size);
        dest.writeString(this.mID);
        dest.writeString(this.mCreatedByID);
        dest.writeString(this.mType);
        dest.writeString(this.mTimeStamp);
        dest.writeString(this.mOrder);
        dest.writeByte((byte) (this.isCustomGroup ? 1 : 0));
        dest.writeByte((byte) (this.isBroken ? 1 : 0));
        dest.writeByte((byte) (this.isContact ? 1 : 0));
        dest.writeByte((byte) (this.isDynamicGroup ? 1 : 0));
        dest.writeInt(this.noOfDownlines);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. uniqueIdentifier stays "" and isSelected
     * stays false, since neither is in the parcel.
     */
    public Group(Parcel source) {
        this.header = source.readString();
        this.name = source.readString();
        this.size = source.readInt();
        this.mID = source.readString();
        this.mCreatedByID = source.readString();
        this.mType = source.readString();
        this.mTimeStamp = source.readString();
        this.mOrder = source.readString();
        // Any nonzero byte reads as true.
        this.isCustomGroup = source.readByte() != 0;
        this.isBroken = source.readByte() != 0;
        this.isContact = source.readByte() != 0;
        this.isDynamicGroup = source.readByte() != 0;
        this.noOfDownlines = source.readInt();
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable
            .Creator<Group>() {

        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /**
     * Create A string formatted value
     * for sending it to the server as a request param.
     * This method retrieves all the system group names
     * from the groups list.
     *
     * @param groups List of groups. can be either contacts
     *               or system groups both.
     * @return String Contains the system group names
     * in comma separated format.
     */
    public static String systemGroupsToCommaSeperatedString(final List<Group> groups) {
        // A null list returns "". Contacts, custom groups and dynamic groups are all skipped.
        String str = "";
        StringBuilder strBuilder = new StringBuilder();
        if (groups != null) {
            final int size = groups.size();
            for (int index = 0; index < size; index++) {
                final Group group = groups.get(index);
                if (!group.isCustomGroup && !group.isDynamicGroup && !group.isContact) {
                    strBuilder.append("\"");
                    strBuilder.append(group.getName());
                    strBuilder.append("\"");
                    // A comma follows every match except one at the last list position. If the
                    // last element is filtered out, one trailing comma is left and removed below.
                    // For example, [system "A", custom "B"] gives "\"A\"," and then "\"A\"".
                    if (size - index > 1) {
                        strBuilder.append(",");
                    }
                }
            }
            str = strBuilder.toString();
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Loops through the groups list and then
     * extract all the custom group ids from the list
     * and returns it in a comma separated format as string.
     *
     * @param groups List containing the custom
     *               groups or both custom and system groups.
     * @return String Contains the custom group ids in comma
     * separated format.
     */
    public static String customGroupsToCommaSeperatedString(final List<Group> groups) {
        // A null list returns "". Only custom groups contribute, each as its quoted ID.
        String str = "";
        StringBuilder cngStrBuilder = new StringBuilder();
        if (groups != null) {
            final int size = groups.size();
            for (int index = 0; index < size; index++) {
                final Group grp = groups.get(index);
                if (grp.isCustomGroup()) {
                    cngStrBuilder.append("\"");
                    cngStrBuilder.append(grp.getGroupID());
                    cngStrBuilder.append("\"");
                    if (size - index > 1) {
                        cngStrBuilder.append(",");
                    }
                }
            }
            str = cngStrBuilder.toString();
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Loops through the groups list and then
     * extract all the contact ids from the list
     * and returns it in a comma separated format as string.
     *
     * @param groups List containing the contacts.
     * @return String Contains the contact ids in comma
     * separated format.
     */
    public static String contactsToCommaSeperatedString(final List<Group> groups) {
        String str = "";
        StringBuilder cngStrBuilder = new StringBuilder();
        if (groups != null) {
            final int size = groups.size();
            for (int index = 0; index < size; index++) {
                final Group grp = groups.get(index);
                // Only items flagged as contacts contribute their quoted IDs.
                if (grp.isContact) {
                    cngStrBuilder.append("\"");
                    cngStrBuilder.append(grp.getGroupID());
                    cngStrBuilder.append("\"");
                    if (size - index > 1) {
                        cngStrBuilder.append(",");
                    }
                }
            }
            str = cngStrBuilder.toString();
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Loops through the groups list and then
     * extract all the dynamic group ids from the list
     * and returns it in a comma separated format as string.
     *
     * @param groups List containing the dynamic
     *               groups and possibly other groups.
     * @return String Contains the dynamic group ids in comma
     * separated format.
     */
    public static String dynamicGroupsToCommaSeperatedString(final List<Group> groups) {
        String str = "";
        StringBuilder cngStrBuilder = new StringBuilder();
        if (groups != null) {
            final int size = groups.size();
            for (int index = 0; index < size; index++) {
                final Group grp = groups.get(index);
                // Only dynamic groups contribute their quoted IDs.
                if (grp.isDynamicGroup()) {
                    cngStrBuilder.append("\"");
                    cngStrBuilder.append(grp.getGroupID());
                    cngStrBuilder.append("\"");
                    if (size - index > 1) {
                        cngStrBuilder.append(",");
                    }
                }
            }
            str = cngStrBuilder.toString();
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Extract all the group names and append them to a sting
     * in comma separated format but without comma suffix and
     * prefix.
     *
     * @param groups All the groups.
     * @return String Containing the group names in comma
     * separated format but without comma suffix and prefix.
     */
    public static String groupsToCommaSeperatedStr(final List<Group> groups) {
        // Names are not quoted, unlike the other joins; a null or empty list gives "".
        StringBuilder strBuilder = new StringBuilder();
        if (groups != null && groups.size() != 0) {
            final int size = groups.size();
            strBuilder.append(groups.get(0).getName());
            for (int index = 1; index < size; index++) {
                strBuilder.append(",");
                strBuilder.append(groups.get(index).getName());
            }
        }
        return strBuilder.toString();
    }

    /**
     * Extracts all the contacts size of the group and add
     * them together. The result is the total number of members
     * in the contacts argument.
     *
     * @param groups Holding contacts as groups.
     * @return int Total number of members of all contacts count
     * in all groups.
     */
    public static int getContactsSize(final List<Group> groups) {
        // Contacts count 1 each and header items 0, so two contacts and a group of 5 give 7. A
        // null list gives 0.
        int contactsCount = 0;
        if (groups != null) {
            final int size = groups.size();
            for (int index = 0; index < size; index++) {
                contactsCount = contactsCount + groups.get(index).getSize();
            }
        }
        return contactsCount;
    }

    @Override
    public boolean equals(Object o) {
        // Two contacts match by ID and two dynamic groups match by ID. All other pairs go to
        // validateFields, including a contact against a non-contact, where the name rule can still
        // match.
        if (o instanceof Group) {
            final Group group = (Group) o;
            // Check if both contacts.
            if (group.isContact && this.isContact) {
                if (validateValues(group)) return true;
            } else { // check groups.
                // This is dynamic group.
                if (group.isDynamicGroup && this.isDynamicGroup) {
                    // A null ID on either side never matches.
                    return group.mID != null
                            && this.mID != null
                            && group.mID.equals(this.mID);
                }
                // Validate all values.
                if (validateFields(group)) return true;
            }
        }
        return false;
    }

    /**
     * Validates all values in this group object by comparing
     * group mId if both are custom groups and by group name
     * if both are non-custom groups.
     *
     * @param group The group instance.
     * @return boolean True if both are same FALSE otherwise.
     */
    private boolean validateFields(final Group group) {
        // Two non-custom groups match by name and two custom groups by ID. A custom group never
        // equals a non-custom one.
        if (!group.isCustomGroup && !isCustomGroup) {
            if (group.name != null && this.name != null
                    && group.name.equals(this.name)) {
                return true;
            }
        }

        if (group.isCustomGroup && this.isCustomGroup) {
            if (group.mID != null
                    && this.mID != null
                    && group.mID.equals(this.mID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Validates the group by comparing it's group ids.
     *
     * @param group Group for compare.
     * @return boolean True if both are same else FALSE.
     */
    private boolean validateValues(final Group group) {
        return group.mID != null && this.mID != null && group.mID.equals(this.mID);
    }

    /**
     * Sets the unique identifier of this group. When null is passed,
     * the hash code of the group name is used instead.
     */
    public void setUniqueIdentifier(String uniqueIdentifier) {
        // With null, the identifier is derived from the name, so groups with equal names get the
        // same identifier.
        if (uniqueIdentifier == null) {
            this.uniqueIdentifier = String.valueOf(name.hashCode());
        } else {
            this.uniqueIdentifier = uniqueIdentifier;
        }
    }

    public String getUniqueIdentifier() {
        return this.uniqueIdentifier;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    public int getNoOfDownlines() {
        return noOfDownlines;
    }

    public void setNoOfDownlines(int noOfDownlines) {
        this.noOfDownlines = noOfDownlines;
    }
}
