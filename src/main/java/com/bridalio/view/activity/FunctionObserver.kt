/*
 * Adapts a lambda that takes a nullable value to a lifecycle Observer and passes each changed
 * value to it.
 */
package com.bridalio.view.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(private val function: (T?) -> Unit) : Observer<T>,
    FunctionAdapter {

    override fun getFunctionDelegate() = function

    /**
     * Two observers are equal when they wrap the same function, so separate wrappers of one lambda
     * count as one observer.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter
            && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(value: T) = function(value)
}
