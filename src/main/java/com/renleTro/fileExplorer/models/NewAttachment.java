/*
 * Concrete attachment for a local file that adds a file path, two int ids, an upload flag, a
 * unique name, a duration text, a selection flag, a broken flag and a source-value flag.
 * writeToParcel and CREATOR must keep the same field order: id, obMID, size, name, display name,
 * type name, path, upload flag, duration, unique name, broken flag. Selection and
 * isSourceValueRequired are not parceled, so copies rebuilt from a Parcel have both false. equals
 * compares path, names and type.
 */
package com.renleTro.fileExplorer.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NewAttachment extends Attachment implements Parcelable, Serializable {

    private static final long serialVersionUID = -3461247001484315338L;

    private String filePath;

    private boolean isUploaded;
    private String uniqueName;

    private int obMID;
    private int id;
    private String duration;

    /**
     * Kept as an int, 1 for selected and 0 otherwise; getSelection treats only 1 as selected.
     */
    private int isSelected;

    private boolean isSourceValueRequired;

    private boolean isBroken;

    /**
     * Leaves id and obMID at 0.
     */
    public NewAttachment(String fileName, String displayFileName, MediaTypesEnum fileType, Long fileSize, String filePath,
                         boolean isUploaded, String uniqueName) {
        this.setFileName(fileName);
        this.setDisplayFileName(displayFileName);
        this.setFileType(fileType);
        this.setFileSize(fileSize);
        this.filePath = filePath;
        this.isUploaded = isUploaded;
        // Every constructor starts duration at "N/A", the same text setMediaDuration uses for a
        // missing value.
        this.duration = "N/A";
        this.uniqueName = uniqueName;
    }

    public NewAttachment(int id, int obMID, String fileName, String displayFileName, MediaTypesEnum fileType, Long fileSize, String filePath,
                         boolean isUploaded, String uniqueName) {
        this.id = id;
        this.obMID = obMID;
        this.setFileName(fileName);
        this.setDisplayFileName(displayFileName);
        this.setFileType(fileType);
        this.setFileSize(fileSize);
        this.filePath = filePath;
        this.isUploaded = isUploaded;
        this.duration = "N/A";
        this.uniqueName = uniqueName;
    }

    public NewAttachment(int id, int obMID, String fileName, String displayFileName, MediaTypesEnum fileType, Long fileSize, String filePath,
                         boolean isUploaded, String uniqueName, boolean isSourceValueRequired) {
        this.id = id;
        this.obMID = obMID;
        this.setFileName(fileName);
        this.setDisplayFileName(displayFileName);
        this.setFileType(fileType);
        this.setFileSize(fileSize);
        this.filePath = filePath;
        this.isUploaded = isUploaded;
        this.duration = "N/A";
        this.uniqueName = uniqueName;
        this.isSourceValueRequired = isSourceValueRequired;
    }

    /**
     * @return the obMID
     */
    public int getObMID() {
        return obMID;
    }

    /**
     * @return the iD
     */
    public int getID() {
        return id;
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @return the isUploaded
     */
    public boolean getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }


    public boolean getSelection() {
        return isSelected == 1;
    }

    public void setSelection(boolean selection) {
        this.isSelected = selection ? 1 : 0;
    }

    public boolean isBroken() {
        return isBroken;
    }

    public void setBroken(boolean broken) {
        isBroken = broken;
    }

    public boolean isSourceValueRequired() {
        return isSourceValueRequired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        boolean[] types = new boolean[1];
        types[0] = isUploaded;

        dest.writeInt(this.id);
        dest.writeInt(this.obMID);

        dest.writeLong(this.getFileSize());
        dest.writeString(this.getFileName());
        // Written through the getter, so a null display name is sent as fileName and the rebuilt
        // copy holds fileName explicitly.
        dest.writeString(this.getDisplayFileName());

        // The constant name is sent as text; createFromParcel turns it back with
        // MediaTypesEnum.valueOf, which works because MediaTypesEnum does not override toString.
        dest.writeString(this.getFileType().toString());

        dest.writeString(this.filePath);
        // The upload flag travels as a one-element boolean array, read back into an array of the
        // same length.
        dest.writeBooleanArray(types);
        dest.writeString(this.duration);

        dest.writeString(uniqueName);

        dest.writeInt(isBroken ? 1 : 0);

    }

    @Override
    public String toString() {
        // Lists only path, upload flag, ids and the selection int, not names or type.
        return "NewAttachment [filePath=" + filePath + ", isUploaded=" + isUploaded + ", obMID=" + obMID + ", id=" + id + ", isSelected=" + isSelected + "]";
    }

    public void setMediaDuration(String duration) {
        // Null or empty input resets to "N/A", so rebuilt copies never hold an empty duration.
        if (duration != null && duration.length() != 0) {
            this.duration = duration;
        } else {
            this.duration = "N/A";
        }
    }

    public String getMediaDuration() {
        return duration;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public NewAttachment createFromParcel(Parcel in) {

            int id = in.readInt();
            int obmID = in.readInt();

            long fileSize = in.readLong();
            String fileName = in.readString();
            String displayFileName = in.readString();

            String fileType = in.readString();

            String filePath = in.readString();
            boolean[] types = new boolean[1];
            in.readBooleanArray(types);
            boolean isUploaded = types[0];

            String duration = in.readString();

            String uniqueName = in.readString();

            int isBrokenInt = in.readInt();
            boolean isBroken = (isBrokenInt == 1);

            // Uses the nine-argument constructor, so isSourceValueRequired comes back false;
            // duration and broken state are applied afterwards because no constructor takes them.
            NewAttachment newAttachment = new NewAttachment(id, obmID, fileName, displayFileName, MediaTypesEnum.valueOf(fileType),
                    fileSize, filePath, isUploaded, uniqueName);
            newAttachment.setMediaDuration(duration);
            newAttachment.setBroken(isBroken);

            return newAttachment;
        }

        @Override
        public NewAttachment[] newArray(int size) {
            return new NewAttachment[size];
        }
    };

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @SuppressWarnings("simplifiable-if-statement")
    @Override
    public boolean equals(Object otherObject) {
        if (otherObject instanceof NewAttachment) {
            NewAttachment attachment = (NewAttachment) otherObject;
            // The path is compared only when this object has one, so an attachment with a null
            // path can equal one whose path is "/a" if names and type match; name, display name
            // (with its fallback) and type must all match.
            if (filePath != null && !filePath.equals(attachment.getFilePath())) {
                return false;
            }
            if (!getFileName().equals(attachment.getFileName())) {
                return false;
            }
            if (!getDisplayFileName().equals(attachment.getDisplayFileName())) {
                return false;
            }
            if (!getFileType().equals(attachment.getFileType())) {
                return false;
            }
            return true;
        }
        return false;
    }
}
