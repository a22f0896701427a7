package com.bridalio.model.upstream

/**
 * Sealed class representation of async requests.
 * The class gives three states:
 * Success with data, Failure or Loading.
 */
sealed class TaskStatus<T> {
    /**
     * Successfully finished request.
     * @property data Request result.
     */
    class Data<T>(val data: T) : TaskStatus<T>()

    /**
     * Request has failed.
     */
    class Error<T> : TaskStatus<T>()

    /**
     * Request loading.
     */
    class Loading<T> : TaskStatus<T>()
}
