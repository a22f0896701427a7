/*
 * Serializable pair of a co-host token string and a status flag.
 */
package com.bridalio.model.upstream

import java.io.Serializable

data class CoHostTokenDTO(
    val token: String,
    val status: Boolean
): Serializable
