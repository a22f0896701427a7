/*
 * Lets the caller pick photos, videos or audio files and hands them back as attachments. The media
 * type ordinal and ibo_id from the launching intent choose the extension filter, title and picker
 * during the base onCreate sequence. Once the picked files are cached, parseSelectedList turns
 * each one into a NewAttachment and publishes the list through ExtendedDataHolder under "list"
 * before finishing with RESULT_OK.
 */
package com.renleTro.fileExplorer.activities

import com.renleTro.common.CrashLogHelper
import com.renleTro.fileExplorer.models.Attachment.MediaTypesEnum
import com.renleTro.fileExplorer.models.NewAttachment
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder
import com.renleTro.fileExplorer.utilities.FileExplorerUtils
import com.renleTro.fileExplorer.utilities.MediaSourceUtils
import java.io.File

class LibraryAttachmentActivity : BaseMediaActivity() {

    /** Gets data sent by the calling activity
     *
     */
    override fun getExtraData() {
        super.getExtraData()
        mediaType = intent.extras!!.getInt("mediaType")
        // ibo_id is required: a missing extra throws here, and the value feeds each attachment's
        // uniquePattern.
        iboID = intent.extras!!.getString("ibo_id")!!
    }

    override fun updateData() {
        // A media type matching none of the three ordinals leaves extensions and title unset, and
        // redirectToOpenFiles then opens no picker.
        when {
            mediaType == MediaTypesEnum.PHOTO.ordinal -> setDataForImageFiles()
            mediaType == MediaTypesEnum.VIDEO.ordinal -> setDataForVideoFiles()
            mediaType == MediaTypesEnum.AUDIO.ordinal -> setDataForAudioFiles()
        }
    }

    override fun redirectToOpenFiles() {
        when {
            mediaType == MediaTypesEnum.PHOTO.ordinal -> openPhotoFiles()
            mediaType == MediaTypesEnum.VIDEO.ordinal -> openVideoFiles()
            mediaType == MediaTypesEnum.AUDIO.ordinal -> openAudioFiles()
        }
    }

    /**
     * Parses list of file selected, convert them into list of attachment and adds extended data to
     * activity, finally closes the instance
     */
    override fun parseSelectedList(selectedFileList: List<File>) {
        val attachmentList = ArrayList<NewAttachment>()

        for (file in selectedFileList) {
            val attachmentFile = NewAttachment(
                file.name,
                FileExplorerUtils.getFileNameWithoutExtension(file.name),
                MediaTypesEnum.get(mediaType),
                file.length(),
                file.absolutePath,
                false,
                FileExplorerUtils.uniquePattern(file.name, iboID)
            )
            if (attachmentFile.fileType.ordinal == MediaTypesEnum.AUDIO.ordinal ||
                attachmentFile.fileType.ordinal == MediaTypesEnum.VIDEO.ordinal
            ) {
                // A failed duration lookup is logged and the attachment is still added, keeping
                // whatever mediaDuration it already held.
                try {
                    attachmentFile.mediaDuration =
                        MediaSourceUtils.getDuration(attachmentFile.filePath)
                } catch (exception: Exception) {
                    CrashLogHelper.trackException(exception)
                }
            }
            attachmentList.add(
                attachmentFile
            )
        }

        ExtendedDataHolder.getInstance().putExtra("list", attachmentList)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun handleNoItemSelected() {
        // A cancelled pick is also reported as RESULT_OK; the caller tells it apart by the null
        // list.
        ExtendedDataHolder.getInstance().putExtra("list", null)
        setResult(RESULT_OK, intent)
        finish()
    }
}
