/*
 * Resolves a message attachment to a usable path by reusing a copy on external storage or
 * downloading it into a directory chosen by media type. Both path getters run AttachmentFile to
 * split the stored name into a bare file name and a profile flag. They then choose among the
 * cached file, a download, a remote URL or an empty string, depending on network state and the
 * caller's flags. downloadFileZ registers this object as a DOWNLOAD listener, so a KILL event sets
 * forceStop and the copy loop deletes the partial file. On failure the download methods return
 * status strings such as INSUFFICIENT_SPACE, FILE_NOT_FOUND or GENERAL_EXCEPTION in place of a
 * path.
 */
package com.ixrino.cloudmessage.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.observable.ChangeEvents;
import com.ixrino.cloudmessage.observable.EventObserver;
import com.ixrino.cloudmessage.observable.EventsListeners;
import com.ixrino.cloudmessage.observable.ListinerCategory;
import com.ixrino.cloudmessage.utils.AmazonUtils;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.ExternalStorageHandler;
import com.ixrino.cloudmessage.utils.Utility;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.renleTro.fileExplorer.models.Attachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class OldAttachment extends Attachment implements EventObserver {

    private static final long serialVersionUID = -8316268732102275245L;

    /**
     * Static, so every instance shares one count of reads between progress broadcasts, and
     * downloads running at once advance the same counter.
     */
    private static int updateCounter = 0;

    /**
     * Set by broadCastEvent on a DOWNLOAD KILL event, then read and cleared by the copy loop in
     * downloadFile.
     */
    private boolean forceStop = false;

    public OldAttachment(String fileName, MediaTypesEnum fileType, Long fileSize, String messageID) {

        this.setFileName(fileName);
        this.setFileType(fileType);
        this.setFileSize(fileSize);
        // Within this class messageID is assigned only here, and it is used only by the getter and
        // toString.
        this.messageID = messageID;
    }

    private String messageID;

    public String getMessageID() {
        return messageID;
    }

    public String getAttachmentPathX(Context context, boolean isOfflineAllowed, boolean forceDownload) {
        // Web links and SKU entries carry their reference in the file name itself, so it is
        // returned as is and storage is never touched.
        if (getFileType() == MediaTypesEnum.WEBLINK || getFileType() == MediaTypesEnum.SKU)
            return getFileName();

        AttachmentFile attachmentFile = new AttachmentFile().invoke();
        Boolean isProfile = attachmentFile.getProfile();
        String fName = attachmentFile.getfName();

        String dirPath = getDirectory();

        // Profile names get the "_m" form, and the URL below is built from the same populated
        // name, so the local file and the requested object share one name.
        String populatedFileName = populateFileName(isProfile, fName);
        String absoultePath = dirPath + populatedFileName;

        File file = new File(absoultePath);

        // With forceDownload and a network, the cache check is skipped and any existing file is
        // overwritten.
        if (forceDownload && Utility.getInstance().isNetworkAvailable(context)) {
            URL url = AmazonUtils.createAttachmentUrl(populatedFileName, isProfile, getFileType(), getFileName(), false);
            return downloadFileX(url, null, populatedFileName, dirPath, context);
        }

        // Order matters: a non-empty local file always wins. An existing empty file is accepted
        // only when offline use is allowed and there is no network. Otherwise the file is
        // downloaded when online, and an empty string is returned when offline.
        if (file.exists() && file.length() > 0) {
            return absoultePath;
        } else if (file.exists() && isOfflineAllowed && !Utility.getInstance().isNetworkAvailable(context)) {
            return absoultePath;
        } else if (Utility.getInstance().isNetworkAvailable(context)) {
            URL url = AmazonUtils.createAttachmentUrl(populatedFileName, isProfile, getFileType(), getFileName(), false);
            return downloadFileX(url, null, populatedFileName, dirPath, context);
        } else {
            return "";
        }
    }

    private String populateFileName(Boolean isProfile, String fName) {
        // Inserts "_m" before the last four characters, so "avatar.jpg" becomes "avatar_m.jpg".
        // The name needs at least four characters, and a name already containing "_m" anywhere is
        // left unchanged.
        if (isProfile) {
            StringBuilder stringBuilder = new StringBuilder(fName);
            if (!fName.contains("_m"))
                fName = stringBuilder.insert(fName.length() - 4, "_m").toString();
        }
        return fName;
    }

    public String getAttachmentPathZ(Context context, boolean isOfflineAllowed,
                                     boolean forceDownload, boolean
                                             thumbNail) {
        if (getFileType() == MediaTypesEnum.WEBLINK || getFileType() == MediaTypesEnum.SKU)
            return getFileName();

        AttachmentFile attachmentFile = new AttachmentFile().invoke();
        Boolean isProfile = attachmentFile.getProfile();
        String fName = attachmentFile.getfName();

        String dirPath = getDirectory();
        // Unlike getAttachmentPathX, the bare name is used without the "_m" form.
        String absoultePath = dirPath + fName;
        File file = new File(absoultePath);

        if (file.exists() && file.length() > 0) {
            return absoultePath;
        } else if (file.exists() && isOfflineAllowed && !Utility.getInstance().isNetworkAvailable(context)) {
            return absoultePath;
        } else if (Utility.getInstance().isNetworkAvailable(context)) {
            // When online, only photos or forced requests are downloaded. Other types get the
            // remote URL string, so callers may receive either a local path or a URL.
            if (forceDownload || getFileType() == MediaTypesEnum.PHOTO) {
                URL url = AmazonUtils.createAttachmentUrl(fName, isProfile, getFileType(), getFileName(), thumbNail);

                return downloadFileZ(url, null, fName, dirPath, context);

            } else {
                return AmazonUtils.createAttachmentUrl(fName, isProfile, getFileType(), getFileName(), thumbNail).toString();
            }

        } else {
            return "";
        }

    }

    private String getDirectory() {
        // Callers append the file name directly to this string to form the full path.
        return Utility.getExternalFileDir() + getMediaDirectories().get(getFileType());
    }


    public String downloadFileZ(URL url, Uri libPath, String fileName, String libDir, Context context) {

        // Registering here lets a later KILL broadcast reach broadCastEvent and cancel this copy.
        EventsListeners.getInstance().registerListeners(this, ListinerCategory.DOWNLOAD);

        InputStream is = null;
        OutputStream output = null;
        FileInputStream fis = null;
        File fileCreate = null;
        // Stays 0 for local sources. URLConnection.getContentLength gives -1 when the length is
        // unknown, so in both cases the space check passes and the finally block never deletes the
        // file.
        int contentLengthTotal = 0;

        try {

            Long startTime = 0L;

            // A null URL means copying from libPath. Content URIs are opened through the
            // ContentResolver, and any other URI is opened as a FileInputStream on its path.
            if (url == null) {
                fis = getFileInputStream(libPath, fis);
                is = getInputStream(libPath, context, is, fis);

            } else {
                URLConnection con = getUrlConnection(url);
                is = con.getInputStream();
                contentLengthTotal = con.getContentLength();
            }

            long availabeSpace = ExternalStorageHandler.getExternalStorageAvailableSpace();
            if (availabeSpace >= contentLengthTotal) {
                startTime = System.currentTimeMillis();
                new File(libDir, "").mkdirs();
                fileCreate = new File(libDir, fileName);
                output = new FileOutputStream(fileCreate);

                byte[] buffer = new byte[128];
                EventsListeners.getInstance().broadCastEvent(ListinerCategory.DOWNLOAD, ChangeEvents.START, null);

                // Starts the copy with a running total of 0 and the 128-byte buffer, so a status
                // event goes out about every 50 reads, roughly 6400 bytes.
                String downloadResult = downloadFile(is, output, fileCreate, contentLengthTotal, startTime, buffer, 0);
                if (downloadResult == null) {
                    is.close();
                    output.flush();
                    output.close();
                } else {
                    // Only the cancel result "" reaches here; the partial file has already been
                    // deleted.
                    return downloadResult;
                }

                return libDir + fileName;
            } else
                return "INSUFFICIENT_SPACE";

        } catch (FileNotFoundException e) {
            return "FILE_NOT_FOUND";
        } catch (IOException e) {
            return "GENERAL_EXCEPTION";
        } finally {
            // Runs on every exit, success included. A file shorter than the announced length is
            // removed and a "download.fail" broadcast is sent; a cancelled file is already gone,
            // so no broadcast follows.
            if (fileCreate != null && fileCreate.exists() && fileCreate.length() < contentLengthTotal) {
                fileCreate.delete();
                Intent intent = new Intent();
                intent.setAction("download.fail");
                context.sendBroadcast(intent);
            }

            closeStreamObjects(is, output, fis);
        }
    }

    // Returns null once the stream is fully copied, or an empty string when the download was cancelled.
    private String downloadFile(InputStream is, OutputStream output, File fileCreate, int contentLengthTotal, Long startTime, byte[] buffer, long total) throws IOException {

        // Progress is a percentage of the announced length; for example, 3200 bytes of 6400 gives
        // 50. The bundle also carries the four detail strings under "details".
        Bundle data;
        int count;
        while (true) {
            count = is.read(buffer);
            total += count;

            if (updateCounter >= 50 && contentLengthTotal > 0) {
                updateCounter = 0;
                data = new Bundle();
                data.putLong("progress", (total * 100 / contentLengthTotal));
                data.putStringArray("details", getDownloadingEstimates(startTime, contentLengthTotal, (int) total));
                EventsListeners.getInstance().broadCastEvent(ListinerCategory.DOWNLOAD, ChangeEvents.STATUS, data);

            }
            updateCounter++;

            // Checked after each read and before writing it, and the flag is cleared so a later
            // download by this object is not cancelled at once.
            if (forceStop && fileCreate != null) {
                fileCreate.delete();
                forceStop = false;
                EventsListeners.getInstance().broadCastEvent(ListinerCategory.DOWNLOAD, ChangeEvents.FAIL, null);
                return "";

            }

            // InputStream.read returns -1 at end of stream, which ends the copy.
            if (count <= 0) {
                return null;
            }
            output.write(buffer, 0, count);
        }
    }

    private static URLConnection getUrlConnection(URL url) throws IOException {
        // The connection is wrapped for Firebase Performance monitoring and given a 60-second
        // connect timeout; no read timeout is set.
        URLConnection con = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        con.setConnectTimeout(60000);
        return con;
    }

    private static InputStream getInputStream(Uri libPath, Context context, InputStream is, FileInputStream fis) throws FileNotFoundException {
        // Pairs with getFileInputStream: for content URIs the passed fis is still null and the
        // resolver stream is used; otherwise the already opened file stream is reused.
        if ("content".equals(libPath.getScheme())) {
            is = context.getContentResolver().openInputStream(libPath);
        } else {
            is = fis;
        }
        return is;
    }

    private static FileInputStream getFileInputStream(Uri libPath, FileInputStream fis) throws FileNotFoundException {
        // Content URIs are not opened here, and the null fis passed in comes straight back.
        if ("content".equals(libPath.getScheme()))
            return fis;
        fis = new FileInputStream(libPath.getPath());
        return fis;
    }

    public static Uri getFileUri(String libPath) {
        // An empty string gives null rather than an empty Uri.
        if (libPath.length() > 0) {
            return Uri.parse(libPath);
        }

        return null;
    }

    /**
     * Same copy as downloadFileZ, but with no progress events and no cancellation; a partial file
     * is removed on an I/O error.
     */
    public static String downloadFileX(URL url, Uri libPath, String fileName, String libDir, Context context) {

        InputStream is = null;
        OutputStream output = null;
        FileInputStream fis = null;

        try {

            int contentLengthTotal = 0;

            if (url == null) {
                fis = getFileInputStream(libPath, fis);
                is = getInputStream(libPath, context, is, fis);

            } else {
                URLConnection con = getUrlConnection(url);
                is = con.getInputStream();
                contentLengthTotal = con.getContentLength();
            }

            long availabeSpace = ExternalStorageHandler.getExternalStorageAvailableSpace();
            if (availabeSpace >= contentLengthTotal) {

                new File(libDir, "").mkdirs();
                output = new FileOutputStream(new File(libDir, fileName));

                // Copies in 256-byte reads without progress events or a cancel check.
                byte data[] = new byte[256];
                int lengthOfFile = 0;

                while ((lengthOfFile = is.read(data)) > 0) {
                    output.write(data, 0, lengthOfFile);
                }
                is.close();
                output.flush();
                output.close();

                return libDir + fileName;
            } else
                return "INSUFFICIENT_SPACE";

        } catch (FileNotFoundException e) {
            return "FILE_NOT_FOUND";
        } catch (IOException e) {
            // The partial file is deleted only if the output stream had been opened, that is, the
            // file was actually created.
            if (output != null)
                new File(libDir, fileName).delete();
            return "GENERAL_EXCEPTION";
        } finally {
            closeStreamObjects(is, output, fis);
        }
    }

    private static void closeStreamObjects(InputStream is, OutputStream output, FileInputStream fis) {
        // Each stream is closed on its own, so a failure on one still lets the others close;
        // errors are logged, not rethrown.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                DebugHelper.trackException(e);
            }
        }

        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                DebugHelper.trackException(e);
            }
        }

        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                DebugHelper.trackException(e);
            }
        }
    }

    public static String[] getDownloadingEstimates(long startTime, int full, int downloaded) {

        // Returned in order: downloaded size, total size, speed, remaining time, with sizes in
        // 1024-based units; for example, 2048 bytes reads "2.00 KB".
        String[] details = new String[4];
        String done, total, remaining, speed;

        // DOWNLOADED SIZE DETAIL
        if (downloaded < 1024) {
            done = String.format("%d B", downloaded);
        } else if (downloaded < (1024 * 1024)) {
            done = String.format("%1.2f KB", ((float) downloaded / 1024));
        } else {
            done = String.format("%1.2f MB", ((float) downloaded / (1024 * 1024)));
        }
        // TOTAL SIZE DETAIL
        if (full < 1024) {
            total = String.format("%d B", full);
        } else if (full < (1024 * 1024)) {
            total = String.format("%1.2f KB", ((float) full / 1024));
        } else {
            total = String.format("%1.2f MB", ((float) full / (1024 * 1024)));
        }

        // ELAPSED TIME
        long timeDiff = (System.currentTimeMillis() - startTime) / 1000;
        // Whole seconds only, so within the first second the elapsed time is forced to 1 to avoid
        // dividing by zero.
        if (timeDiff == 0) timeDiff = 1;
        // The long division runs before the float conversion, so 5000 bytes over 2 seconds gives
        // exactly 2500.0.
        float downloadSpeed = downloaded / timeDiff;
        if (downloadSpeed < 0) downloadSpeed = downloadSpeed * -1;

        // DOWNLOADING SPEED DETAIL
        if (downloadSpeed < 1024) {
            speed = String.format("%1.2f Bytes/s", downloadSpeed);
        } else if (downloadSpeed < (1024 * 1024)) {
            speed = String.format("%1.2f KB/s", (downloadSpeed / 1024));
        } else {
            speed = String.format("%1.2f MB/s", (downloadSpeed / (1024 * 1024)));
        }

        // REMAINING TIME DETAIL
        timeDiff = new Float((full - downloaded) / downloadSpeed).intValue();
        if (timeDiff < 0) timeDiff = timeDiff * -1;
        // Each pattern joins localized unit labels from resources around %d. Under a minute it
        // shows seconds, under an hour minutes and seconds, and beyond that hours and minutes.
        if (timeDiff < 60) {
            remaining = String.format("%d" + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_seconds) + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_remaining), (int) timeDiff);
        } else if (timeDiff < (60 * 60)) {
            remaining = String.format("%d" + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_minutes) + "%d" + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_seconds) + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_remaining), (int) (timeDiff / 60), (int) (timeDiff % 60));
        } else remaining = String.format("%d" + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_hours) + "%d" + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_minutes) + MessageApplication.getMessageApplicationContext().getResources().getString(R.string.label_time_remaining), (int) (timeDiff / 3600), (int) ((timeDiff / 60) % 60));

        details[0] = done;
        details[1] = total;
        details[2] = speed;
        details[3] = remaining;

        return details;
    }

    @Override
    public String toString() {
        return "fileName: " + getFileName() + ", fileType: " + getFileType() + ", fileSize: " + getFileSize() + ", messageID: " + messageID;
    }

    @Override
    public void broadCastEvent(ListinerCategory category, ChangeEvents event, Bundle data) {

        // Only a DOWNLOAD KILL event has an effect; it raises forceStop for the copy loop to act
        // on.
        if (category == ListinerCategory.DOWNLOAD && event == ChangeEvents.KILL) {
            forceStop = true;
        }
    }

    /**
     * Holds the result of splitting the outer attachment's file name; invoke must run before the
     * getters, which otherwise return null.
     */
    private class AttachmentFile {
        private Boolean isProfile;
        private String fName;

        public String getfName() {
            return fName;
        }

        public Boolean getProfile() {
            return isProfile;
        }

        /**
         * A name without "/" is treated as a profile file and kept whole, as with "avatar.jpg".
         * For "a/b/photo.jpg" the last segment "photo.jpg" is kept and the profile flag stays
         * false.
         */
        public AttachmentFile invoke() {

            fName = null;
            isProfile = false;
            String[] split = getFileName().split("/");

            if (split.length < 2) {
                isProfile = true;
                fName = getFileName();
            } else {
                fName = split[split.length - 1];
            }
            return this;
        }
    }
}
