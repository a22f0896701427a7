/*
 * Base class for Firebase messaging. Each incoming message's data map is copied into a Bundle and
 * passed, with the sender, to the subclass's onMessageReceived. A new token sets the force-refresh
 * flag. Only when an endpoint ARN is already stored does it also regenerate the endpoint, with no
 * listener.
 */
package cloud.fenvomex.client.service

import android.os.Bundle

import cloud.fenvomex.client.async.GenerateEndpointArn
import cloud.fenvomex.client.config.Keys
import cloud.fenvomex.client.prefs.ClientPreference
import cloud.fenvomex.client.utils.Utils

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

abstract class CPSGcmListenerService : FirebaseMessagingService() {

    abstract fun onMessageReceived(from: String?, data: Bundle)

    override fun onMessageReceived(message: RemoteMessage) {
        val data = Bundle()
        for ((key, value) in message.data) data.putString(key, value)
        onMessageReceived(message.from, data)
    }

    override fun onNewToken(token: String) {
        Utils.setIsForceRefreshRequiredFlag(this, true)
        if (ClientPreference.getInstance().getString(this, Keys.ENDPOINT_ARN.key) != null)
            GenerateEndpointArn(applicationContext, null, false).trigger()
    }
}
