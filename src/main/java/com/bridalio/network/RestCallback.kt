/*
 * Routes each Retrofit response to a NetworkResponseListener, tagged with the caller's request
 * code. Status codes listed in the shared configuration as invalid authentication start a token
 * refresh on an IO coroutine. After the refresh, a clone of the original call is sent again with
 * this same callback. Other codes go straight to success or failure. After setCancelled(true),
 * later responses are only logged.
 */
package com.bridalio.network

import com.bridalio.listener.NetworkResponseListener
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.token.TokenResponse
import com.bridalio.utilities.CrashLogHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RestCallback<T>(
	private val responseListener: NetworkResponseListener,
	private val requestCode: Int,
) : Callback<T> {
	private var isCancelled = false

	/**
	 * The configuration is read from the singleton on every access, so tokens stored elsewhere are
	 * seen here.
	 */
	private val config: LiveStreamConfigurations
		get() = LiveStreamConfigurations.getInstance()

	override fun onResponse(call: Call<T>, response: Response<T>) {
		CrashLogHelper.printInfoLog(RestClient.LOG_TAG, call.request().toString())
		CrashLogHelper.printInfoLog(RestClient.LOG_TAG, response.toString())
		// Logging runs before the cancel check, so cancelled calls still show up in the log.
		if (isCancelled) return

		if (shouldRefresh(response.code())) {
			refreshTokenAndResendCall(call)
		} else {
			postCallback(response, call)
		}
	}

	private fun refreshTokenAndResendCall(call: Call<T>) {
		// A Call that has run cannot be executed again, so it is cloned before the refresh.
		val newCall = call.clone()
		CoroutineScope(Dispatchers.IO).launch{
			val refreshTokenCall = config.getMessagingServerRefreshCall()
			val response = try {
				refreshTokenCall.execute()
			} catch (e: IOException) {
				// Refresh failures are reported on the main dispatcher against the original call.
				withContext(Dispatchers.Main) { onFailure(call, e) }
				return@launch
			}
			if (response.isSuccessful && response.body() != null) {
				CrashLogHelper.printInfoLog(RestClient.LOG_TAG, "Rebuild Response=${response}")
				storeTokens(response = response)
				val newRequest =
					newCall.request().newBuilder().addHeader("X-Token", config.accessToken!!)
						.build()
				// The same callback is reused, so if the resent call again returns an invalid-auth
				// code, another refresh starts.
				newCall.enqueue(this@RestCallback)
			}else withContext(Dispatchers.Main) { onFailure(call,Throwable(response.message())) }
		}
	}

	private fun storeTokens(response: Response<TokenResponse?>){
		val _response = response.body()!!
		config.setNewAccessToken(_response.getAccessToken())
		config.setNewRefreshToken(_response.getRefreshToken())

	}

	private fun postCallback(response: Response<T>, call: Call<T>) {
		val code = response.code()

		// Only 2xx codes count as success, and the body must then be non-null. Any other code
		// reports the HTTP message as a NetworkError.
		if (code in 200..299) {
			responseListener.onSuccess(response.body()!!, requestCode)
		} else responseListener.onFailure(NetworkError(call, response.message()), requestCode)
	}

	override fun onFailure(call: Call<T>, t: Throwable) {
		responseListener.onFailure(NetworkError(call, t.message), requestCode)
	}

	fun setCancelled(cancelled: Boolean) {
		isCancelled = cancelled
	}

	private fun shouldRefresh(code: Int): Boolean {
		return config.invalidAuthResponseCodes.contains(code)
	}
}
