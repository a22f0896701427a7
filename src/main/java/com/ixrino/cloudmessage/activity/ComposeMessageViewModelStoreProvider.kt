/*
 * Returns the activity's own view-model store, so ComposeMessage view models are kept in the
 * activity's scope.
 */
package com.ixrino.cloudmessage.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ComposeMessageViewModelStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
