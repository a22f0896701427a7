/*
 * Builds square JPEG thumbnails in the background for each video attachment that does not yet have
 * one. It asks FileExplorerUtils for the thumbnail path, extracts a frame, then crops, scales and
 * writes it. getCopiedScaledFile writes to the same path that is checked first, so a second run
 * skips thumbnails that already exist.
 */
package com.renleTro.fileExplorer.synchronousTasks

import android.content.Context
import android.graphics.Bitmap
import com.ixrino.customasynctask.CustomAsyncTask
import com.renleTro.fileExplorer.models.Attachment
import com.renleTro.fileExplorer.models.NewAttachment
import com.renleTro.fileExplorer.utilities.FileExplorerUtils
import java.io.File

class AsyncThumbnailGenerator(
        val context: Context,
        private val attachmentList: List<NewAttachment>,
        private val thumbnailDownsize: Int)
    : CustomAsyncTask<Void?, Void?, Boolean>() {

    override fun doInBackground(vararg params: Void?): Boolean {
        for (attachment in attachmentList) {
            if (attachment.fileType.ordinal == Attachment.MediaTypesEnum.VIDEO.ordinal) {
                val thumbnailFilePath: String = FileExplorerUtils.getThumbnailFileDir(context, attachment.fileName)

                val file = File(thumbnailFilePath)
                // Skips the attachment when its thumbnail file already exists or when it has no
                // source path or no file name.
                if (!file.exists() && !attachment.filePath.isNullOrEmpty() && attachment.filePath.orEmpty().isNotEmpty() && !attachment.fileName.isNullOrEmpty()) {
                    val bmp: Bitmap? = FileExplorerUtils.generateThumbnail(attachment.filePath)

                    // The name was checked as non-empty above, and removeExtension returns null
                    // only for null input, so this cannot throw.
                    val fileName = FileExplorerUtils.getFileNameWithoutExtension(attachment.fileName)!!
                    FileExplorerUtils.getCopiedScaledFile(context, fileName, bmp, thumbnailDownsize)
                }
            }
        }
        // Returns true even when a frame or file fails; that thumbnail is then simply missing.
        return true
    }

    override fun onPostExecute(result: Boolean?) {
        // Nothing to do
    }

}
