/*
 * A background service that fetches the emoji map from the URL in the intent's "url" extra. It
 * downloads each icon image through Glide, records each successfully cached path on its Emoji, and
 * stores the whole list as JSON in ClientPreference under the EMOJI_MAP key. Work runs on the
 * service's worker thread, so the blocking calls are allowed. An IOException or an unsuccessful
 * response ends the run without saving anything.
 */
package com.mobile.emojis.service

import android.app.IntentService
import android.content.Intent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.gson.Gson
import com.mobile.emojis.config.Keys
import com.mobile.emojis.model.Data
import com.mobile.emojis.model.Emoji
import com.mobile.emojis.network.RetrofitClient
import com.mobile.emojis.pref.ClientPreference
import retrofit2.Call
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutionException

internal class SyncEmojis : IntentService(SyncEmojis::class.java.name) {

    override fun onHandleIntent(intent: Intent?) {
        try {
            val call: Call<List<Data>> = RetrofitClient(intent!!.getStringExtra("url")!!)
                    .messagingService.fetchEmojisMap()
            val response = call.execute()

            if (response.isSuccessful) {
                val data: List<Data> = response.body()!!

                // Cache every icon locally and remember its path
                for (item: Data in data) {
                    for (icon: Emoji in item.icons) {
                        // A failed download leaves localCachedPath untouched, so that icon is
                        // still saved, carrying only its remote url.
                        val file = loadFileFromUrl(icon.url)
                        if (file != null) {
                            icon.localCachedPath = file.absolutePath
                        }
                    }
                }

                val emojisData: String = Gson().toJson(data)

                ClientPreference.instance!!.putString(
                        applicationContext,
                        Keys.EMOJI_MAP.key,
                        emojisData
                )
            }
        } catch (ignore: IOException) {
        }
    }

    private fun loadFileFromUrl(url: String): File? {
        var file: File? = null
        try {
            // get() blocks until Glide finishes downloading the original-size image and returns
            // the downloaded file.
            file = Glide.with(applicationContext).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        } catch (ignore: InterruptedException) {
        } catch (ignore: ExecutionException) {
        }
        return file
    }
}
