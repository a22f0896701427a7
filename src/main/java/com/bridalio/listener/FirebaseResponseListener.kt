/*
 * Callback reporting a success or failure outcome, each carrying an untyped payload.
 */
package com.bridalio.listener

interface FirebaseResponseListener {

    fun onSuccess(data: Any?)

    fun onFailure(data: Any?)
}
