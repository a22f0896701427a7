/*
 * Uploads queued outgoing media messages, stored as QueuedObj entries in QueuePreferenceQC, to the
 * bucket returned by QuickChatConfigurations, one entry at a time. Each start claims the static
 * draining flag and runs uploadFilesToS3IfAny. That method takes one key and hands the entry to a
 * type-specific path. Photos are compressed and sent as thumbnail then photo. Audio is sent as one
 * file. Video is compressed by VideoCompressor, then onCompressionFinish sends thumbnail then
 * video. Every success or failure callback removes the entry, writes the message's status through
 * Config.writeData and calls uploadFilesToS3IfAny again, so the chain goes on until no keys
 * remain. Uploaded audio and video also get a server-side encoding request.
 */
package com.tallenia.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cloud.fenvomex.client.S3TransferClient;
import cloud.fenvomex.client.listener.S3TransferListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renleTro.fileExplorer.enums.MessageType;
import com.renleTro.fileExplorer.models.Media;
import com.renleTro.fileExplorer.utilities.FileExplorerUtils;
import com.tallenia.R;
import com.tallenia.config.Config;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.IntentKeys;
import com.tallenia.listener.VideoCompressionListener;
import com.tallenia.model.QueuedObj;
import com.tallenia.network.RestClient;
import com.tallenia.utils.DebugHelper;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCConstants;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QueuePreferenceQC;
import com.tallenia.utils.QuickChatConfigurations;
import com.tallenia.utils.SignatureUtils;
import com.tallenia.utils.VideoCompressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OutboundQueue extends IntentService implements VideoCompressionListener {
    private static final String TAG = OutboundQueue.class.getSimpleName();
    // True while a chain of upload callbacks is draining the queue; guarded by the class.
    private static boolean draining;

    /**
     * The name is passed to IntentService, which uses it for its worker thread.
     */
    public OutboundQueue(String name) {
        super(name);
    }


    /**
     * No-argument constructor for when the system creates the service.
     */
    public OutboundQueue() {
        super(OutboundQueue.class.getName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // The intent's contents are ignored, and every start works on whatever is queued. A start
        // while a chain is draining leaves its entry to that chain, which reads the keys again
        // after each entry.
        synchronized (OutboundQueue.class) {
            // Checking and setting under the class lock in one step, so two starts cannot both
            // begin a chain.
            if (draining) return;
            draining = true;
        }
        uploadFilesToS3IfAny();
    }

    /**
     * Re-reads the keys on every call, so entries added during a chain are picked up. The flag is
     * cleared under the same lock that saw the empty set, so a start that comes after that begins
     * a new chain.
     */
    private void uploadFilesToS3IfAny() {
        final Set<String> allKeys;
        synchronized (OutboundQueue.class) {
            allKeys = QueuePreferenceQC.get().getAllKeys(getApplicationContext());
            draining = !allKeys.isEmpty();
        }

        if (allKeys.iterator().hasNext()) {
            // Only the first key the set's iterator yields is handled per call; the shown code
            // sets no order among entries.
            final String key = allKeys.iterator().next();

            final QueuedObj object = QueuePreferenceQC.get().get(getApplicationContext(), key, QueuedObj.class);

            // An entry that comes back null is removed without notice further down, and the chain
            // moves on.
            if (object != null) {
                // do uploading
                if (object.getMedia().getType() == MessageType.PHOTO) {
                    final File file = QCUtility.compressImageFile(this, object.getMedia().getMediaUri(), object.getMessageId());
                    final File thumbnailFile = getThumbnailFile(object.getMedia(), object.getMessageId());
                    // If either compression or thumbnail creation returns null, the entry is
                    // removed without the recall write or notification that upload failures get.
                    if (file != null && thumbnailFile != null) {
                        // upload the thumbnail first, then the photo itself
                        S3TransferClient transferClient = S3TransferClient.getInstance(this);
                        transferClient.uploadFile(QuickChatConfigurations.getQuickBucketUrl(this),
                                QCUtility.createThumbUrl(object.getMessageId()), thumbnailFile, new S3TransferListener() {
                                    @Override
                                    public void onComplete() {
                                        if (object != null) {
                                            // The message id is posted on the EventBus once the
                                            // thumbnail is up, before the main file has been sent.
                                            EventBus.getDefault().post(object.getMessageId());
                                            String path;
                                            if (object.getMedia().getType() == MessageType.PHOTO)
                                                path = QCUtility.createPhotoUrl(object.getMessageId());
                                            else if (object.getMedia().getType() == MessageType.AUDIO)
                                                path = QCUtility.createAudioUrl(object.getMessageId());
                                            else
                                                path = QCUtility.createVideoUrl(object.getMessageId());

                                            S3TransferClient transferClient = S3TransferClient.getInstance(getApplicationContext());
                                            transferClient.uploadFile(QuickChatConfigurations.getQuickBucketUrl(OutboundQueue.this),
                                                    path, file, new S3TransferListener() {
                                                        @Override
                                                        public void onComplete() {
                                                            if (object != null) {
                                                                QueuePreferenceQC.get().remove(getApplication(), object.getMessageId());
                                                                if (object.getMedia().getType() == MessageType.PHOTO)
                                                                    Config.writeData(getApplicationContext(), "threads/" + object.getThreadId() + "/messages/" + object.getMessageId() + "/is_pending", 0);
                                                                else {
                                                                    Config.writeData(getApplicationContext(), "threads/" + object.getThreadId() + "/messages/" + object.getMessageId() + "/payload/" + FirebaseKeys.PATH.value, "enc_" + object.getMessageId() + ".mp4");
                                                                    encodeVideoViaZencoder(object, "video");
                                                                }
                                                                // Both local files, the compressed photo and the
                                                                // thumbnail, are deleted before the next entry
                                                                // starts.
                                                                deleteLocalFiles(file.getAbsolutePath());
                                                                deleteLocalFiles(thumbnailFile.getAbsolutePath());
                                                                uploadFilesToS3IfAny();
                                                            }
                                                        }

                                                        @Override
                                                        public void onProgressChanged(long progress, long target) {
                                                        }

                                                        @Override
                                                        public void onError(Exception ex) {
                                                            // A failed photo upload recalls the message and
                                                            // still moves the chain on; the thumbnail error
                                                            // handler below does the same.
                                                            showMessageNotSentNotificationAndRecallMessage(object);
                                                            uploadFilesToS3IfAny();
                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onProgressChanged(long progress, long target) {

                                    }

                                    @Override
                                    public void onError(Exception ex) {
                                        showMessageNotSentNotificationAndRecallMessage(object);
                                        uploadFilesToS3IfAny();
                                    }
                                });


                    } else {
                        QueuePreferenceQC.get().remove(getApplicationContext(), key);
                        uploadFilesToS3IfAny();
                    }
                } else if (object.getMedia().getType() == MessageType.AUDIO) {
                    try {
                        // Audio is sent straight from its media path with no thumbnail or
                        // compression.
                        uploadFile(QCUtility.createAudioUrl(object.getMessageId()), new File(object.getMedia().getMediaUri()), object);
                    } catch (Exception ex) {
                        // Exceptions thrown while starting the upload are recorded to Crashlytics,
                        // and the message is recalled as for a failed upload.
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        showMessageNotSentNotificationAndRecallMessage(object);
                        uploadFilesToS3IfAny();
                    }
                } else {
                    int bitRate;
                    int width;
                    int height;
                    // With compression on, the saved "video_resolution" position, defaulting to
                    // the configured resolution, gives the long edge and bit rate.
                    if (QuickChatConfigurations.isQCVideoCompressionEnabled(getApplicationContext())) {
                        int videoResolution = QuickChatConfigurations.getDefaultVideoResolution(getApplicationContext());
                        int position = QCAppPreference.getInstance().getInt(getApplicationContext(), "video_resolution", videoResolution);
                        int longEdge = QCConstants.VideoResolutionOption.getVideoAttributesConfigbyPosition(position).getLongEdge();
                        bitRate = QCConstants.VideoResolutionOption.getVideoAttributesConfigbyPosition(position).getBitRate();
                        // Example: long edge 1280 gives 1280x720. An unlisted long edge gives 0x0.
                        // With compression off, 1024x576 at bit rate 5000 is used.
                        if (longEdge == 854) {
                            width = 854;
                            height = 480;
                        } else if (longEdge == 1280) {
                            width = 1280;
                            height = 720;
                        } else if (longEdge == 1920) {
                            width = 1920;
                            height = 1080;
                        } else {
                            width = 0;
                            height = 0;
                        }
                    } else {
                        width = 1024;
                        height = 576;
                        bitRate = 5000;
                    }
                    String directory = QCUtility.getExternalFileDirectory(this);
                    File file = new File(directory, ".compressed");
                    if (!file.exists())
                        file.mkdirs();
                    // Output goes to a ".compressed" folder under the external file directory,
                    // named with the time to the second plus ".mp4".
                    String compressionPath = file.getAbsolutePath() + File.separator + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
                    VideoCompressor compressor = new VideoCompressor();
                    // This service is the listener, so the chain continues in onCompressionFinish
                    // rather than here.
                    compressor.setVideoCompressionListener(this);
                    synchronized (getApplicationContext()) {
                        compressor.convertVideo(object.getMedia().getMediaUri(), compressionPath, width, height, bitRate, object);
                    }
                }
            } else {
                QueuePreferenceQC.get().remove(getApplicationContext(), key);
                uploadFilesToS3IfAny();
            }
        }
    }

    /**
     * Asks the messaging server to encode the uploaded file of the given type. isLoginViaV2 picks
     * which of the two endpoints is called. The request is signed with the member id and the
     * current time in milliseconds. These callbacks only recall on failure; the chain has already
     * moved on from the upload callback.
     */
    private void encodeVideoViaZencoder(QueuedObj object, String encodingType) {
        if (object != null) {
            String memberID = QCAppPreference.getInstance().getString(getApplicationContext(), IntentKeys.MEMBER_ID.value);
            String time = System.currentTimeMillis() + "";
            // Audio messages point the server at the audio URL; every other type gets the video
            // URL.
            String contentUrl = object.getMedia().getType().ordinal() == MessageType.AUDIO.ordinal() ? QCUtility.createAudioUrl(object.getMessageId()) : QCUtility.createVideoUrl(object.getMessageId());
            if (QuickChatConfigurations.isLoginViaV2(getApplicationContext()))
                new RestClient(QuickChatConfigurations.getMessagingServerUrl(getApplicationContext())).getNetworkServices().encodeViaZencoder(encodingType, contentUrl, "android", memberID, object.getThreadId(), object.getMessageId(), SignatureUtils.getEncryptedSignature(memberID, time, this), time, SignatureUtils.getUniqueID()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A rejected request leaves the payload naming an encoded file that never
                        // comes, so the message is recalled as for a failed upload.
                        if (!response.isSuccessful())
                            showMessageNotSentNotificationAndRecallMessage(object);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        showMessageNotSentNotificationAndRecallMessage(object);
                    }
                });
            else
                new RestClient(QuickChatConfigurations.getMessagingServerUrl(getApplicationContext())).getNetworkServices().encodeViaZencoderForCloud(encodingType, contentUrl, "android", memberID, object.getThreadId(), object.getMessageId(), SignatureUtils.getEncryptedSignature(memberID, time, this), time, SignatureUtils.getUniqueID()).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A rejected request leaves the payload naming an encoded file that never
                        // comes, so the message is recalled as for a failed upload.
                        if (!response.isSuccessful())
                            showMessageNotSentNotificationAndRecallMessage(object);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        showMessageNotSentNotificationAndRecallMessage(object);
                    }
                });
        }

    }

    /**
     * Builds a thumbnail rotated by the file's EXIF orientation, which defaults to normal when the
     * tag is absent. Photos are decoded in full and video uses a MINI_KIND frame, then a scaled
     * copy is made with 300 passed as the size. Returns null for null media, other types, a failed
     * decode or an IOException.
     */
    private File getThumbnailFile(final Media media, String messageId) {
        if (media != null) {
            try {
                Bitmap finalBitmap;
                BitmapFactory.Options options = new BitmapFactory.Options();
                ExifInterface exif = new ExifInterface(media.getMediaUri());
                int orientation = QCUtility.exifToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);
                if (media.getType() == MessageType.PHOTO) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(new File(media.getMediaUri()).getAbsolutePath(), options);
                    if (myBitmap != null) {
                        finalBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
                        return FileExplorerUtils.INSTANCE.getCopiedScaledFile(this, messageId, finalBitmap, 300);
                    }
                } else if (media.getType() == MessageType.VIDEO) {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(media.getMediaUri(), MediaStore.Video.Thumbnails.MINI_KIND);
                    if (bitmap != null) {

                        finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        return FileExplorerUtils.INSTANCE.getCopiedScaledFile(this, messageId, finalBitmap, 300);

                    }

                }

            } catch (IOException e) {
                DebugHelper.printException(e);
            }
        }
        return null;

    }


    /**
     * Returns the listener for a thumbnail upload. When the thumbnail is done it posts the message
     * id and uploads the main file to the type-specific path. uploadFileToS3 uses it for
     * compressed video.
     */
    public S3TransferListener uploadFile(final File file, final QueuedObj object) {
        return new S3TransferListener() {
            @Override
            public void onComplete() {
                if (object != null) {
                    EventBus.getDefault().post(object.getMessageId());

                    String path;
                    if (object.getMedia().getType() == MessageType.PHOTO)
                        path = QCUtility.createPhotoUrl(object.getMessageId());
                    else if (object.getMedia().getType() == MessageType.AUDIO)
                        path = QCUtility.createAudioUrl(object.getMessageId());
                    else
                        path = QCUtility.createVideoUrl(object.getMessageId());
                    try {
                        uploadFile(path, file, object);
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                        showMessageNotSentNotificationAndRecallMessage(object);
                        uploadFilesToS3IfAny();
                    }


                }
            }

            @Override
            public void onProgressChanged(long progress, long target) {

            }

            @Override
            public void onError(Exception ex) {
                showMessageNotSentNotificationAndRecallMessage(object);
                uploadFilesToS3IfAny();
            }
        };
    }

    /**
     * Uploads the main file of an entry. On success it removes the entry, records the result for
     * its type and deletes the uploaded local file. For audio that is the original file at the
     * media path. Then the chain moves to the next entry.
     */
    private void uploadFile(String path, File file, QueuedObj object) {

        S3TransferClient transferClient = S3TransferClient.getInstance(getApplicationContext());
        transferClient.uploadFile(QuickChatConfigurations.getQuickBucketUrl(OutboundQueue.this),
                path, file, new S3TransferListener() {
                    @Override
                    public void onComplete() {
                        if (object != null) {
                            QueuePreferenceQC.get().remove(getApplication(), object.getMessageId());
                            if (object.getMedia().getType() == MessageType.PHOTO)
                                Config.writeData(getApplicationContext(), "threads/" + object.getThreadId() + "/messages/" + object.getMessageId() + "/is_pending", 0);
                            else if (object.getMedia().getType() == MessageType.AUDIO) {
                                // Example: message id "m1" stores payload path "enc_m1.mp3" before
                                // audio encoding is requested.
                                Config.writeData(getApplicationContext(), "threads/" + object.getThreadId() + "/messages/" + object.getMessageId() + "/payload/" + FirebaseKeys.PATH.value, "enc_" + object.getMessageId() + ".mp3");
                                encodeVideoViaZencoder(object, "audio");
                            } else {
                                // Video gets "enc_<id>.mp4" and a "video" encoding request.
                                Config.writeData(getApplicationContext(), "threads/" + object.getThreadId() + "/messages/" + object.getMessageId() + "/payload/" + FirebaseKeys.PATH.value, "enc_" + object.getMessageId() + ".mp4");
                                encodeVideoViaZencoder(object, "video");
                            }
                            deleteLocalFiles(file.getAbsolutePath());
                            uploadFilesToS3IfAny();
                        }
                    }

                    @Override
                    public void onProgressChanged(long progress, long target) {

                    }

                    @Override
                    public void onError(Exception ex) {
                        showMessageNotSentNotificationAndRecallMessage(object);
                        uploadFilesToS3IfAny();
                    }
                });
    }

    @Override
    public void onCompressionFinish(boolean isComplete, File compressedFile, QueuedObj queuedObj) {
        uploadFileToS3(compressedFile, queuedObj);
    }

    @Override
    public void onCompressionStart() {

    }

    private void uploadFileToS3(File compressedFile, QueuedObj queuedObj) {
        final File thumbnailFile = getThumbnailFile(queuedObj.getMedia(), queuedObj.getMessageId());
        // The thumbnail goes first, and its listener sends the compressed video; a missing
        // thumbnail or output recalls the entry.
        if (thumbnailFile != null && compressedFile.exists()) {
            S3TransferClient.getInstance(this)
                    .uploadFile(QuickChatConfigurations.getQuickBucketUrl(this),
                            QCUtility.createThumbUrl(queuedObj.getMessageId()), thumbnailFile, uploadFile(compressedFile, queuedObj));
        } else if (queuedObj != null) {
            showMessageNotSentNotificationAndRecallMessage(queuedObj);
            uploadFilesToS3IfAny();
        }
    }

    @Override
    public void onCompressionProgress(float progress) {

    }

    /**
     * Removes the entry, sets is_recalled to 1 and shows a high-importance notification. It always
     * uses notification id 1, so each new failure replaces the last notification rather than
     * adding one.
     */
    private void showMessageNotSentNotificationAndRecallMessage(QueuedObj queuedObj) {
        QueuePreferenceQC.get().remove(getApplication(), queuedObj.getMessageId());
        Config.writeData(getApplicationContext(), "threads/" + queuedObj.getThreadId() + "/messages/" + queuedObj.getMessageId() + "/is_recalled", 1);

        String NOTIFICATION_CHANNEL_ID = "001";
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Message(s) not send", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // Creating the channel on every call leaves one "001" channel shared by all failure
        // notices.
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(notificationChannel);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(getIconId())
                .setContentTitle("Notification")
                .setContentText("Message(s) not sent")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLargeIcon(getIcon(getApplicationContext()))
                .setContentIntent(QuickChatConfigurations.getPendingIntent(getApplicationContext()))
                .setAutoCancel(true);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());
        notificationManagerCompat.notify(1, builder.build());
    }

    private synchronized void deleteLocalFiles(String filename) {
        // Null or empty names are ignored, and the result of delete is not checked.
        if (filename != null && filename.length() > 0) {
            File filepath = new File(filename);
            if (filepath.exists())
                filepath.delete();

        }
    }

    private static Bitmap getIcon(Context context) {
        // Large icon for the failure notification, decoded from resources on each call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
    }

    private static int getIconId() {
        return R.drawable.icn_notify;
    }
}
