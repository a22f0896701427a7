/*
 * Event kinds carried by each broadcast change.
 */
package com.velsarix.observable;

public enum ChangeEvents {

    QUICK_RECIPIENT_CACHED, STATUS, DONE, START, FAIL, HIDE, KILL, EDIT, PLAY_PAUSE, LOSS, GAIN, LOSS_TRANSIENT, GAIN_TRANSIENT, NONE

}
