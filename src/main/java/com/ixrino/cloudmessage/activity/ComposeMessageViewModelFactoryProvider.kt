/*
 * Hands out the activity's default view-model factory each time it is invoked, so ComposeMessage
 * view models are built by that factory.
 */
package com.ixrino.cloudmessage.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ComposeMessageViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
