/*
 * Data binding adapters that let layouts load a profile image by id, tint a progress bar white and
 * size the comments area.
 */
package com.bridalio.utilities

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.databinding.BindingAdapter
import com.example.livestream.R

@BindingAdapter("loadIBOImage")
fun loadIBOImage(destination: ImageView, iboID: String) {
    // An empty id skips loading, leaving whatever image the view already shows.
    if (iboID.isNotEmpty()) {
        LSImageUtility.loadSignedUrlProfileImageFromS3(destination.context, destination, R.drawable.ic_user_thumb_place_holder, iboID)
    }
}

/**
 * The attribute value is ignored; a Nothing? parameter only admits null.
 */
@BindingAdapter("makeProgressBarWhite")
fun makeProgressBarWhite(progressBar: ProgressBar, nothing: Nothing?) =
    progressBar.indeterminateDrawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)


@BindingAdapter("bindCommentsHeight")
fun bindCommentsHeight(view: RelativeLayout, isMultiBroadcast: Boolean) {
    // Multi-broadcast gets the two-comment height, otherwise three. The dimension is truncated to
    // whole pixels and written into the view's existing layout params, so those params must
    // already be set.
    view.layoutParams.height = view.context.resources.getDimension(if (isMultiBroadcast) R.dimen.two_comments_height else R.dimen.three_comments_height).toInt()
}
