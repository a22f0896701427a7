// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.AudioStageStream: a subscribed remote microphone.
package com.amazonaws.ivs.broadcast;

public class AudioStageStream extends StageStream {
    AudioStageStream(LocalStageStream source) {
        super(source.getDevice(), source);
    }

    @Override
    void reportQualityStats(Listener listener, QualityStats.NetworkQuality quality) {
        listener.onRemoteAudioStats(new RemoteAudioStats(quality));
    }
}
