/*
 * Builds a Retrofit LSNetworkService whose OkHttp client uses this object as its interceptor. The
 * signature is read once from its provider when the client is built. The access-token provider is
 * invoked on every request, so new tokens take effect without rebuilding the client. Instances are
 * created only through Builder.
 */
package com.bridalio.network

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 *
 * Retrofit client for [LSNetworkService] that adds the signature and access token headers to each request
 *
 * @see LSNetworkService
 *
 */
class RestClient private constructor(
	baseUrl: String,
	val signature: String?,
	private val accessTokenProvider: (() -> String?)? = null
) : Interceptor {

	val apiService: LSNetworkService

	val accessToken: String?
		get() = accessTokenProvider?.invoke()

	init {
		// As an application interceptor, this adds headers once per call, before OkHttp's own
		// redirects and retries.
		val okHttpClient = getClientBuilder().addInterceptor(this).build()
		val retrofit = retrofit(baseUrl, okHttpClient)
		apiService = retrofit.create(LSNetworkService::class.java)
	}

	private fun getClientBuilder(): OkHttpClient.Builder {
		val builder = OkHttpClient.Builder()
		// Connect, read and write timeouts are each three minutes, so a stalled call can wait that
		// long before failing with an IOException.
		builder.connectTimeout(3, TimeUnit.MINUTES)
		builder.readTimeout(3, TimeUnit.MINUTES)
		builder.writeTimeout(3, TimeUnit.MINUTES)
		return builder
	}

	private fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit {
		// Retrofit tries converters in the order they are added, and Gson claims any type, so Gson
		// handles bodies ahead of the scalars converter.
		return Retrofit.Builder()
			.baseUrl(baseUrl)
			.addConverterFactory(GsonConverterFactory.create())
			.addConverterFactory(ScalarsConverterFactory.create())
			.client(client)
			.build()
	}

	/**
	 *
	 * set custom header
	 *
	 */
	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val request = chain.request()
		val interceptedRequest = newRequestWithHeaders(request)
		return chain.proceed(interceptedRequest)
	}

	private fun newRequestWithHeaders(request: Request): Request {
		return request.newRequestWithHeaderParam("signature", signature)
			.newRequestWithHeaderParam("X-Token", accessToken)
	}

	private fun Request.newRequestWithHeaderParam(key: String, param: String?): Request {
		var request = this
		// A null value leaves the request unchanged, so no empty header is sent. addHeader appends
		// the value and keeps any existing header with the same name.
		if (param != null) {
			request = newBuilder()
				.addHeader(key, param)
				.method(method(), body())
				.build()
		}
		return request
	}

	class Builder(private val baseUrl: String) {

		private var accessTokenProvider: (() -> String?)? = null
		private var refreshTokenProvider: (() -> String?)? = null
		private var signatureProvider: (() -> String?)? = null

		fun setAccessTokenProvider(provider: () -> String?): Builder {
			this.accessTokenProvider = provider
			return this
		}

		fun setRefreshTokenProvider(provider: () -> String?): Builder {
			this.refreshTokenProvider = provider
			return this
		}

		fun setSignatureProvider(provider: () -> String?): Builder {
			this.signatureProvider = provider
			return this
		}

		fun build(): RestClient {
			// The signature provider is invoked here, once, while the access-token provider is
			// passed on and called for each request.
			return RestClient(
				baseUrl = baseUrl, signature = signatureProvider?.invoke(),
				accessTokenProvider = accessTokenProvider
			)
		}
	}

	companion object {
		/**
		 * Tag for network log lines, shared with RestCallback.
		 */
		const val LOG_TAG = "LSNetwork"
	}
}
