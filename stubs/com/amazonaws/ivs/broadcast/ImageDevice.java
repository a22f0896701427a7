// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.ImageDevice.
package com.amazonaws.ivs.broadcast;

import android.view.View;

public interface ImageDevice extends Device {
    View getPreviewView(BroadcastConfiguration.AspectMode aspectMode);
}
