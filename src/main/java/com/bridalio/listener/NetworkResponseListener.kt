/*
 * Callback for network results: an untyped response or a NetworkError, each tagged with its
 * request code.
 */
package com.bridalio.listener

import com.bridalio.network.NetworkError

interface NetworkResponseListener{

    fun onSuccess(response: Any?, requestCode : Int)

    fun onFailure(error: NetworkError, requestCode: Int)
}
