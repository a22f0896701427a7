/*
 * Adapts Retrofit's Callback to a ServerConnectionListener and tags each outcome with the request
 * code given at construction. The constructor itself calls onPreExecute, so the moment of
 * construction is the pre-execute point. Successful responses are wrapped in a ServerResponse.
 * Unsuccessful HTTP responses and transport failures both reach onFailure carrying only the code.
 */
package com.mobile.emojis.network;

import com.ixrino.cloudmessage.operations.ServerConnectionListener;
import com.ixrino.cloudmessage.operations.ServerResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback implements Callback {

    private ServerConnectionListener listener;
    private int requestCode;

    public RetrofitCallback(ServerConnectionListener listener, int requestCode)
    {
        this.listener = listener;
        this.requestCode = requestCode;
        listener.onPreExecute();
    }

    @Override
    public void onResponse(Call call, Response response) {

        // isSuccessful holds only for 2xx codes; for example, a 404 goes to onFailure and its body
        // is not passed on.
        if(response.isSuccessful()){
            ServerResponse res = new ServerResponse(requestCode, response);
            listener.onSuccess(res);
        }

        else {
            listener.onFailure(requestCode);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        listener.onFailure(requestCode);
    }
}
