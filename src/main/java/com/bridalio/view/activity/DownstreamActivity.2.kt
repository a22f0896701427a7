package com.bridalio.view.activity

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.widget.ImageButton
import androidx.core.content.res.ResourcesCompat
import com.example.livestream.R

/**
 * Returns an independent copy, so tinting it leaves other drawables from the same resource
 * unchanged. Throws when the drawable has no constant state.
 */
private fun deepCopy(drawable: Drawable): Drawable {
    return drawable.constantState?.newDrawable()?.mutate()
        ?: throw RuntimeException("Called on null Drawable!")
}

private fun toGrayScale(drawable: Drawable): Drawable {
    // SRC_IN keeps the icon's alpha shape and paints every visible pixel with the opaque gray.
    return deepCopy(drawable).apply { setColorFilter(0xFF888888.toInt(), PorterDuff.Mode.SRC_IN) }
}

private fun setButtonEnabled(button: ImageButton, enabled: Boolean, icon: Int) {
    button.isEnabled = enabled
    val drawable = ResourcesCompat.getDrawable(button.resources, icon, null)
    val bkgEnabled =
        ResourcesCompat.getDrawable(button.resources, R.drawable.stream_white_border_bkg, null)
    val bkgDisabled =
        ResourcesCompat.getDrawable(button.resources, R.drawable.stream_grey_border_bkg, null)

    // A missing icon resource leaves the button with no image.
    val iconDrawable = if (enabled) drawable else drawable?.let { toGrayScale(it) }
    val buttonBkg = if (enabled) bkgEnabled else bkgDisabled
    button.setImageDrawable(iconDrawable)
    button.background = buttonBkg
}
