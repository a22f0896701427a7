package com.bridalio.model.upstream

import com.amazonaws.ivs.broadcast.ParticipantInfo
import com.amazonaws.ivs.broadcast.StageStream

/**
 * [StreamParticipant] is data class holding info about host and another [Stage] participants.
 * @property participantInfo [ParticipantInfo] is a class returned by [Stage].
 * @property streams [StageStream] list of the participant.
 * @property memberId Member id
 * @property isLocal Whether participant is local or not.
 * @property userId User id
 * @property addCount Count of added streams.
 */
data class StreamParticipant(
    val participantInfo: ParticipantInfo? = null,
    val streams: List<StageStream>,
    private val memberId: String? = null
) {

    companion object {
        private const val DEFAULT_ADD_COUNT = 1
    }

    /**
     * A participant with no ParticipantInfo is always treated as local.
     */
    val isLocal: Boolean = if (participantInfo != null) {
        participantInfo.isLocal
    } else {
        true
    }

    /**
     * Throws at construction when participantInfo gives no userId and memberId is null, so a
     * participant built without ParticipantInfo must be given memberId.
     */
    val userId: String = participantInfo?.userId ?: memberId!!

    /**
     * Starts at 1, so a new participant is its own last stream; one increment then one decrement
     * returns it to 1.
     */
    var addCount = DEFAULT_ADD_COUNT
        private set

    /**
     * Returns attributes on [Stage] as [Map].
     */
    fun getAttributes(): Map<String, String> = participantInfo!!.attributes!!

    /**
     * Increments device count connection.
     */
    fun incrementAddCount() {
        addCount += 1
    }

    /**
     * Decrements device count connection.
     */
    fun decrementAddCount() {
        addCount -= 1
    }

    /**
     * Returns true if [addCount] == 1.
     */
    fun isLastStream() = addCount == DEFAULT_ADD_COUNT
}
