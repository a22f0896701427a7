/*
 * Serializable record of a saved stream's URL, thumbnail and status.
 */
package com.bridalio.model.upstream

import java.io.Serializable

data class RecordedStreamDTO(val ivsSavedStreamUrl: String, val ivsStreamThumbnailUrl: String, val status: Boolean) : Serializable
