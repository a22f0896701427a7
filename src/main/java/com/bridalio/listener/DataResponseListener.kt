/*
 * Callback returning received data or an exception, each tagged with a request code.
 */
package com.bridalio.listener

interface DataResponseListener{

    fun onDataReceived(data: Any?, requestCode : Int)

    fun onError(e: java.lang.Exception, requestCode : Int)
}
