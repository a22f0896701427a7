/*
 * Serializable holder for a channel's ARNs, playback URL and status flag.
 */
package com.bridalio.model.upstream

import java.io.Serializable

data class ChannelDTO(
    val channelArn: String,
    val compositionArn: String,
    val playbackUrl: String,
    val status: Boolean
): Serializable
