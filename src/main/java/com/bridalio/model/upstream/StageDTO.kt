package com.bridalio.model.upstream

import java.io.Serializable

/**
 * Model holding information about Amazon Stage.
 *
 * @property stageArn ARN of the stage.
 * @property token Token used to join stage.
 * @property status Stage status.
 */
data class StageDTO(
    val stageArn: String,
    val token: String,
    val status: Boolean
) : Serializable
