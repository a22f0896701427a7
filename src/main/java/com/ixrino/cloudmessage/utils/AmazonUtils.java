/*
 * Builds time-limited S3 download URLs for attachments and uploads attachment files to S3 in
 * fixed-size parts. Both paths choose bucket and object key from the
 * IS_SOURCE_DESTINATION_BUCKETS_ENABLED flag and the attachment media type. URL expiry comes from
 * a shared base time kept in Utility, which moves forward in two-hour windows and is also written
 * to preferences. An instance adds up bytes sent across part uploads in bytesUploaded. The upload
 * returns a completion request instead of finishing the upload itself.
 */
package com.ixrino.cloudmessage.utils;

import com.amazonaws.HttpMethod;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AbortMultipartUploadRequest;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadResult;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.UploadPartRequest;
import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.model.AbortListener;
import com.renleTro.fileExplorer.models.Attachment;
import com.tallenia.enums.IntentKeys;
import com.tallenia.utils.QCAppPreference;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AmazonUtils {
    /**
     * 5 MiB, or 5,242,880 bytes per part; only the final part may be smaller.
     */
    private static final long PART_SIZE = 5 * 1024 * 1024;
    /**
     * 60 * 1000 * 120 = 7,200,000 ms, which is two hours.
     */
    private static final long THRESHOLD = 60 * 1000 * 120;
    /**
     * Grows through the progress callbacks of every part and is never cleared by the upload
     * itself, so call resetBytesUploaded before starting a new upload.
     */
    private long bytesUploaded;


    public void resetBytesUploaded(){
        bytesUploaded = 0;
    }
    public long getBytesUploaded(){
        return bytesUploaded;
    }
    /**
     * With the flag on, source video or audio is read from the encoded source bucket, and
     * everything else from the destination bucket under the destination prefix. With the flag off,
     * the main bucket is used. Thumbnails use the media type's folder plus fileName; other
     * requests use filePath as given.
     */
    public static URL createAttachmentUrl(String fileName, Boolean isThumbnail, Attachment.MediaTypesEnum mediaTypesEnum, String filePath,boolean isSource)
    {
        Date expiration = getCacheThresholdTime();

        if(FunctionalityReader.getInstance().getConstantBooleanValue("IS_SOURCE_DESTINATION_BUCKETS_ENABLED")){
            if(isSource && (mediaTypesEnum == Attachment.MediaTypesEnum.VIDEO || mediaTypesEnum == Attachment.MediaTypesEnum.AUDIO))
                return Utility.getInstance().getAWSInstance().generatePresignedUrl(BuildConfigurations.getInstance().getEncodedSourceS3BucketUrl(),isThumbnail ? Attachment.getMediaFolders().get(mediaTypesEnum) + fileName : filePath, expiration, HttpMethod.GET);
            else
                return Utility.getInstance().getAWSInstance().generatePresignedUrl(BuildConfigurations.getInstance().getDestinationS3BucketUrl(),isThumbnail ? BuildConfigurations.getInstance().getDestinationPrefix() + Attachment.getMediaFolders().get(mediaTypesEnum) + fileName : BuildConfigurations.getInstance().getDestinationPrefix() + filePath, expiration, HttpMethod.GET);

        }
        else
            return Utility.getInstance().getAWSInstance().generatePresignedUrl(BuildConfigurations.getInstance().getS3BucketUrl(),isThumbnail ? Attachment.getMediaFolders().get(mediaTypesEnum) + fileName : filePath, expiration, HttpMethod.GET);
    }

    /**
     * Returns the base time plus THRESHOLD, and resets the base to now only once two hours have
     * passed since it was last set. Example: with the base set at t, calls at t+30 and t+90 min
     * both expire at t+120 min. A call at t+125 min moves the base there and expires at t+245 min.
     * URLs built within one window therefore share an expiry.
     */
    public static Date getCacheThresholdTime() {
        // A zero base means none has been set yet, so the first call starts the window at the
        // current time.
        if(Utility.getInstance().getThumbnailCacheTime()==0)
            Utility.getInstance().setThumbnailCacheTime(new Date().getTime());
        long timeout = new Date().getTime();
        long tempTimeout = Utility.getInstance().getThumbnailCacheTime();
        if(timeout - Utility.getInstance().getThumbnailCacheTime() >= THRESHOLD)
        {
            Utility.getInstance().setThumbnailCacheTime(timeout);
        }
        else {
            timeout = tempTimeout;
        }

        timeout += THRESHOLD;
        Date expiration = new Date(timeout);
        // The computed expiry is also stored in preferences under the THRESHOLD key.
        QCAppPreference.getInstance().putLong(MessageApplication.getMessageApplicationContext(), IntentKeys.THRESHOLD.value, expiration.getTime());

        return expiration;
    }

    /**
     * Returns null when aborted. Otherwise it returns the completion request without sending it,
     * so the caller must pass it to completeMultipartUpload for S3 to assemble the object from the
     * parts.
     */
    public CompleteMultipartUploadRequest uploadMultiPartAttachment(String filePath, String fileName, AmazonS3Client client, final AbortListener abortListener, Attachment.MediaTypesEnum mediaTypesEnum) {
        List<PartETag> partETags = new ArrayList<>();
        //Initiates the multi-part upload and retrieves the upload ID
        String bucketName = getBucketName(mediaTypesEnum);
        InitiateMultipartUploadRequest initRequest = new
                InitiateMultipartUploadRequest(bucketName, getFileNameWithPrefix(mediaTypesEnum, fileName));
        // Grants the bucket owner full control of the uploaded object.
        initRequest.setCannedACL(CannedAccessControlList.BucketOwnerFullControl);

        InitiateMultipartUploadResult initResponse = client.initiateMultipartUpload(initRequest);
        String uploadId = initResponse.getUploadId();

        //Upload the parts of the file
        File file = new File(filePath);
        long contentLength = file.length();

        long filePosition = 0;
        // Upload the parts.
        for (int i = 1; filePosition < contentLength; i++) {
            // Abort is checked only between parts, so a part already being sent finishes first.
            // The started upload is then cancelled on S3.
            if (abortListener.isAborted()) {
                AbortMultipartUploadRequest abortMultipartUploadRequest = new AbortMultipartUploadRequest(bucketName, getFileNameWithPrefix(mediaTypesEnum, fileName), uploadId);
                client.abortMultipartUpload(abortMultipartUploadRequest);
                return null;
            }

            //Last part can be less than 5mb, Adjust part size.
            long partSize = Math.min(PART_SIZE, (contentLength - filePosition));

            // Build the request for one part.
            UploadPartRequest uploadRequest = new UploadPartRequest()
                    .withBucketName(bucketName).withKey(getFileNameWithPrefix(mediaTypesEnum, fileName))
                    .withUploadId(uploadId).withPartNumber(i)
                    .withFileOffset(filePosition)
                    .withFile(file)
                    .withPartSize(partSize);
            // Part numbers start at 1: a 12 MiB file uploads parts of 5, 5 and 2 MiB. A
            // zero-length file uploads no part and gets a request with an empty tag list.
            uploadRequest.setGeneralProgressListener(
                    new ProgressListener() {
                        @Override
                        public void progressChanged(final ProgressEvent progressEvent) {
                            // Adds this part's transferred bytes to the instance total that
                            // getBytesUploaded returns.
                            bytesUploaded += progressEvent.getBytesTransferred();
                        }
                    }
            );
            // Upload the part.
            partETags.add(client.uploadPart(uploadRequest).getPartETag());
            filePosition += partSize;
        }
        return new CompleteMultipartUploadRequest(bucketName, getFileNameWithPrefix(mediaTypesEnum, fileName), uploadId, partETags);

    }

    /**
     * Must stay consistent with getBucketName. Photos and photo or video thumbnails go under the
     * source prefix, into the non-encoded source bucket. Other media keep the bare name in the
     * encoded source bucket. With the flag off, the bare name goes into the main bucket.
     */
    private String getFileNameWithPrefix(Attachment.MediaTypesEnum mediaTypesEnum, String fileName) {
        if(FunctionalityReader.getInstance().getConstantBooleanValue("IS_SOURCE_DESTINATION_BUCKETS_ENABLED"))
        {
            if(mediaTypesEnum == Attachment.MediaTypesEnum.PHOTO || mediaTypesEnum == Attachment.MediaTypesEnum.PHOTO_THUMBNAIL || mediaTypesEnum == Attachment.MediaTypesEnum.VIDEO_THUMBNAIL)
                return BuildConfigurations.getInstance().getSourcePrefix()+fileName;
            else
                return fileName;
        }
        else
            return fileName;
    }

    private String getBucketName(Attachment.MediaTypesEnum mediaTypesEnum) {
        if(FunctionalityReader.getInstance().getConstantBooleanValue("IS_SOURCE_DESTINATION_BUCKETS_ENABLED"))
        {
            if(mediaTypesEnum == Attachment.MediaTypesEnum.PHOTO || mediaTypesEnum == Attachment.MediaTypesEnum.PHOTO_THUMBNAIL || mediaTypesEnum == Attachment.MediaTypesEnum.VIDEO_THUMBNAIL)
                return BuildConfigurations.getInstance().getNonEncodedSourceS3BucketUrl();
            else
                return BuildConfigurations.getInstance().getEncodedSourceS3BucketUrl();

        }
        else
            return BuildConfigurations.getInstance().getS3BucketUrl();
    }

    /**
     * Removes every character other than ASCII letters, digits and dots, then adds the member id
     * and current milliseconds in front. For example, my file (1).jpg becomes
     * <memberId>-<millis>-myfile1.jpg.
     */
    public static String uniquePattern(String str) {
        Pattern pat = Pattern.compile("[^a-zA-Z0-9\\.]");
        Matcher matcher = pat.matcher(str);
        return Utility.getInstance().getMemberId() + "-" + new Date().getTime() + "-" + matcher.replaceAll("");
    }
}
