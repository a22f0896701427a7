/*
 * Wraps a MessagingService built by Retrofit for one base URL, with Gson parsing and a default
 * OkHttp client.
 */
package com.mobile.emojis.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient(baseUrl: String) {
    val messagingService: MessagingService

    init {
        val builder = OkHttpClient.Builder()

        messagingService = Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build()
                .create(MessagingService::class.java)
    }
}
