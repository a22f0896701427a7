package com.renleTro.fileExplorer.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.renleTro.R
import com.renleTro.common.AlertDialogAndToastUtility
import com.renleTro.common.CrashLogHelper
import com.renleTro.common.CustomProgressDialog
import com.renleTro.common.ProgressDialogUtility
import com.renleTro.fileExplorer.enums.MessageType
import com.renleTro.fileExplorer.utilities.FileExplorerUtils
import java.io.File
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Base screen that opens the system picker as soon as it is created, copies the picked files off
 * the main thread and passes them to the subclass through parseSelectedList.
 */
abstract class BaseMediaActivity : AppCompatActivity(), CoroutineScope {
    protected var mediaType = 0
    protected lateinit var extensions: Array<String>
    protected lateinit var iboID: String
    lateinit var mContext: Context
    private var preparingYourDataDialog: CustomProgressDialog? = null
    private var isProfile = false
    protected lateinit var messageType: MessageType
    private lateinit var coroutineJob: Job

    /**
     * Any uncaught failure in a coroutine started here is logged, shown as the unsupported-file
     * toast and closes the screen.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            CrashLogHelper.trackThrowable(exception)
            showErrorSelectingFilesToast()
            finish()
        }
    }

    /**
     * Read on every launch; coroutineJob is lateinit, so launching before onCreate assigns it
     * throws.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + coroutineJob + exceptionHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        // Must exist before the picker result can arrive, because the result callback launches on
        // this scope.
        coroutineJob = Job()
        setContentView(R.layout.activity_library_attachment)
        // Order matters: getExtraData sets the media type, updateData sets extensions, and only
        // then, on a fresh start, is the picker opened; cacheFiles reads extensions, which would
        // throw if still unset.
        getExtraData()
        updateData()
        if (savedInstanceState == null) {
            redirectToOpenFiles()
        }
    }

    override fun onDestroy() {
        // Cancels any copy still running so it cannot call back into a destroyed screen; the
        // dialog is dismissed here because the result path never dismisses it.
        coroutineJob.cancel()
        dismissPreparingYourDataDialog()
        super.onDestroy()
    }

    private fun initializePreparingYourDataDialog() {
        preparingYourDataDialog = CustomProgressDialog(this)
    }

    fun showPreparingYourDataDialog() {
        // Dismiss first so a second call never leaves an earlier dialog showing with no reference
        // to it.
        dismissPreparingYourDataDialog()
        initializePreparingYourDataDialog()
        ProgressDialogUtility.showProgressDialog(
            preparingYourDataDialog,
            getString(R.string.please_wait),
            getString(R.string.preparing_your_data_message),
            false
        )
    }

    private fun dismissPreparingYourDataDialog() {
        ProgressDialogUtility.dismissProgressDialog(preparingYourDataDialog)
        preparingYourDataDialog = null
    }

    /** Gets data sent by the calling activity
     *
     */
    protected open fun getExtraData() {
        // Throws if the screen is started without extras; isProfile defaults to false.
        isProfile = intent.extras!!.getBoolean("isProfile", false)
    }

    open fun redirectToOpenFiles() {

    }

    open fun updateData() {

    }

    /**
     * Initial screen values for Video files
     */
    protected fun setDataForVideoFiles() {
        extensions = arrayOf(".3gp", ".mp4", ".mkv", ".webm", ".mpeg")
        title = getString(R.string.label_video_attachment)
    }

    /**
     * Initial screen values for Photo files
     */
    protected fun setDataForImageFiles() {
        title = getString(R.string.label_photo_attachment)
        extensions = arrayOf(".jpg", ".jpeg", ".png", ".bmp", ".webp", ".gif")
    }

    /**
     * Initial screen values for audio files
     */
    protected fun setDataForAudioFiles() {
        extensions = arrayOf(".mp3", ".aac", ".amr", ".wav", ".flac", ".mid", ".m4a")
        title = getString(R.string.label_audio_attachment)
    }

    /**
     * Back is ignored, so the screen closes only through the picker result.
     */
    override fun onBackPressed() {
        // do nothing
    }

    /**
     * Parses the list of selected files
     *
     * @param selectedFileList List of selected files
     */
    open fun parseSelectedList(selectedFileList: List<File>) {
        // Do nothing, child classes will create their own implementation
    }

    /**
     * Opens a chooser for the user to select photos from device storage.
     */
    protected fun openPhotoFiles() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        // Profile selection allows a single image; other photo picks allow several.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !isProfile)
        intent.putExtra(Intent.EXTRA_DONT_KILL_APP, true)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        selectFilesFromGalleryLauncher.launch(intent)
    }

    /**
     * Opens a chooser for the user to select audio files from device storage.
     */
    protected fun openAudioFiles() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "audio/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.putExtra(Intent.EXTRA_DONT_KILL_APP, true)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        selectFilesFromGalleryLauncher.launch(intent)
    }

    /**
     * Opens a chooser for the user to select videos from device storage.
     */
    protected fun openVideoFiles() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "video/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        intent.putExtra(Intent.EXTRA_DONT_KILL_APP, true)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        selectFilesFromGalleryLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer, before the activity is started, as
     * registerForActivityResult requires.
     */
    private val selectFilesFromGalleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            launch {
                // A cancelled picker or a result with no data counts as nothing selected.
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    showPreparingYourDataDialog()
                    // Copying runs on IO and the coroutine resumes on Main; cacheFiles returns an
                    // error flag plus the files it could cache.
                    val (hasError, selectedListFinal) = async(Dispatchers.IO) {
                        FileExplorerUtils.cacheFiles(
                            mContext,
                            result.data!!,
                            extensions
                        )
                    }.await()
                    // A partial failure only shows the toast; the files that were cached are still
                    // passed on.
                    if (hasError) {
                        showErrorSelectingFilesToast()
                    }
                    parseSelectedList(selectedFileList = selectedListFinal)
                } else {
                    handleNoItemSelected()
                }
            }
        }

    /**
     * Shows an error message when user selects unsupported files as an attachment.
     */
    fun showErrorSelectingFilesToast() {
        AlertDialogAndToastUtility.showLongToast(
            mContext,
            getString(R.string.unsupported_file_error)
        )
    }

    /**
     * Video/Audio/Photo selected canceled
     */
    open fun handleNoItemSelected() {
        // child will handle itself
    }
}
