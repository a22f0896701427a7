// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.StageStream.
package com.amazonaws.ivs.broadcast;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class StageStream {
    private final Device device;
    private final LocalStageStream source;
    private volatile Listener listener;
    volatile Stage stage;

    public interface Listener {
        void onLocalAudioStats(LocalAudioStats stats);

        void onLocalVideoStats(List<LocalVideoStats> stats);

        void onRemoteAudioStats(RemoteAudioStats stats);

        void onRemoteVideoStats(RemoteVideoStats stats);

        void onMutedChanged(boolean muted);

        void onRTCStats(Map<String, Map<String, String>> stats);
    }

    StageStream(Device device, LocalStageStream source) {
        this.device = device;
        this.source = source;
    }

    public Device getDevice() {
        return device;
    }

    public boolean getMuted() {
        return source.getMuted();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void requestQualityStats() {
        long requested = SystemClock.uptimeMillis();
        onMain(() -> {
            Listener current = listener;
            if (current != null && stage != null) {
                // Quality here comes only from the delay of the main-thread post, not from network
                // measurements as in the SDK.
                reportQualityStats(current, QualityStats.NetworkQuality.ofDelay(SystemClock.uptimeMillis() - requested));
            }
        });
    }

    public void requestRTCStats() {
        onMain(() -> {
            Listener current = listener;
            if (current != null) {
                // The report here holds only type, kind, trackIdentifier and timestamp, unlike the
                // SDK, which passes full WebRTC statistics.
                String type = source == null ? (stage == null ? "media-source" : "outbound-rtp") : "inbound-rtp";
                Map<String, String> report = new HashMap<>();
                report.put("type", type);
                report.put("kind", device instanceof ImageDevice ? "video" : "audio");
                report.put("trackIdentifier", device.getDescriptor().deviceId);
                report.put("timestamp", String.valueOf(System.currentTimeMillis()));
                current.onRTCStats(Collections.singletonMap(type + "_" + device.getDescriptor().deviceId, report));
            }
        });
    }

    abstract void reportQualityStats(Listener listener, QualityStats.NetworkQuality quality);

    void notifyMuted() {
        onMain(() -> {
            Listener current = listener;
            if (current != null) {
                current.onMutedChanged(getMuted());
            }
        });
    }

    static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
