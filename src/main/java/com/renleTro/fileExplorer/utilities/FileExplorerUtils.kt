/*
 * Groups helpers for three jobs: deriving names and paths, making thumbnails, and copying picked
 * content into a cache folder. Thumbnails go to ".thumb" under the app's external files directory,
 * named after the source file without its extension. A video frame becomes a bitmap through
 * generateThumbnail, and getCopiedScaledFile crops it to a centred square, scales it and writes it
 * as JPEG. cacheFiles reads each picked Uri through writeFileContent, keeps only allowed
 * extensions, and reports whether any were skipped.
 */
package com.renleTro.fileExplorer.utilities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Size
import android.webkit.MimeTypeMap
import com.renleTro.common.CrashLogHelper
import com.renleTro.fileExplorer.models.Attachment
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Date
import java.util.regex.Matcher
import java.util.regex.Pattern

object FileExplorerUtils {
    /**
     * Size of the frame requested from the platform before it is cropped and scaled to the
     * caller's downSize.
     */
    private const val WIDTH = 100
    private const val HEIGHT = 100

    //***************************************** File name helper methods *****************************************

    fun removeExtension(filename: String?): String? {
        if (filename == null) return null
        val index = indexOfExtension(filename)
        // For example, "clip.mp4" gives "clip", and "dir.v1/readme" keeps its full text because
        // its last dot comes before the last separator.
        return if (index == -1) filename else filename.substring(0, index)
    }

    fun deleteFileOnThePath(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
    }

    private fun indexOfExtension(filename: String): Int {
        val extensionPos = filename.lastIndexOf('.')
        val lastSeparator = indexOfLastSeparator(filename)
        // A dot in a folder name is not an extension, so that case returns -1.
        return if (lastSeparator > extensionPos) -1 else extensionPos
    }

    private fun indexOfLastSeparator(filename: String): Int {
        val lastUnixPos = filename.lastIndexOf('/')
        val lastWindowsPos = filename.lastIndexOf('\\')
        // Checks both separator styles, so mixed paths work; the result is -1 when neither is
        // present.
        return maxOf(lastUnixPos, lastWindowsPos)
    }

    fun uniquePattern(name: String, iboID: String): String {
        val pattern: Pattern = Pattern.compile("[^a-zA-Z0-9\\.]")
        val matcher: Matcher = pattern.matcher(name)
        // Characters other than ASCII letters, digits and dots are removed, so "my file (1).mp4"
        // becomes "myfile1.mp4" after the id and the current millisecond time.
        return iboID + "-" + Date().time + "-" + matcher.replaceAll("")
    }

    // To Extract the path of the external file direcctory
    fun getExternalFileDir(context: Context): String {
        // Throws a NullPointerException if getExternalFilesDir returns null.
        return context.getExternalFilesDir(null)!!.absolutePath
    }

    fun getFileNameWithoutExtension(fileName: String): String? = removeExtension(fileName)

    fun getThumbnailFileDir(context: Context?, fileName: String): String {
        val thumbDir: String = getThumbnailMainDirectory(context)
        val thumbFileNameWithoutExtension: String? = getFileNameWithoutExtension(fileName)
        // For "clip.mp4" this gives "<external files dir>/.thumb/clip.jpeg", the same file
        // getCopiedScaledFile writes for the name "clip".
        return "$thumbDir$thumbFileNameWithoutExtension.jpeg"
    }

    fun getThumbnailMainDirectory(context: Context?): String {
        // The trailing slash lets callers append a file name directly.
        return getExternalFileDir(context!!) + "/.thumb/"
    }

    //***************************************** Thumbnails helper methods *****************************************

    fun generateThumbnail(filePath: String?): Bitmap? {
        filePath?.let { path ->
            File(path).let {
                return try {
                    // Uses the File and Size overload; a failed read surfaces as IOException,
                    // which is logged and mapped to null.
                    ThumbnailUtils.createVideoThumbnail(it, Size(WIDTH, HEIGHT), null)
                } catch (e: IOException) {
                    CrashLogHelper.trackThrowable(e)
                    null
                }
            }
        } ?: return null
    }

    /**
     * Returns null when the bitmap is null or an IO error occurs; otherwise it returns the written
     * file.
     */
    fun getCopiedScaledFile(context: Context?, fileName: String, bmp: Bitmap?, downSize: Int): File? {
        try {
            crop(bmp, downSize)?.let {
                val storageDir = File(getThumbnailMainDirectory(context))

                // Creates the ".thumb" folder on first use so the output stream can open.
                if (!storageDir.exists()) storageDir.mkdirs()

                val imageFile = File(storageDir, "$fileName.jpeg")
                val stream = FileOutputStream(imageFile)
                // JPEG quality 60 of 100.
                it.compress(Bitmap.CompressFormat.JPEG, 60, stream)
                stream.flush()
                stream.close()

                return imageFile
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    private fun crop(srcBmp: Bitmap?, downSize: Int): Bitmap? {
        // Crop as central square
        srcBmp?.let {
            // A landscape 1920x1080 frame gives a 1080x1080 square starting at x = 960 - 540 =
            // 420; portrait frames are centred vertically instead.
            var dstBmp = if (it.width >= it.height) {
                Bitmap.createBitmap(
                        it,
                        it.width / 2 - it.height / 2,
                        0, it.height, it.height
                )
            } else {
                Bitmap.createBitmap(
                        it,
                        0,
                        it.height / 2 - it.width / 2, it.width, it.width
                )
            }

            // Filtering is on for a smoother downscale; the output is always downSize by downSize.
            return Bitmap.createScaledBitmap(dstBmp, downSize, downSize, true)
        } ?: return null
    }

    //***************************************** Cached files helper methods *****************************************

    fun cacheFiles(context: Context, data: Intent, extensionFilter: Array<String>): Pair<Boolean, List<File>> {
        // A picker result with several items carries them in clipData; with one item it carries
        // only data, and the !! throws if that is missing too.
        val attachments = mutableListOf<File?>()
        var skippedFiles = false

        data.clipData?.let {
            // Multiple files.
            (0 until it.itemCount).forEach { i ->
                val result = writeFileContent(context, data.clipData?.getItemAt(i)?.uri!!, extensionFilter)
                // A null copy marks the batch as having skipped files, but the other items still
                // go on.
                if (result == null) skippedFiles = true else attachments.add(result)
            }
        } ?: run {
            // Single file.
            val result = writeFileContent(context, data.data!!, extensionFilter)
            if (result == null) skippedFiles = true else attachments.add(result)
        }

        // The first value tells the caller whether any item was rejected or failed; the second
        // holds the copies that succeeded.
        return Pair(skippedFiles, attachments.filterNotNull())
    }

    @Throws(IOException::class)
    fun writeFileContent(context: Context, uri: Uri, extensionFilter: Array<String>): File? {
        try {
            val inputStream: InputStream? = context.contentResolver.openInputStream(uri)

            if (inputStream != null) inputStream.use {
                val cachedDirPair = getCachedFilesDir(context)
                val existingCachedFiles = cachedDirPair.first
                val path = cachedDirPair.second

                // False means the cache folder could neither be found nor created, so nothing is
                // copied and null is returned.
                if (path) {
                    val extension: String? = getFileExtension(context, uri)

                    // Filter entries carry a leading dot, such as ".pdf", and the extension comes
                    // from the MIME type, not from the name.
                    if (extensionFilter.contains(".$extension")) {
                        val originalName = getFileName(context, uri)
                        val seconds: String = System.currentTimeMillis().toString()
                        // Only the last path segment of the provided name is used, so the copy stays in the cache directory
                        val transformedName =
                                if (originalName != null) FileExplorerUtils.getFileNameWithoutExtension(File(originalName).name) +
                                        "_" + seconds else seconds

                        val file = "${existingCachedFiles.absolutePath}/$transformedName.$extension"
                        FileOutputStream(file).use { fileOutputStream ->
                            val buffer = ByteArray(1024)
                            var bytesRead = 0
                            // The lambda stores each read count and returns it, so copying stops
                            // when read returns -1 at end of stream.
                            while ({ bytesRead = inputStream.read(buffer); bytesRead }() > 0) {
                                fileOutputStream.write(buffer, 0, bytesRead)
                            }
                            fileOutputStream.flush()
                        }
                        inputStream.close()
                        return File(file)
                    }
                }
                inputStream.close()
            }
        } catch (ex: IOException) {
            // IOExceptions, including a missing Uri, are logged and turn into a null result; other
            // exception types propagate.
            CrashLogHelper.trackThrowable(ex)
        }

        return null
    }

    private fun getCachedFilesDir(context: Context): Pair<File, Boolean> {
        val externalDir = FileExplorerUtils.getExternalFileDir(context)
        // The cache folder name comes from the media directory map under the CACHE_DIRECTORY key,
        // relative to the external files directory.
        val cachedFilesDirectory = File(externalDir, Attachment.getMediaDirectories()[Attachment.MediaTypesEnum.CACHE_DIRECTORY] as String)
        val isExists = cachedFilesDirectory.exists()

        // The flag is true when the folder exists or mkdirs succeeds.
        return if (isExists) Pair(cachedFilesDirectory, isExists)
        else Pair(cachedFilesDirectory, cachedFilesDirectory.mkdirs())
    }

    fun getFileName(context: Context, uri: Uri): String? {
        // Content Uris are resolved through the provider; file Uris use their last path segment;
        // other schemes give null.
        return when (uri.scheme) {
            "content" -> getCursorContent(context, uri)
            "file" -> File(uri.path).name
            else -> null
        }
    }

    private fun getCursorContent(context: Context, uri: Uri): String? {
        var result: String? = null
        try {
            context.contentResolver.query(uri, null, null, null, null)?.use {
                // If the DISPLAY_NAME column is missing, getColumnIndex gives -1 and getString
                // throws, and the catch below turns that into null.
                val name: String? = if (it.moveToFirst()) it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                else null

                it.close()
                result = name
            }
        } catch (e: Exception) {
            // ignore
        }
        return result
    }

    private fun getFileExtension(context: Context, uri: Uri): String? {
        context.contentResolver.getType(uri).let {
            // For example, "application/pdf" maps to "pdf".
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
        }
    }

}
