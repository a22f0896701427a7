// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.LocalAudioStats.
package com.amazonaws.ivs.broadcast;

public class LocalAudioStats extends QualityStats {
    LocalAudioStats(NetworkQuality networkQuality) {
        super(networkQuality);
    }
}
