/*
 * Retrofit GET of EmojiMap.json, relative to the base URL, parsed into a Data list.
 */
package com.mobile.emojis.network

import com.mobile.emojis.model.Data
import retrofit2.Call
import retrofit2.http.GET

interface MessagingService {
    @GET("EmojiMap.json")
    fun fetchEmojisMap(): Call<List<Data>>
}
