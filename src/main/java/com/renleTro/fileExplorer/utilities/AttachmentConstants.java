/*
 * Shared constants for picking and sending attachments: file extensions grouped as image, audio
 * and video, the keys used for intent extras, a gallery request code, path separator characters
 * and the three capture modes. A small enum names the three media types.
 */
package com.renleTro.fileExplorer.utilities;

public class AttachmentConstants {

    /**
     * Each extension keeps its leading dot, so it can be compared directly with a file name's
     * suffix.
     */
    public static final String JPG = ".jpg";
    public static final String JPEG = ".jpeg";
    public static final String PNG = ".png";
    public static final String WEBP = ".webp";
    public static final String BMP = ".bmp";
    public static final String GIF = ".gif";

    public static final String MP3 = ".mp3";
    public static final String AAC = ".aac";
    public static final String WAV = ".wav";
    public static final String MID = ".mid";
    public static final String FLAC = ".flac";
    public static final String M4A = ".m4a";
    public static final String AMR = ".amr";
    /**
     * The .3gp extension is grouped with the audio formats here.
     */
    public static final String GP3 = ".3gp";

    public static final String MPEG = ".mpeg";
    public static final String MP4 = ".mp4";
    public static final String MKV = ".mkv";
    public static final String WEBM = ".webm";

    public static final String ATTACH_SKU_ENDPOINT = "attached_sku";

    public static class LibraryAttachmentConstants {
        public static final String IBO_ID = "ibo_id";
        public static final String MEDIA = "MEDIA";
        /**
         * Request code for the gallery pick; a result must arrive with this same number to match.
         */
        public static final int SELECT_FILES_FROM_GALLERY = 55;

        // label used in extras
        public static final String LABEL_LIST = "list";
        public static final String LABEL_IS_PROFILE = "isProfile";
        public static final String LABEL_MEDIA_TYPE = "mediaType";
        public static final String LABEL_ATTACHMENT_PATH = "attachment_path";
        public static final String LABEL_ATTACHMENT_NAME = "attachment_name";
        public static final String LABEL_ATTACHMENT_DISPLAY_NAME = "attachment_display_name";
        public static final String LABEL_ATTACHMENT_TYPE = "attachment_type";
        public static final String LABEL_ATTACHMENT_SIZE = "attachment_size";
        public static final String LABEL_ATTACHMENT_UNIQUE_NAME = "attachment_unique_name";
        public static final String LABEL_MODE = "mode";
        /**
         * Text shown in place of a duration when none can be read.
         */
        public static final String DURATION_NOT_AVAILABLE = "N/A";

        /**
         * Separator characters for splitting a file name from its extension and a path into its
         * parts on either style of path.
         */
        public static final char EXTENSION_SEPARATOR = '.';

        public static final char UNIX_SEPARATOR = '/';

        public static final char WINDOWS_SEPARATOR = '\\';

        /**
         * Only static members are used, so no instance is ever needed.
         */
        private LibraryAttachmentConstants() {
            //restrict object creation
        }

        /**
         * Capture modes are plain ints from 0 to 2, read from the LABEL_MODE extra.
         */
        public static final int MODE_CAMERA = 0;
        public static final int MODE_LIBRARY = 1;
        public static final int MODE_RECORD = 2;
    }

    public enum Type {
        IMAGE, VIDEO, AUDIO
    }
}
