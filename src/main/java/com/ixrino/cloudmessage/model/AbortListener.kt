/*
 * Mutable flag holder: isAborted starts false and can be set later.
 */
package com.ixrino.cloudmessage.model

data class AbortListener(
    var isAborted: Boolean = false
)
