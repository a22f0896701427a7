/*
 * Shows one image and an optional caption, both passed as intent string extras. Glide loads the
 * MEDIA value into the image and shows a placeholder drawable while loading and the same drawable
 * on error. Its listener hides the progress view once loading ends, whether it succeeded or
 * failed. Tapping the image switches the caption's visibility.
 */
package com.tallenia.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tallenia.R
import com.tallenia.databinding.ActivityImageViewBinding
import com.tallenia.enums.IntentKeys

class ImageViewActivity : AppCompatActivity() {
    private lateinit var binding : ActivityImageViewBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // The extras bundle is asserted non-null, so launching without extras throws; the strings
        // inside it may still be null.
        val value = intent.extras!!.getString(IntentKeys.MEDIA.value)
        val caption = intent.extras!!.getString(IntentKeys.CAPTION.value)
        // A null or empty caption hides the caption view.
        if (!caption.isNullOrEmpty()){
            binding.caption.visibility = View.VISIBLE
            binding.caption.text = caption
        }else{
            binding.caption.visibility = View.GONE
        }
        Glide.with(this)
            .load(value)
            .placeholder(R.drawable.media_thumbnail)
            .error(R.drawable.media_thumbnail)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide go on and show the error drawable.
                    hideProgressLoader()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide set the drawable on binding.image as usual.
                    hideProgressLoader()
                    return false
                }
            })
            .into(binding.image)

        binding.image.setOnClickListener {
            // The tap switches between VISIBLE and INVISIBLE. INVISIBLE keeps the caption's layout
            // space, unlike the GONE set when no caption is given, and a GONE caption becomes
            // VISIBLE on the first tap.
            if (binding.caption.visibility == View.VISIBLE){
                binding.caption.visibility = View.INVISIBLE
            }else{
                binding.caption.visibility = View.VISIBLE
            }
        }
    }
    private fun hideProgressLoader() {
        binding.progress.visibility = View.GONE
    }

}
