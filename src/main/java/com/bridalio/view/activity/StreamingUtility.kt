/*
 * Keeps one process-wide helper that turns the device's camera and microphone into local stage
 * streams, joins an IVS stage that publishes them, and tears everything down. initializeStreams
 * must run before the preview, stats and flip calls, because they look up the image stream in the
 * shared streams list. startStreamingToStage creates the stage, whose publishing strategy reads
 * that same list. flipCamera swaps the image stream inside the list and asks the stage to re-read
 * the strategy. endStream clears the list and releases the stage and device discovery.
 */
package com.bridalio.view.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.amazonaws.ivs.broadcast.AudioLocalStageStream
import com.amazonaws.ivs.broadcast.Bluetooth
import com.amazonaws.ivs.broadcast.BroadcastConfiguration
import com.amazonaws.ivs.broadcast.Device
import com.amazonaws.ivs.broadcast.DeviceDiscovery
import com.amazonaws.ivs.broadcast.ImageDevice
import com.amazonaws.ivs.broadcast.ImageLocalStageStream
import com.amazonaws.ivs.broadcast.LocalStageStream
import com.amazonaws.ivs.broadcast.ParticipantInfo
import com.amazonaws.ivs.broadcast.Stage
import com.amazonaws.ivs.broadcast.StageRenderer
import com.amazonaws.ivs.broadcast.StageStream
import com.bridalio.model.upstream.StreamParticipant

// Singleton helper that manages the different phases of streaming to a real-time stage
class StreamingUtility private constructor(private val context: Context) {

    companion object {
        private lateinit var instance: StreamingUtility

        /**
         * Builds the instance on the first call and keeps that first context; later calls ignore
         * their context argument.
         */
        fun getInstance(context: Context): StreamingUtility {
            if (!::instance.isInitialized) {
                instance = StreamingUtility(context)
            }
            return instance
        }
    }

    /**
     * Set by initializeStreams and read again by flipCamera; null before initialization and after
     * endStream.
     */
    private var deviceDiscovery: DeviceDiscovery? = null
    private var stage: Stage? = null

    /**
     * The strategy returns this list itself, so the stage publishes whatever it holds whenever it
     * reads the strategy.
     */
    val streams: MutableList<LocalStageStream> = mutableListOf()
    /**
     * Publishes all local streams while shouldPublish is true, and subscribes to audio and video
     * from every participant.
     */
    private val strategy = object : Stage.Strategy {
        var shouldPublish: Boolean = true

        override fun stageStreamsToPublishForParticipant(
            stage: Stage,
            participantInfo: ParticipantInfo
        ): List<LocalStageStream> {
            return streams
        }

        override fun shouldPublishFromParticipant(
            stage: Stage,
            participantInfo: ParticipantInfo
        ): Boolean {
            return shouldPublish
        }


        override fun shouldSubscribeToParticipant(
            stage: Stage,
            participantInfo: ParticipantInfo
        ): Stage.SubscribeType {
            return Stage.SubscribeType.AUDIO_VIDEO
        }
    }

    fun initializeStreams() {
        // Paired with stopBluetoothSco in endStream.
        Bluetooth.startBluetoothSco(context)
        val discoveredDevices: List<Device>?

        val discovery = DeviceDiscovery(context)
        deviceDiscovery = discovery
        discoveredDevices = discovery.listLocalDevices()
        // With no device list nothing is added; attachLocalStream then does nothing, while
        // addStatsListener and flipCamera throw.
        if (discoveredDevices != null) {
            // Create a local camera stream, preferring the front camera
            streams.add(
                ImageLocalStageStream(
                    discoveredDevices
                        .filter { it.descriptor.type == Device.Descriptor.DeviceType.CAMERA }
                        .maxBy {
                            // A front camera scores 1 and others score 0. Among equal scores maxBy
                            // keeps the first, so with no front camera the first listed camera
                            // wins. With no camera at all, maxBy throws.
                            if (it.descriptor.position == Device.Descriptor.Position.FRONT) {
                                1
                            } else {
                                0
                            }
                        }
                )
            )
            // Create a local microphone stream, preferring the default microphone
            streams.add(
                AudioLocalStageStream(
                    discoveredDevices
                        .filter { it.descriptor.type == Device.Descriptor.DeviceType.MICROPHONE }
                        .maxBy {
                            // The default microphone scores 1; ties keep the first one listed, and
                            // with no microphone maxBy throws.
                            if (it.descriptor.isDefault) {
                                1
                            } else {
                                0
                            }
                        }
                )
            )
        }
    }

    // Creates a preview for the local user's image stream
    fun attachLocalStream(view: ViewGroup) {
        val imageStream = streams.firstOrNull { it is ImageLocalStageStream }
        val peerImageStreamDevice = imageStream?.device
        if (peerImageStreamDevice != null) {
            // Old children are removed first, so the container holds only the one local preview.
            view.removeAllViews()
            view.addView(
                (peerImageStreamDevice as ImageDevice).getPreviewView(BroadcastConfiguration.AspectMode.FILL) as View
            )
        }
    }

    // Creates a preview for a remote user's image stream
    fun attachRemoteStream(view: ViewGroup, participant: StreamParticipant) {
        // Existing children are kept, so each call appends one more preview view.
        val imageStream = participant.streams.firstOrNull { it.device is ImageDevice }
        val peerImageStreamDevice = imageStream?.device
        if (peerImageStreamDevice != null) {
            view.addView(
                (peerImageStreamDevice as ImageDevice).getPreviewView(BroadcastConfiguration.AspectMode.FILL) as View
            )
        }
    }

    // Joins the real-time stage
    fun startStreamingToStage(token: String, stageRenderer: StageRenderer) {
        val stage = Stage(context, token, strategy)
        stage.addRenderer(stageRenderer)
        // The renderer is added before join, so it is registered for the events the join produces.
        stage.join()
        this.stage = stage
    }

    fun addStatsListener(streamListener: StageStream.Listener) {
        // first throws NoSuchElementException when no image stream exists.
        val imageStream = streams.first { it is ImageLocalStageStream }
        imageStream.requestQualityStats()
        imageStream.setListener(streamListener)
    }

    fun flipCamera(streamListener: StageStream.Listener) {
        // The !! throws if initializeStreams added no image stream.
        val imageStream = streams.firstOrNull { it is ImageLocalStageStream }!!
        // Determine the new camera
        val newCameraLocation =
            if (imageStream.device.descriptor.position == Device.Descriptor.Position.FRONT) {
                Device.Descriptor.Position.BACK
            } else {
                Device.Descriptor.Position.FRONT
            }
        // Remove the existing camera
        streams.remove(imageStream)
        // Create a new one
        val newDevice = deviceDiscovery!!.listLocalDevices()!!.filter { it.descriptor.type == Device.Descriptor.DeviceType.CAMERA }
            .maxBy {
                if (it.descriptor.position == newCameraLocation) {
                    1
                } else {
                    0
                }
            }
        val newStream = ImageLocalStageStream(newDevice)
        // Requests quality stats, as addStatsListener does.
        newStream.requestQualityStats()
        newStream.setListener(streamListener)
        streams.add(newStream)
        // Makes the stage re-read the strategy and publish the updated list. It does nothing when
        // no stage has been joined.
        stage?.refreshStrategy()
    }

    // Stops streaming to the real-time stage and destroy references to related objects and listeners
    fun endStream(stageRenderer: StageRenderer) {
        Bluetooth.stopBluetoothSco(context)
        // The list is emptied so a later initializeStreams starts from no streams.
        streams.clear()
        stage?.let {
            it.removeRenderer(stageRenderer)
            it.leave()
            it.release()
        }
        // Once nulled, flipCamera's refreshStrategy call does nothing, and the next
        // startStreamingToStage creates a new stage.
        stage = null
        deviceDiscovery?.release()
        deviceDiscovery = null
    }
}
