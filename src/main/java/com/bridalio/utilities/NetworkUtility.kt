/*
 * Wraps connectivity checks. One method subscribes a listener to ReactiveNetwork connectivity
 * changes, one disposes that subscription, and one runs a one-off check through
 * ConnectivityManager. The subscribe and dispose methods share a single held Disposable, so
 * dispose is meant to follow create.
 */
package com.bridalio.utilities

import android.content.Context
import android.net.ConnectivityManager

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.bridalio.listener.LSNetworkStateListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object NetworkUtility {

    private var networkDisposable: Disposable? = null

    /**
     * Connectivity is probed on the io scheduler and results are delivered on the main thread.
     * With a null listener the subscription still runs but reports nothing.
     */
    fun createAndSubscribeToNetworkObserver(networkStateListener: LSNetworkStateListener?) {
        networkDisposable = ReactiveNetwork.observeInternetConnectivity()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (networkStateListener != null) {
                    if (it) {
                        networkStateListener.onNetworkConnected()
                    } else {
                        networkStateListener.onNetworkDisconnected()
                    }
                }
            }
    }

    fun safelyDisposeNetworkObserver() {
        if (networkDisposable != null && networkDisposable?.isDisposed == false) {
            networkDisposable?.dispose()
        }
    }

    fun isNetworkAvailable(appContext : Context): Boolean {
        val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // If there is no active network, the result is false.
        return networkInfo?.isConnected ?: false
    }

}
