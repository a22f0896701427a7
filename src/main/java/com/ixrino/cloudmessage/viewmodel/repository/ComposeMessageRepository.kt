/*
 * Uploads a draft message's file attachments to S3 and then sends the draft to the server.
 * saveDraftMessageToServer resets upload progress and the abort flag, then runs uploadAttachments
 * over every attachment. Each eligible file is compressed first if it is a photo or video,
 * uploaded with AmazonUtils multipart uploads, and given a thumbnail if needed. The local database
 * row is then updated, temporary copies are deleted and an AttachmentUploadEvent is posted. The
 * message goes through NetworkOperations only when uploadAttachments returns -1. The abortListener
 * flag, the isApiCallInProgress flag and the zero-permit semaphore are shared with callers, with
 * AmazonUtils and with the video compression callback.
 */
package com.ixrino.cloudmessage.viewmodel.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface

import com.amazonaws.AmazonClientException
import com.amazonaws.AmazonServiceException
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.AmazonS3Exception
import com.ixrino.cloudmessage.MessageApplication
import com.ixrino.cloudmessage.base.AppPreference
import com.ixrino.cloudmessage.db.DBAdapter
import com.ixrino.cloudmessage.model.AbortListener
import com.ixrino.cloudmessage.model.AttachmentUploadEvent
import com.ixrino.cloudmessage.model.DraftServerResponse
import com.ixrino.cloudmessage.model.PendingMessage
import com.ixrino.cloudmessage.model.SavedMessage
import com.ixrino.cloudmessage.operations.NetworkOperations
import com.ixrino.cloudmessage.utils.AmazonUtils
import com.ixrino.cloudmessage.utils.Constants
import com.ixrino.cloudmessage.utils.DebugHelper
import com.ixrino.cloudmessage.utils.FunctionalityReader
import com.ixrino.cloudmessage.utils.Utility
import com.renleTro.common.CrashLogHelper
import com.renleTro.fileExplorer.models.Attachment
import com.renleTro.fileExplorer.models.NewAttachment
import com.renleTro.fileExplorer.utilities.FileExplorerUtils
import com.tallenia.listener.VideoCompressionListener
import com.tallenia.utils.PhotoCompression
import com.tallenia.utils.QCConstants
import com.tallenia.utils.QCUtility
import com.tallenia.utils.VideoCompressor
import com.tallenia.model.QueuedObj

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Semaphore

import org.greenrobot.eventbus.EventBus

class ComposeMessageRepository(private val applicationContext: Context) {
    private val dbAdapter = DBAdapter.getInstance(applicationContext)
    /**
     * Starts with zero permits, so the acquire in compressVideoFile blocks until
     * onCompressionFinish releases one; the second argument makes it fair, serving waiters in FIFO
     * order.
     */
    internal val available: Semaphore = Semaphore(0, true)

    fun getMessageAttachments(messageID: String, isLocal: Boolean): List<NewAttachment>{
        return dbAdapter.getMessageAttachments(messageID,isLocal)
    }

    fun getMessageAttachmentsToSend(messageID: String, isLocal: Boolean): List<NewAttachment>{
        return dbAdapter.getMessageAttachmentsToSend(messageID,isLocal)
    }

    /**
     * Each cleanup runs on its own: a messageID of zero or less skips the server-ID row, and a
     * null or empty draftLocalId skips the local-ID row, so both, either or neither may be
     * deleted.
     */
    fun deleteDraftMessageFromLocal(messageID: Int, draftLocalId:String?){
        if (messageID > 0) {
            dbAdapter.deleteMessage(messageID.toString())
        }
        if (!draftLocalId.isNullOrEmpty()) {
            dbAdapter.deleteLocalDraftIdMessage(draftLocalId)
        }
    }

    @Synchronized
    fun saveDraftMessageToServer(draftMessage: SavedMessage): DraftServerResponse? {
        resetBytesUploaded()
        resetUploadStartTime()

        // Cleared first so an abort from an earlier save does not stop this one at its first
        // upload check.
        abortListener.isAborted = false
        this.isApiCallInProgress = false
        val msg = PendingMessage(draftMessage)
        val failCode = uploadAttachments(msg)
        this.isApiCallInProgress = true
        // Checked again after uploading because an abort can arrive after the last upload
        // finished, when failCode is still -1; the message is then not sent.
        if (abortListener.isAborted) {
            return null
        }
        if (failCode == -1) {
            return sendMessageToServer(msg)
        }
        return null
    }

    /**
     * Looked up on the application object at each call and may be null; the upload helpers below
     * dereference it with !!.
     */
    private fun getAmazonUtils(): AmazonUtils? {
        return (MessageApplication.getMessageApplicationContext()as MessageApplication).amazonUtilsForOutbox
    }

    private fun resetBytesUploaded() {
        if (getAmazonUtils() != null)
            getAmazonUtils()?.resetBytesUploaded()

    }

    /**
     * Stored in AppPreference under this class's fully qualified name as key, in seconds since the
     * epoch; zero means no upload in progress.
     */
    private fun setUploadStartTime(value: Long) {
        AppPreference.getInstance().putLong(applicationContext,
            javaClass.name, value)
    }

    private fun resetUploadStartTime() {
        setUploadStartTime(0)
    }

    /**
     * Returns -1 when every eligible attachment uploaded, otherwise a PendingMessageStatus
     * ordinal. Attachments with no file path, web links, SKU and media links are skipped, and so
     * are those already marked uploaded, so a retry resumes after the last success. The first
     * exception ends the loop, but attachments uploaded before it stay marked and recorded.
     */
    @Synchronized
    private fun uploadAttachments(msg: PendingMessage): Int {
        var errorCode = -1
        // Sets a process-wide SAX driver class before any S3 call in this method can parse an XML
        // response.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver")
        try
        {
            for (attachment in msg.data.messageAttachments) {
                if (!attachment.filePath.isNullOrEmpty()
                    && attachment.fileType != Attachment.MediaTypesEnum.WEBLINK
                    && attachment.fileType != Attachment.MediaTypesEnum.SKU
                    && attachment.fileType != Attachment.MediaTypesEnum.MEDIA_LINK) {

                    if (!attachment.isUploaded) {
                        resetUploadStartTime()
                        setUploadStartTime(System.currentTimeMillis() / 1000)
                        var mFile: File? = null
                        val s3Client =
                            Utility.getInstance().awsInstance
                        var fileName: String
                        val filePath = attachment.filePath
                        fileName = getFileName(attachment, false)
                        var fileToUploadPath: String? = filePath
                        // The compressed file replaces the original for upload. Its generated
                        // unique name becomes uniqueName, with photos forced to .jpeg. fileName is
                        // recomputed because it is built from uniqueName, and fileSize takes the
                        // compressed length.
                        if (attachment.fileType == Attachment.MediaTypesEnum.VIDEO || attachment.fileType == Attachment.MediaTypesEnum.PHOTO) {

                            mFile = prepareAndGetCompressedFile(attachment, filePath!!)
                            fileToUploadPath = mFile.path
                            attachment.uniqueName = if (attachment.fileType == Attachment.MediaTypesEnum.PHOTO)
                                FileExplorerUtils.getFileNameWithoutExtension(AmazonUtils.uniquePattern(mFile!!.name)) + ".jpeg"
                            else
                                AmazonUtils.uniquePattern(mFile!!.name)
                            fileName = getFileName(attachment, false)
                            attachment.fileSize = mFile.length()

                        }
                        // Other types, such as audio, upload straight from the original filePath.
                        triggerUpload(s3Client, fileName, fileToUploadPath!!,attachment.fileType!!)


                        // An abort during the transfer returns before the attachment is marked
                        // uploaded, so a later save retries it.
                        if(abortListener.isAborted){
                            val value: PendingMessage.PendingMessageStatus = PendingMessage.getS3Errors()["InternalError"]!!
                            return value.ordinal
                        }

                        attachment.isUploaded = true
                        var fileNameForDb: String? = null
                        // Only videos and photos get a thumbnail, and only video, photo and audio
                        // get a stored server name; other types pass null to the database update.
                        when (attachment.fileType!!) {
                            Attachment.MediaTypesEnum.VIDEO -> {
                                fileNameForDb = getFileNameForDB(attachment)
                                // Thumbnails are uploaded before the deletes below, because
                                // uploadPhotoThumbnail decodes the original file at
                                // attachment.filePath.
                                uploadVideoThumbnail(s3Client, attachment)
                            }
                            Attachment.MediaTypesEnum.PHOTO -> {
                                fileNameForDb = getFileNameForDB(attachment)
                                uploadPhotoThumbnail(s3Client, attachment)
                            }
                            Attachment.MediaTypesEnum.AUDIO -> {
                                fileNameForDb = getFileNameForDB(attachment)
                            }
                            else -> {
                            }
                        }
                        dbAdapter.updateLocalAttachmentDataAfterUpload(attachment, mFile, fileNameForDb)
                        resetBytesUploaded()
                        // Both the original and the compressed copy are passed, but
                        // deleteLocalFiles removes only files under the app's own media,
                        // compressed or cache directories.
                        deleteLocalFiles(filePath)
                        deleteLocalFiles(fileToUploadPath)
                        EventBus.getDefault().post(AttachmentUploadEvent(attachment.getID()))
                    }
                }
            }
        }catch (e: AmazonS3Exception) {
            // Any S3-specific error maps to the MessageSentToDrafts status.
            errorCode = PendingMessage.getS3Errors()["MessageSentToDrafts"]!!.ordinal
            handleFailureCase(e)
        }catch (e: AmazonServiceException) {
            // The service error code is looked up as a key in the S3 error map; unknown codes fall
            // back to InternalError.
            errorCode = if (PendingMessage.getS3Errors().containsKey(e.errorCode))
                PendingMessage.getS3Errors()[e.errorCode]!!.ordinal
            else
                PendingMessage.getS3Errors()["InternalError"]!!.ordinal
            handleFailureCase(e)
        }catch (e: AmazonClientException) {
            // Client exceptions that are not service exceptions carry no server reply, so they are
            // treated as a lost network.
            errorCode = PendingMessage.PendingMessageStatus.NETWORK_LOST.ordinal
            handleFailureCase(e)
        }catch (e: IOException) {
            errorCode = PendingMessage.getS3Errors()["InternalError"]!!.ordinal
            handleFailureCase(e)
        }catch (e: Exception) {
            errorCode = PendingMessage.getS3Errors()["InternalError"]!!.ordinal
            handleFailureCase(e)
        }
        return errorCode
    }

    /**
     * uploadMultiPartAttachment may return null, and only a non-null completion request is sent to
     * finish the multipart upload.
     */
    @Synchronized
    private fun triggerUpload(s3Client: AmazonS3Client, fileName: String, path: String, filesType: Attachment.MediaTypesEnum) {
        val completeMultipartUploadRequest = getAmazonUtils()!!.uploadMultiPartAttachment(path, fileName ,s3Client, abortListener, filesType)
        completeMultipartUploadRequest?.let {  s3Client.completeMultipartUpload(it) }
    }

    /**
     * Decodes the original at one quarter per side, so a 4000x3000 photo becomes 1000x750. It
     * rotates the bitmap by its EXIF orientation and saves a scaled copy through
     * getCopiedScaledFile with 96. It then uploads that copy as PHOTO_THUMBNAIL under the thumb/
     * key from getFileName.
     */
    @Synchronized
    @Throws(IOException::class)
    private fun uploadPhotoThumbnail(s3Client: AmazonS3Client, attachment: NewAttachment) {
        var path: String
        val fileName = getFileName(attachment, true)
        val ei: ExifInterface

        val options = BitmapFactory.Options()
        options.inScaled = true
        options.inSampleSize = 4
        ei = ExifInterface(attachment.filePath)
        val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        val rotate = QCUtility.exifToDegrees(orientation)
        val matrix = Matrix()
        matrix.postRotate(rotate.toFloat())
        val bitmap =
            BitmapFactory.decodeFile(File(attachment.filePath!!).absolutePath, options)
        val rotatedBitmap = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )

        val thumbnailFile = FileExplorerUtils.getCopiedScaledFile(
            MessageApplication.getMessageApplicationContext(), "", rotatedBitmap, 96
        )

        path = thumbnailFile!!.path

        val completeMultipartUploadRequest = getAmazonUtils()!!.uploadMultiPartAttachment(path, fileName, s3Client, abortListener, Attachment.MediaTypesEnum.PHOTO_THUMBNAIL)
        completeMultipartUploadRequest?.let { s3Client.completeMultipartUpload(it) }
    }

    /**
     * Uploads the thumbnail file that FileExplorerUtils locates for attachment.fileName, under the
     * thumb/ key with the enc_ prefix.
     */
    private fun uploadVideoThumbnail(s3Client: AmazonS3Client, attachment: NewAttachment) {
        val fileName = getFileName(attachment, true)
        val videoThumbDir =
            FileExplorerUtils.getThumbnailFileDir(MessageApplication.getMessageApplicationContext(), attachment.fileName!!)
        val completeMultipartUploadRequest = getAmazonUtils()!!.uploadMultiPartAttachment(videoThumbDir, fileName, s3Client, abortListener, Attachment.MediaTypesEnum.VIDEO_THUMBNAIL)
        completeMultipartUploadRequest?.let { s3Client.completeMultipartUpload(it) }
    }

    /**
     * Uses a substring match on the path. The first of the external media, compressed media and
     * cache paths that it contains causes a delete; paths outside all three, such as a user's
     * gallery file, are left alone.
     */
    private fun deleteLocalFiles(filePath: String?) {
        if (!filePath.isNullOrEmpty()) {

            val instance = Constants.getExternalMediaPath()
            if (filePath.contains(instance)) {
                deleteFile(filePath)
                return
            }
            val compress_instance = Constants.getCompressedMediaPath()
            if (filePath.contains(compress_instance)) {
                deleteFile(filePath)
                return
            }

            val cache_instance = Constants.getCacheDirectoryPath()
            if (filePath.contains(cache_instance)) {
                deleteFile(filePath)

            }

        }
    }



    /**
     * The result of delete is not checked, so a failed delete goes unnoticed.
     */
    private fun deleteFile(filePath: String?) {
        val fileToBeDeleted = File(filePath)
        if (fileToBeDeleted.exists()) {
            fileToBeDeleted.delete()
        }
    }

    /**
     * Resets the shared byte counter so a failed attachment does not leave stale progress, then
     * reports the exception.
     */
    private fun handleFailureCase(exception: Exception) {
        resetBytesUploaded()
        DebugHelper.trackException(exception)
    }

    /**
     * Builds the S3 key as the type's media folder plus either a thumbnail name or the file name.
     * A photo named abc.png gives folder + abc.jpeg; a video thumbnail for v.mp4 gives folder +
     * thumb/enc_v.jpeg.
     */
    private fun getFileName(attachment: NewAttachment, isThumbnail: Boolean): String {
        return (Attachment.getMediaFolders()[attachment.fileType]
                + if (isThumbnail) "thumb/" + getFilePostfix(attachment) + FileExplorerUtils.getFileNameWithoutExtension(
            attachment.uniqueName
        ) + ".jpeg" else getPhotoFileName(attachment))

    }

    /**
     * Gives the same result as getFileName with isThumbnail false, because
     * getAttachmentFileNameForDB and getPhotoFileName compute the same name.
     */
    private fun getFileNameForDB(attachment: NewAttachment): String {
        return (Attachment.getMediaFolders()[attachment.fileType]
                + getAttachmentFileNameForDB(attachment))
    }

    private fun getAttachmentFileNameForDB(attachment: NewAttachment): String {
        return if (attachment.fileType === Attachment.MediaTypesEnum.PHOTO) FileExplorerUtils.getFileNameWithoutExtension(
            attachment.uniqueName
        ) + ".jpeg" else attachment.uniqueName !!
    }

    /**
     * Photo thumbnails have no prefix; thumbnails of every other type get enc_.
     */
    private fun getFilePostfix(attachment: NewAttachment): String {
        return if (attachment.fileType === Attachment.MediaTypesEnum.PHOTO)
            ""
        else
            "enc_"
    }

    private fun getPhotoFileName(attachment: NewAttachment): String {
        return if (attachment.fileType === Attachment.MediaTypesEnum.PHOTO) FileExplorerUtils.getFileNameWithoutExtension(
            attachment.uniqueName
        ) + ".jpeg" else attachment.uniqueName !!
    }
    /**
     * Returns a response only when the server replied with a positive value for a draft that had
     * no server ID yet but had a local draft ID. That local-ID row is deleted first. Every other
     * outcome returns null, including a positive reply for an existing draft.
     */
    private fun sendMessageToServer(msg: PendingMessage): DraftServerResponse?{
        val response=
            NetworkOperations(applicationContext).sendMessage(msg, true)

        if (response > 0 && msg.data!!.messageID <= 0 && msg.data!!.draftLocalId != null) {
            dbAdapter.deleteLocalDraftIdMessage(msg.data!!.draftLocalId!!)
            return DraftServerResponse(response,msg.data!!.draftLocalId!!)
        }

        return null
    }
    /**
     * Files whose path already contains the compressed path are returned unchanged, so a retried
     * upload does not compress twice.
     */
    @Synchronized
    private fun prepareAndGetCompressedFile(
        attachment: NewAttachment,
        filePath: String
    ): File {
        var mFile = File(filePath)
        if (filePath != null){
            if (!filePath.contains(Constants.getCompressedPath())) {
                mFile = if (attachment.fileType === Attachment.MediaTypesEnum.VIDEO) {
                    compressVideoFile(filePath)
                } else {
                    compressImageFile(attachment, filePath)
                }
            }
        }

        return mFile
    }

    /**
     * The long-edge limit comes from local configuration; a value of zero or less skips
     * compression and returns the original file.
     */
    @Synchronized
    private fun compressImageFile(
        attachment: NewAttachment,
        filePath: String
    ): File {
        var mFile: File
        val maxSize = FunctionalityReader.getInstance().getConstantIntValueFromLocal("IMAGE_LONG_EDGE")
        if (maxSize > 0) {
            val photoCompression = PhotoCompression()
            val path = photoCompression.compressImage(
                MessageApplication.getMessageApplicationContext(), maxSize,
                filePath, FileExplorerUtils.getFileNameWithoutExtension(attachment.uniqueName)
            )
            mFile = File(path)
        } else {
            mFile = File(filePath)
        }
        return mFile
    }



    /**
     * The stored resolution choice, which defaults to the configured value, gives a long edge.
     * 854, 1280 and 1920 map to 854x480, 1280x720 and 1920x1080, and any other value gives 0x0.
     * With compression turned off, the output is 1024x576 at the stored VIDEO_BITRATE, default
     * 5000.
     */
    @Synchronized
    private fun compressVideoFile(filePath: String): File {
        var outputHeight = 0
        var outputWidth = 0
        var bitrate = 0
        // A one-element array lets the anonymous listener store its result in a local the method
        // can read after waiting.
        val mFile: Array<File?> = arrayOfNulls(1)
        if (FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_VIDEO_COMPRESSION")) {
            val defVal = FunctionalityReader.getInstance().getConstantIntValueFromLocal("DEFAULT_VIDEO_COMPRESSION")
            val videoResolution = AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "video_resolution", defVal)
            val width = QCConstants.VideoResolutionOption.getVideoAttributesConfigbyPosition(videoResolution).longEdge
            bitrate = QCConstants.VideoResolutionOption.getVideoAttributesConfigbyPosition(videoResolution).bitRate
            when (width) {
                854 -> {
                    outputHeight = 854
                    outputWidth = 480
                }
                1280 -> {
                    outputHeight = 1280
                    outputWidth = 720
                }
                1920 -> {
                    outputHeight = 1920
                    outputWidth = 1080
                }
                else -> {
                    outputHeight = 0
                    outputWidth = 0
                }
            }
        } else {
            bitrate = AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), "VIDEO_BITRATE", 5000)
            outputHeight = 1024
            outputWidth = 576
        }
        val dynamicRootfile = File(Utility.getExternalFileDir(), Constants.getCompressedMediaPath())
        if (!dynamicRootfile.exists())
            dynamicRootfile.mkdirs()
        // The output file is named from the current time to the second and placed in the
        // compressed media directory, which is created when missing.
        val output_path =
            dynamicRootfile.absolutePath + File.separator + SimpleDateFormat(
                "yyyyMMdd_HHmmss"
            ).format(
                Date()
            ) + ".mp4"

        val videoCompressor = VideoCompressor()
        videoCompressor.setVideoCompressionListener(object: VideoCompressionListener{
            override fun onCompressionStart() {

            }

            override fun onCompressionProgress(progress: Float) {
            }

            override fun onCompressionFinish(status: Boolean, f: File, queuedObj: QueuedObj?) {
                mFile[0] = f
                available.release()
            }
        })
        // Holds the application context lock while starting the conversion, then blocks on the
        // semaphore until onCompressionFinish stores the file and releases it. If the wait is
        // interrupted, mFile[0] may still be null, and the !! then throws an exception that
        // uploadAttachments maps to InternalError.
        synchronized(applicationContext){
            videoCompressor.convertVideo(
                filePath, output_path, outputHeight,
                outputWidth, bitrate, null
            )
        }
        try {
            available.acquire()
        } catch (e: InterruptedException) {
            CrashLogHelper.printData(e.toString())
        }

        return mFile[0]!!
    }

    /**
     * Read and written by callers through the accessors below; saveDraftMessageToServer clears it
     * before uploading and sets it after.
     */
    private var isApiCallInProgress: Boolean = false

    fun isApiCallInProgress(): Boolean {
        return isApiCallInProgress
    }

    fun setApiCallInProgress(apiCallInProgress: Boolean) {
        this.isApiCallInProgress = apiCallInProgress
    }


    /**
     * Passed to every multipart upload. Setting isAborted from outside stops the current save at
     * its next check and makes saveDraftMessageToServer return null.
     */
    val abortListener = AbortListener()

}
