// Stand-in for Amazon IVS broadcast SDK's com.amazonaws.ivs.broadcast.BroadcastException.
package com.amazonaws.ivs.broadcast;

public class BroadcastException extends Exception {
    BroadcastException(String message) {
        super(message);
    }
}
