/*
 * Loads images into ImageViews. URL and file requests use Glide with a placeholder, optionally
 * decoded to a given width and height with a centre crop; Glide.with(view) ties each request to
 * the view's lifecycle. Profile images go through Picasso and file previews through Glide with
 * caching turned off, so a changed image at the same uri or path is fetched again.
 */
package com.ixrino.cloudmessage.utils

import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ixrino.cloudmessage.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.File

object ImageLoadingUtility {

    fun loadImageWithUrl(url: String, view: ImageView, placeHolder: Int) {
        Glide.with(view).load(url).placeholder(placeHolder).into(view)
    }

    fun loadImageWithFile(file: File, view: ImageView, placeHolder: Int) {
        Glide.with(view).load(file).placeholder(placeHolder).into(view)
    }

    fun loadImageWithUrl(url: String, width: Int, height: Int, view: ImageView, placeHolder: Int) {
        // override decodes at width by height, then centerCrop fills those bounds and trims the
        // overflow.
        Glide.with(view).load(url).override(width, height).placeholder(placeHolder).centerCrop().into(view)
    }

    fun loadImageWithFile(file: File, width: Int, height: Int, view: ImageView, placeHolder: Int) {
        Glide.with(view).load(file).override(width, height).placeholder(placeHolder).centerCrop().into(view)
    }

    fun showProfileImage(iv: ImageView?, uri: Uri?) {
        // fit() waits until the view is measured and scales to its size; no_content shows both
        // while loading and on error.
        Picasso.get()
            .load(uri)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .fit()
            .error(R.drawable.no_content)
            .placeholder(R.drawable.no_content)
            .into(iv)
    }

    fun showImage(iv: ImageView, file: File) {
        // A missing file shows no_content directly and starts no load.
        if (file.exists()) {
            Glide.with(iv)
                .load(file)
                .placeholder(R.drawable.no_content)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv)
        } else {
            iv.apply {
                setImageResource(R.drawable.no_content)
            }
        }
    }
}
