/*
 * Adapts a Retrofit callback to a ServerConnectionListener and tags each result with the caller's
 * request code. The constructor calls onPreExecute at once, so the callback should be built just
 * before the call is queued.
 */
package com.ixrino.cloudmessage.operations;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback forwarding the result of a call to a ServerConnectionListener with its request code.
 */

public class RetrofitCallback implements Callback {
    private ServerConnectionListener listener;
    private int requestCode;

    public RetrofitCallback(ServerConnectionListener connectionListener, int requestCode) {
        listener = connectionListener;
        this.requestCode = requestCode;
        connectionListener.onPreExecute();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only 2xx responses count as success. Any other status goes to onFailure with just the
        // request code, and its body is dropped.
        if (response.isSuccessful()) {
            ServerResponse serverResponse = new ServerResponse(requestCode, response);
            listener.onSuccess(serverResponse);
            return;
        }
        listener.onFailure(requestCode);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // The Throwable is not passed on, so the listener cannot tell a network error from an HTTP
        // error.
        listener.onFailure(requestCode);
    }
}
