// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.RemoteVideoStats.
package com.amazonaws.ivs.broadcast;

public class RemoteVideoStats extends QualityStats {
    RemoteVideoStats(NetworkQuality networkQuality) {
        super(networkQuality);
    }
}
