/*
 * Callback reporting two separate mute flags: general mute and likes mute.
 */
package com.tallenia.listener;

public interface MuteStateChangeListener {
    void onMuteStateChanged(boolean isMuted);
    void onMuteLikesStateChanged(boolean isMute);
}
