package com.bridalio.model.upstream

import com.amazonaws.ivs.broadcast.QualityStats
import com.amazonaws.ivs.broadcast.Stage

/**
 * Class holding various callbacks triggered during livestream.
 */
sealed class StreamCallback {
    /**
     * Callback signals that the channel has been set up.
     * @property channelDTO Data holder.
     */
    class ChannelSetup(val channelDTO: ChannelDTO) : StreamCallback()

    /**
     * Callback signals connection state to [Stage].
     * @property state Current connection state to [Stage].
     */
    class ConnectedState(val state: Stage.ConnectionState) : StreamCallback()

    /**
     * Callback carrying the host participant stream.
     */
    class HostStream(val participant: StreamParticipant) : StreamCallback()

    /**
     * Callback signals quality of stream.
     * @property health [QualityStats.NetworkQuality]
     */
    class StreamHealth(val health: QualityStats.NetworkQuality) : StreamCallback()

    /**
     * Callback carrying the updated participant stream.
     */
    class MyStreamUpdated(val participant: StreamParticipant) : StreamCallback()

    /**
     * Callback triggered if host left [Stage]
     */
    class HostLeft : StreamCallback()

    /**
     * Callback triggered if error occurred during live stream.
     * @property error Error occurred during stream.
     */
    class StreamError(val error: Throwable) : StreamCallback()

    /**
     * Callback triggered when livestream has ended.
     */
    class StreamEnded : StreamCallback()

    /**
     * Callback returning data representing the saved stream.
     * @property recordedStreamDTO: Data representing stream.
     */
    class StreamSaved(val recordedStreamDTO: RecordedStreamDTO) : StreamCallback()

    /**
     * Callback signals how many co-host currently there is.
     */
    class CoHostCount(val count: Int) : StreamCallback()
}
