// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.BroadcastConfiguration (its AspectMode).
package com.amazonaws.ivs.broadcast;

public class BroadcastConfiguration {
    public enum AspectMode {
        NONE,
        FIT,
        FILL
    }
}
