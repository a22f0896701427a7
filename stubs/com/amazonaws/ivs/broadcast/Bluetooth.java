// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.Bluetooth.
package com.amazonaws.ivs.broadcast;

import android.content.Context;
import android.media.AudioManager;

public final class Bluetooth {
    private Bluetooth() {
    }

    public static void startBluetoothSco(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setBluetoothScoOn(true);
    }

    public static void stopBluetoothSco(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setBluetoothScoOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
