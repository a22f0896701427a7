/*
 * Supplies ViewModel creation extras: the given producer's result when a producer is passed,
 * otherwise the activity's default extras.
 */
package com.bridalio.view.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {

    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
