/*
 * Lazily builds one instance from the first call's argument, using double-checked locking;
 * arguments on later calls are ignored.
 */
package com.bridalio.misc

// Singleton
open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null
    fun getInstance(arg: A) = instance ?: synchronized(this) {
        instance ?: creator!!(arg).apply { instance = this; creator = null }
    }
}
