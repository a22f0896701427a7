package com.mobile.emojis.const_

/**
 * Constants shared across the emoji input components.
 */
object Constants {
    /**
     * Represent character whose input display suggested items
     */
    const val AUTO_COMPLETE_TOKEN: Char = '@'
}
