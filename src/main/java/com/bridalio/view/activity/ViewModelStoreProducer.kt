/*
 * Returns the activity's ViewModelStore, read from the activity each time it is invoked.
 */
package com.bridalio.view.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke() = activity.viewModelStore
}
