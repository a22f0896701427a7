/*
 * Holds shared constants; LINE_BREAK is a newline used when building multi-line text.
 */
package com.renleTro.common

object BaseConstants {
    const val LINE_BREAK = "\n"

}
