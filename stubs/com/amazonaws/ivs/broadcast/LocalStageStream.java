// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.LocalStageStream.
package com.amazonaws.ivs.broadcast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LocalStageStream extends StageStream {
    final List<StageStream> subscribers = new CopyOnWriteArrayList<>();
    private volatile boolean muted;

    LocalStageStream(Device device) {
        super(device, null);
    }

    @Override
    public boolean getMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        if (this.muted != muted) {
            this.muted = muted;
            notifyMuted();
            for (StageStream subscriber : subscribers) {
                subscriber.notifyMuted();
            }
        }
    }
}
