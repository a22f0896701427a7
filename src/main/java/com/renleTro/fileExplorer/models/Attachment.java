/*
 * Abstract, serializable base for file attachments that keeps per-instance name, display name,
 * size and media type, plus class-wide lookup tables keyed by MediaTypesEnum that give each type a
 * folder, a hidden directory, a file extension, an encoded extension and a lowercase type label.
 * The tables are static and filled by the static blocks when the class loads, so every attachment
 * and every caller shares them. The static setters swap a whole table for all users at once. Each
 * table covers only some constants, so looking up a type a table lacks returns null.
 */
package com.renleTro.fileExplorer.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class Attachment implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes attachments serialized with the
     * old id fail to deserialize.
     */
    private static final long serialVersionUID = -2615694670932863891L;

    public static final String S3_TEMP_DIR = "tmp/";

    private String fileName;
    private String displayFileName;
    private Long fileSize;

    /**
     * Used to simplify the handling of mediaTypes and file extensions. These are the extensions for the android file. For outgoing files there is an encoding process which changes
     * the extensions
     */
    private static Map<MediaTypesEnum, String> mediaFolders = new HashMap<MediaTypesEnum, String>();
    /**
     * Unlike mediaFolders, these entries start with "/." and also cover CACHE_DIRECTORY.
     */
    private static Map<MediaTypesEnum, String> mediaDirectories = new HashMap<>();
    private static Map<MediaTypesEnum, String> extensions = new HashMap<MediaTypesEnum, String>();
    private static Map<MediaTypesEnum, String> encodedExtensions = new HashMap<MediaTypesEnum, String>();
    /**
     * NOVALUE, CACHE_DIRECTORY and both thumbnail types have no label here, so getMediaType
     * returns null for them.
     */
    private static Map<MediaTypesEnum, String> mediaTypes = new HashMap<MediaTypesEnum, String>();

    private MediaTypesEnum fileType;

    static {
        mediaFolders.put(MediaTypesEnum.AUDIO, "audios/");
        mediaFolders.put(MediaTypesEnum.VIDEO, "videos/");
        mediaFolders.put(MediaTypesEnum.PHOTO, "photos/");
        mediaFolders.put(MediaTypesEnum.PROFILE_PHOTO, "profile_photos/");
    }

    static {
        mediaDirectories.put(MediaTypesEnum.AUDIO, "/.audios/");
        mediaDirectories.put(MediaTypesEnum.VIDEO, "/.videos/");
        mediaDirectories.put(MediaTypesEnum.PHOTO, "/.photos/");
        mediaDirectories.put(MediaTypesEnum.PROFILE_PHOTO, "/.profile_photos/");
        mediaDirectories.put(MediaTypesEnum.CACHE_DIRECTORY, "/.cache_Directory/");
    }

    static {
        extensions.put(MediaTypesEnum.AUDIO, ".amr");
        extensions.put(MediaTypesEnum.VIDEO, ".3gp");
        extensions.put(MediaTypesEnum.PHOTO, ".jpg");
        extensions.put(MediaTypesEnum.PROFILE_PHOTO, ".jpg");
    }

    static {
        encodedExtensions.put(MediaTypesEnum.AUDIO, ".mp3");
        encodedExtensions.put(MediaTypesEnum.VIDEO, ".mp4");
        encodedExtensions.put(MediaTypesEnum.PHOTO, "");
        encodedExtensions.put(MediaTypesEnum.PROFILE_PHOTO, "");
    }

    static {
        mediaTypes.put(MediaTypesEnum.AUDIO, "audio");
        mediaTypes.put(MediaTypesEnum.VIDEO, "video");
        mediaTypes.put(MediaTypesEnum.PHOTO, "photo");
        mediaTypes.put(MediaTypesEnum.WEBLINK, "weblink");
        mediaTypes.put(MediaTypesEnum.SKU, "sku");
        mediaTypes.put(MediaTypesEnum.MEDIA_LINK, "media_link");
        mediaTypes.put(MediaTypesEnum.PROFILE_PHOTO, "profilephoto");
    }

    public enum MediaTypesEnum {

        /**
         * Constant order matters: get and getMediaType index values() by ordinal, so inserting or
         * reordering constants changes what a stored int maps to, e.g. 2 is PHOTO.
         */
        AUDIO, VIDEO, PHOTO, SKU, WEBLINK, NOVALUE, PROFILE_PHOTO, MEDIA_LINK, CACHE_DIRECTORY, PHOTO_THUMBNAIL, VIDEO_THUMBNAIL;

        public static MediaTypesEnum toEnum(String string) {
            // Upper-cases with the root locale and strips spaces but adds no underscores, so
            // "Audio" gives AUDIO while the text must otherwise spell the constant name; unmatched
            // text makes valueOf throw IllegalArgumentException, and null input throws before
            // that.
            return MediaTypesEnum.valueOf(string.toUpperCase(Locale.ROOT).replaceAll(" ", ""));
        }

        public static MediaTypesEnum get(int type) {

            // type is an ordinal; a value below 0 or above 10 throws
            // ArrayIndexOutOfBoundsException.
            return MediaTypesEnum.values()[type];
        }

        public static String getMediaType(int type) {

            // Resolves the ordinal and then its label, e.g. 4 is WEBLINK and gives "weblink",
            // while 5 is NOVALUE and gives null.
            return mediaTypes.get(MediaTypesEnum.values()[type]);

        }
    }


    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }


    /**
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * @return the displayFileName
     */
    public String getDisplayFileName() {
        // Falls back to fileName when no display name was set, so callers get a name even if only
        // setFileName was used.
        return displayFileName == null ? fileName : displayFileName;
    }


    /**
     * @param displayFileName the displayFileName to set
     */
    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }


    /**
     * @return the fileSize
     */
    public Long getFileSize() {
        return fileSize;
    }


    /**
     * @param fileSize the fileSize to set
     */
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }


    /**
     * @return the fileType
     */
    public MediaTypesEnum getFileType() {
        return fileType;
    }


    /**
     * @param fileType the fileType to set
     */
    public void setFileType(MediaTypesEnum fileType) {
        this.fileType = fileType;
    }

    /**
     * @return the mediaFolders
     */
    public static Map<MediaTypesEnum, String> getMediaFolders() {
        return mediaFolders;
    }

    public static Map<MediaTypesEnum, String> getMediaDirectories() {
        return mediaDirectories;
    }


    /**
     * @param mediaFolders the mediaFolders to set
     */
    public static void setMediaFolders(Map<MediaTypesEnum, String> mediaFolders) {
        // Replaces the shared table for every attachment; the map is stored as given, so later
        // changes made through the caller's reference show up here too.
        Attachment.mediaFolders = mediaFolders;
    }


    /**
     * @return the extensions
     */
    public static Map<MediaTypesEnum, String> getExtensions() {
        return extensions;
    }


    /**
     * @param extensions the extensions to set
     */
    public static void setExtensions(Map<MediaTypesEnum, String> extensions) {
        Attachment.extensions = extensions;
    }


    /**
     * @return the encodedExtensions
     */
    public static Map<MediaTypesEnum, String> getEncodedExtensions() {
        return encodedExtensions;
    }


    /**
     * @param encodedExtensions the encodedExtensions to set
     */
    public static void setEncodedExtensions(Map<MediaTypesEnum, String> encodedExtensions) {
        Attachment.encodedExtensions = encodedExtensions;
    }


    /**
     * @return the mediaTypes
     */
    public static Map<MediaTypesEnum, String> getMediaTypes() {
        return mediaTypes;
    }


    /**
     * @param mediaTypes the mediaTypes to set
     */
    public static void setMediaTypes(Map<MediaTypesEnum, String> mediaTypes) {
        Attachment.mediaTypes = mediaTypes;
    }


}
