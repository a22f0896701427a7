/*
 * Builds one OkHttp client and one Retrofit instance per RestClient, with Gson converting bodies.
 * It exposes the NetworkServices implementation that Retrofit generates for the base URL. With no
 * header, or a header whose value is null, no interceptor is added.
 */
package com.tallenia.network;

import com.tallenia.model.Header;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit client for the quick chat endpoints; a Header given goes on every request. */
public class RestClient {

    private final NetworkServices networkServices;

    public RestClient(String baseUrl) {
        this(baseUrl, null);
    }

    public RestClient(String baseUrl, final Header header) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (header != null && header.getValue() != null) {
            // Request.Builder.header replaces any same-named header already on the request instead
            // of adding a second one.
            clientBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header(header.getName(), header.getValue()).build()));
        }
        // Retrofit's baseUrl throws IllegalArgumentException for a URL whose path does not end in
        // "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .build();
        networkServices = retrofit.create(NetworkServices.class);
    }

    public NetworkServices getNetworkServices() {
        return networkServices;
    }
}
