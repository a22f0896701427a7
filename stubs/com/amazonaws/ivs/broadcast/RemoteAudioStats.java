// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.RemoteAudioStats.
package com.amazonaws.ivs.broadcast;

public class RemoteAudioStats extends QualityStats {
    RemoteAudioStats(NetworkQuality networkQuality) {
        super(networkQuality);
    }
}
