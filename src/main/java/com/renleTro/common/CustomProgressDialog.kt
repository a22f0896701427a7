/*
 * Dialog that shows a progress bar with a title and a message taken from the base_progress_dialog
 * layout. Its views are looked up in onCreate, which runs on the first show, so setTitle and
 * setMessage do nothing until the dialog has been shown.
 */
package com.renleTro.common

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.renleTro.R

class CustomProgressDialog(context: Context) : Dialog(context) {
    /**
     * All three stay null until onCreate has run.
     */
    private var progressBar: ProgressBar? = null
    private var dialogMessage: TextView? = null
    private var dialogTitle: TextView? = null


    /**
     * Inflates the progress dialog layout and looks up its views.
     *
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_progress_dialog)
        initViews()
    }

    private fun initViews() {
        progressBar = findViewById(R.id.progress_dialog_progress)
        dialogMessage = findViewById(R.id.progress_dialog_message)
        dialogTitle = findViewById(R.id.progress_dialog_title)
    }

    // Ready-to-use set dialog message methods
    fun setTitle(title: String) {
        // A String argument picks this overload over Dialog.setTitle(CharSequence), so the text
        // goes into the layout, not the window title.
        dialogTitle?.setText(title)
    }
    fun setMessage(message: String) {
        dialogMessage?.setText(message)
    }

    fun dismissDialog() {
        // Dismisses only while showing, and any exception thrown during dismissal is swallowed.
        try {
            if (isShowing) {
                dismiss()
            }
        } catch (ex: Exception) {
            // failures while dismissing are ignored
        }
    }


}
