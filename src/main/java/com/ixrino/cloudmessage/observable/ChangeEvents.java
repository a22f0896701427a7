package com.ixrino.cloudmessage.observable;

/**
 * Enumeration for actions performed in the view/object listening for changes.
 * @see ListinerCategory
 * @see EventObserver
 */
public enum ChangeEvents {
    /**
     * These constants are passed to EventObserver.broadCastEvent together with the
     * ListinerCategory the event came from.
     */
    QUICK_RECIPIENT_CACHED, STATUS, DONE, START, FAIL, HIDE, KILL, EDIT, PLAY_PAUSE, LOSS, GAIN, LOSS_TRANSIENT, RELOAD
}
