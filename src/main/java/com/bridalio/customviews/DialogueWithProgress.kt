/*
 * Shows a dialog with a donut progress ring, its percentage text and a message line. The views are
 * looked up in onCreate, which Dialog runs on the first show or create call; before that,
 * updateProgress and setMessage do nothing because their null-safe calls skip the unbound views.
 */
package com.bridalio.customviews

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.example.livestream.R
import com.github.lzyzsd.circleprogress.DonutProgress

class DialogueWithProgress(
    context: Context
) : Dialog(context) {

    private var progressBar: DonutProgress? = null
    private var dialogMessage: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.circular_progress_dialogue_with_percentage)

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initViews()
    }

    private fun initViews() {
        progressBar = findViewById(R.id.circular_progress_bar)
        dialogMessage = findViewById(R.id.dialog_message)
    }

    fun updateProgress(progress: Float) {
        progressBar?.progress = progress
        // The label truncates the fraction, so 42.9f shows as 42%.
        progressBar?.text = "${progress.toInt()}%"
    }

    fun setMessage(message: String) {
        dialogMessage?.text = message
    }
}
