// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.ImageStageStream: a subscribed remote camera.
package com.amazonaws.ivs.broadcast;

public class ImageStageStream extends StageStream {
    ImageStageStream(LocalStageStream source) {
        super(source.getDevice(), source);
    }

    @Override
    void reportQualityStats(Listener listener, QualityStats.NetworkQuality quality) {
        listener.onRemoteVideoStats(new RemoteVideoStats(quality));
    }
}
