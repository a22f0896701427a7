// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.AudioLocalStageStream.
package com.amazonaws.ivs.broadcast;

public class AudioLocalStageStream extends LocalStageStream {
    public AudioLocalStageStream(Device device) {
        super(device);
        if (device.getDescriptor().type != Device.Descriptor.DeviceType.MICROPHONE) {
            throw new IllegalArgumentException("AudioLocalStageStream needs a microphone");
        }
    }

    @Override
    void reportQualityStats(Listener listener, QualityStats.NetworkQuality quality) {
        listener.onLocalAudioStats(new LocalAudioStats(quality));
    }
}
