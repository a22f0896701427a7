/*
 * Lets the user pick photos, videos or audio and returns them as Media items in the result intent.
 * The MessageType extra selects the extension filter and the picker, and any other type closes the
 * activity.
 */
package com.renleTro.fileExplorer.activities

import com.renleTro.fileExplorer.enums.MessageType
import com.renleTro.fileExplorer.models.Media
import java.io.File

class ViewMediaActivity : BaseMediaActivity() {

    /** Gets data sent by the calling activity
     *
     */
    override fun getExtraData() {
        super.getExtraData()
        // A missing extra, or one of another type, makes this cast throw.
        messageType = intent.extras!!.getSerializable("mediaType") as MessageType
    }

    override fun updateData() {
        when (messageType) {
            MessageType.PHOTO -> setDataForImageFiles()

            MessageType.VIDEO -> setDataForVideoFiles()

            MessageType.AUDIO -> setDataForAudioFiles()

            else -> finish()
        }
    }


    override fun redirectToOpenFiles() {
        when (messageType) {
            MessageType.PHOTO -> openPhotoFiles()

            MessageType.VIDEO -> openVideoFiles()

            MessageType.AUDIO -> openAudioFiles()

            else -> finish()
        }
    }

    override fun parseSelectedList(selectedFileList: List<File>) {
        val attachmentList: ArrayList<Media> = ArrayList()
        for (file in selectedFileList) {
            attachmentList.add(
                Media(
                    file.absolutePath,
                    null,
                    true,
                    false,
                    messageType
                )
            )
        }
        // The list and its MessageType are written onto the launching intent itself, which is then
        // returned as the result.
        intent.putParcelableArrayListExtra("MEDIA", attachmentList)
        intent.putExtra("attachment_type", messageType)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * A cancelled pick finishes without setResult, so the caller receives the default canceled
     * result.
     */
    override fun handleNoItemSelected() {
        finish()
    }
}
