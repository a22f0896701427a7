// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.QualityStats.
package com.amazonaws.ivs.broadcast;

public abstract class QualityStats {
    public final NetworkQuality networkQuality;

    QualityStats(NetworkQuality networkQuality) {
        this.networkQuality = networkQuality;
    }

    public enum NetworkQuality {
        EXCELLENT,
        GOOD,
        NORMAL,
        POOR,
        DOWN;

        static NetworkQuality ofDelay(long millis) {
            return millis < 100 ? EXCELLENT : millis < 200 ? GOOD : millis < 400 ? NORMAL : millis < 1000 ? POOR : DOWN;
        }
    }
}
