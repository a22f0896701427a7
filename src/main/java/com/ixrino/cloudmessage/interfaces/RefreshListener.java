/*
 * Callback that RefreshHandler invokes on its Looper thread after its delay.
 */
package com.ixrino.cloudmessage.interfaces;

public interface RefreshListener {
    void onRefresh();
}
