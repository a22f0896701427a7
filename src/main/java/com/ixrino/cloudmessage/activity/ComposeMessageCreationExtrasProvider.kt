/*
 * Supplies the view-model creation extras for ComposeMessage, using the given producer when
 * present and otherwise the activity's defaults.
 */
package com.ixrino.cloudmessage.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ComposeMessageCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
