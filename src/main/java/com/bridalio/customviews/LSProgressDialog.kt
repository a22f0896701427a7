/*
 * Shows a dialog with a white indeterminate spinner and a message line, bound to its layout in
 * onCreate.
 */
package com.bridalio.customviews

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import com.example.livestream.R

class LSProgressDialog(
    context: Context
) : Dialog(context) {

    private var progressBar: ProgressBar? = null
    private var dialogMessage: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ls_progress_dialog)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initViews()
    }

    private fun initViews() {
        progressBar = findViewById(R.id.ls_progress_dialog_progress)
        dialogMessage = findViewById(R.id.ls_progress_dialog_message)
        // SRC_IN keeps the spinner's shape and alpha but replaces its colour with white.
        progressBar?.indeterminateDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
    }

    fun setMessage(message: String) {
        dialogMessage?.text = message
    }

    /**
     * show() runs first so onCreate binds dialogMessage; calling setMessage before the first show
     * would find the view null and drop the message.
     */
    fun show(title: String, message: String) {
        show()
        setTitle(title)
        setMessage(message)
    }
}
