/*
 * Sealed result type whose only two cases are Success and Failure.
 */
package com.ixrino.cloudmessage.model

sealed class ResultOf<out T> {

    /**
     * The message may be null, but a Throwable is always required.
     */
    class Failure<T>(val message: String?, val t: Throwable) : ResultOf<T>()

    class Success<T>(val value: T) : ResultOf<T>()
}
