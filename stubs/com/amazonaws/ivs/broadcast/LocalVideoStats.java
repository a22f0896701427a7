// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.LocalVideoStats.
package com.amazonaws.ivs.broadcast;

public class LocalVideoStats extends QualityStats {
    LocalVideoStats(NetworkQuality networkQuality) {
        super(networkQuality);
    }
}
