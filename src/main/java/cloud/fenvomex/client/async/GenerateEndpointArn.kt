/*
 * Obtains an AWS endpoint ARN for this device and reports it to an optional
 * EndpointCreationListener, either from the stored preference or by registering a fresh FCM token.
 * trigger chooses the path. When a refresh is allowed, it may first wait for a Cognito credentials
 * provider and then runs the task. The background step only starts Utils.createEndpoint, and the
 * result reaches the listener later through a CompletionListener callback.
 */
package cloud.fenvomex.client.async

import android.content.Context
import android.os.AsyncTask

import cloud.fenvomex.client.config.Attributes
import cloud.fenvomex.client.config.Errors
import cloud.fenvomex.client.config.Keys
import cloud.fenvomex.client.listener.CompletionListener
import cloud.fenvomex.client.listener.CredentialsProviderListener
import cloud.fenvomex.client.listener.EndpointCreationListener
import cloud.fenvomex.client.prefs.ClientPreference
import cloud.fenvomex.client.utils.AWSUtility
import com.bridalio.utilities.NetworkUtility
import cloud.fenvomex.client.utils.Utils

import com.amazonaws.AmazonClientException

import java.io.IOException

internal class GenerateEndpointArn(private val context: Context,
                                   private val listener: EndpointCreationListener?,
                                   private val isForced: Boolean) : AsyncTask<Void, Void, Void>(), CredentialsProviderListener {

    /**
     * An AsyncTask can execute only once, so each instance should take the refresh path at most
     * one time. Otherwise the stored ARN is reported, or NETWORK_ERROR if none is stored, with no
     * network call.
     */
    fun trigger() {
        val endpointArn = ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.key)
        if (canRefreshToken()) executeAfterGettingProvider()
        else {
            listener?.let {
                if (null == endpointArn) it.onError(Errors.NETWORK_ERROR.key)
                else it.onEndpointCreated(endpointArn)
            }
        }
    }

    private fun canRefreshToken(): Boolean {
        // True only when online and at least one of these holds: no stored token, isForced, or the
        // stored force-refresh flag. Offline with isForced set still gives false.
        return NetworkUtility.isNetworkAvailable(context) && (null == ClientPreference.getInstance().getString(context, Attributes.TOKEN.key) || isForced || Utils.isForceRefreshRequired(context))
    }

    private fun executeAfterGettingProvider(): Unit {
        val isCognitoEnabled = ClientPreference.getInstance().getBoolean(context, Keys.IS_COGNITO_ENABLED.key)
        // This instance is passed as the callback, so the task starts from
        // onCredentailsProviderCreationSuccessful once the provider exists.
        if (isCognitoEnabled && AWSUtility.getCredentialsProvider() == null) GetCredentialsProvider(context, this).execute()
        else executeAsyncTask()
    }

    override fun onCredentailsProviderCreationSuccessful() {
        executeAsyncTask()
    }

    private fun executeAsyncTask() {
        execute()
    }

    override fun doInBackground(vararg voids: Void): Void? {
        // Utils.createEndpoint returns once the token request is queued, so these catch blocks see
        // only exceptions thrown while starting it. The result arrives on the thread that
        // FCMUtility starts.
        try {
            Utils.createEndpoint(context, object : CompletionListener {
                override fun onCompleted(endpointArn: String?) {
                    if (listener != null) {
                        if (endpointArn != null)
                            listener.onEndpointCreated(endpointArn)
                        else
                            listener.onError(null)
                    }
                }
            })
        } catch (e: AmazonClientException) {
            if (listener != null)
                listener.onError(Errors.NETWORK_ERROR.key)
        } catch (e: IOException) {
            if (listener != null)
                listener.onError(Errors.NETWORK_ERROR.key)
        } catch (e: Exception) {
            if (listener != null)
                listener.onError(Errors.Illegal_Argument_ERROR.key)
        }

        return null

    }


}
