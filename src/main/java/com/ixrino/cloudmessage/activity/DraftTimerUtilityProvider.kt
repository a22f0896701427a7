/*
 * Builds a new DraftTimerUtility on each call instead of sharing a single instance.
 */
package com.ixrino.cloudmessage.activity

import com.ixrino.cloudmessage.utils.DraftTimerUtility

private object DraftTimerUtilityProvider : Function0<DraftTimerUtility> {
    override fun invoke(): DraftTimerUtility {
        return DraftTimerUtility()
    }
}
