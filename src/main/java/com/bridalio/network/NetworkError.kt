/*
 * Pairs a failed Retrofit call with its error message, if any.
 */
package com.bridalio.network

import retrofit2.Call

class NetworkError(val call: Call<*>, val errorMessage: String?)
