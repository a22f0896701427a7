/*
 * Builds the Retrofit MessagingService over OkHttp, using Gson for JSON bodies. When the flag is
 * true, this same object is the interceptor that adds the access and refresh token headers to each
 * request.
 */
package com.ixrino.cloudmessage.operations;

import com.ixrino.cloudmessage.utils.Utility;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the messaging service, optionally adding token headers to every request.
 */

public class RetrofitClient implements Interceptor {

    private final MessagingService service;

    /**
     * Retrofit requires a base URL that ends in '/'. Otherwise Retrofit.Builder throws
     * IllegalArgumentException.
     */
    public RetrofitClient(String url, boolean addAuthInterceptor) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if(addAuthInterceptor){
            clientBuilder.addInterceptor(this);
        }
        OkHttpClient client = clientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        service = retrofit.create(MessagingService.class);

    }

    public MessagingService getMessagingService() {
        return service;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The tokens are read from Utility on every request, so stored tokens that were updated,
        // for example after a rebuild, apply to later calls without building a new client.
        // addHeader appends to existing headers and does not replace them.
        Request newRequest = request.newBuilder().addHeader(AuthTokenAuthenticator.HEADER_ACCESS_TOKEN_KEY, Utility.getInstance().getAccessToken()).
                addHeader(AuthTokenAuthenticator.HEADER_REFRESH_TOKEN_KEY, Utility.getInstance().getRefreshToken()).build();
        return chain.proceed(newRequest);
    }
}
