// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.ImageLocalStageStream.
package com.amazonaws.ivs.broadcast;

import java.util.Collections;

public class ImageLocalStageStream extends LocalStageStream {
    public ImageLocalStageStream(Device device) {
        super(device);
        if (!(device instanceof ImageDevice)) {
            throw new IllegalArgumentException("ImageLocalStageStream needs an ImageDevice");
        }
    }

    @Override
    void reportQualityStats(Listener listener, QualityStats.NetworkQuality quality) {
        listener.onLocalVideoStats(Collections.singletonList(new LocalVideoStats(quality)));
    }
}
