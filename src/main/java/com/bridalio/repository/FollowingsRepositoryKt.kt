@file:JvmName("FollowingsRepositoryKt")

package com.bridalio.repository

/**
 * Conversions between int status flags and booleans
 * */

val Int.boolean: Boolean
    get() = this == 1

/**
 * Only 1 maps to true, so a value such as 2 round-trips to 0.
 */
val Boolean.int: Int
    get() = if (this) 1 else 0
