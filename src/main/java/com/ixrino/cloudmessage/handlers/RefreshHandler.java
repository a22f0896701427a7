/*
 * Runs a listener's onRefresh on the handler's Looper after a delay. invoke starts a new thread
 * that sleeps refreshTimeout milliseconds and then sends a REFRESH message. handleMessage runs on
 * the looper thread and passes only that message code on to the listener. Each call to invoke
 * starts its own thread and timer.
 */
package com.ixrino.cloudmessage.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrino.cloudmessage.interfaces.RefreshListener;
import com.ixrino.cloudmessage.utils.DebugHelper;

public class RefreshHandler extends Handler {
    private final RefreshListener listener;
    private final int refreshTimeout;
    private static final int REFRESH = 0;

    public RefreshHandler(int timeout, RefreshListener refreshListener,Looper looper) {
        super(looper);
        this.refreshTimeout = timeout;
        this.listener = refreshListener;
    }

    public void invoke() {
        new Thread(() -> {
            try {
                Thread.sleep(refreshTimeout);
                sendEmptyMessage(REFRESH);
            } catch (InterruptedException e) {
                DebugHelper.trackException(e);
            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == REFRESH) {
            listener.onRefresh();
        }
    }
}
