/*
 * Builds the Cognito credentials provider off the main thread with AsyncTask. A failure is logged
 * and yields false. onPostExecute then calls the listener on the main thread only when creation
 * succeeded.
 */
package cloud.fenvomex.client.async

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import cloud.fenvomex.client.listener.CredentialsProviderListener
import cloud.fenvomex.client.utils.AWSUtility

internal class GetCredentialsProvider(private val context: Context,
                                      private val listener: CredentialsProviderListener) : AsyncTask<Void, Void, Boolean>() {

    override fun doInBackground(vararg voids: Void): Boolean {
        return try {
            AWSUtility.createCognitoCredentialsProvider(context)
            true
        } catch (e: Exception) {
            Log.e(GetCredentialsProvider::class.java.simpleName, "Cognito credentials unavailable", e)
            false
        }
    }

    override fun onPostExecute(created: Boolean) {
        if (created) listener.onCredentailsProviderCreationSuccessful()
    }
}
