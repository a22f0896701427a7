/*
 * Wraps the AWSUtility calls that register and update this device's push endpoint, filling in the
 * endpoint ARN, application ARN, region and subscription ARN from ClientPreference. Public methods
 * read the stored values and delegate to private overloads that make the remote call.
 * createEndpoint chains an FCM token request into endpoint creation and records the outcome in the
 * force-refresh flag. GenerateEndpointArn reads that flag to decide whether to register again.
 */
package cloud.fenvomex.client.utils

import android.content.Context

import cloud.fenvomex.client.config.Attributes
import cloud.fenvomex.client.config.Keys
import cloud.fenvomex.client.listener.CompletionListener
import cloud.fenvomex.client.prefs.ClientPreference

import com.amazonaws.AmazonClientException

import java.io.IOException

/**
 * Performs operations related to Push Notifications
 *
 */
internal object Utils {

    @Throws(AmazonClientException::class, IOException::class)
    private fun updateCustomUserDataAttributes(context: Context, endpointArn: String, customUserData: String): String {

        val userData = HashMap<String, String>()
        userData[Attributes.CUSTOM_USER_DATA.key] = customUserData
        val response = AWSUtility.setEndpointAttributes(context, endpointArn, userData)

        // The local copy is written only after the remote update returns without throwing, so a
        // failed call leaves the stored value as it was.
        ClientPreference.getInstance().putString(context, Attributes.CUSTOM_USER_DATA.key, customUserData)

        return response!!
    }

    @JvmStatic
    @Throws(AmazonClientException::class, IOException::class)
    fun updateCustomUserDataAttributes(context: Context, data: String): String {
        val endpointArn = ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.key)
        return updateCustomUserDataAttributes(context, endpointArn, data)
    }

    @Throws(AmazonClientException::class, IOException::class)
    private fun createEndpoint(context: Context, deviceToken: String, applicationARN: String, region: String): String? {

        val userDataMap = HashMap<String, String>()
        // The ARN returned by createEndpointARNIfNeeded then has its TOKEN attribute set to this
        // token. The string that setEndpointAttributes returns is what callers receive as the
        // endpoint ARN.
        userDataMap[Attributes.TOKEN.key] = deviceToken
        val endpointArn = AWSUtility.createEndpointARNIfNeeded(context, applicationARN, deviceToken, region)
        return AWSUtility.setEndpointAttributes(context, endpointArn, userDataMap)
    }

    /**
     * Creates an EndpointArn after generating a token from FCM server and passes it to [listener]
     *
     * @param context Application Context
     */
    @JvmStatic
    @Throws(AmazonClientException::class, IOException::class)
    fun createEndpoint(context: Context, listener: CompletionListener? = null) {
        // This returns as soon as the token request is queued. The callback below runs on the
        // thread FCMUtility starts, so its network calls stay off the main thread.
        FCMUtility.generateDeviceToken(context, object : CompletionListener {
            @Throws(AmazonClientException::class, IOException::class)
            override fun onCompleted(deviceToken: String?) {
                // No token from FCM: report the failure instead of crashing the worker thread
                if (deviceToken == null) {
                    listener?.onCompleted(null)
                    return
                }
                val applicationArn = ClientPreference.getInstance().getString(context, Keys.APPLICATION_ARN.key)
                val region = ClientPreference.getInstance().getString(context, Keys.REGION.key)

                var endpointArn: String? = null
                // AWS and IO failures are caught here and become a null result, so they never
                // reach the catch blocks in GenerateEndpointArn. Other exception types are not
                // caught here.
                try {
                    endpointArn = createEndpoint(context, deviceToken, applicationArn, region)
                } catch (e: AmazonClientException) {
                    endpointArn = null
                } catch (e: IOException) {
                    endpointArn = null
                }
                // The force-refresh flag is cleared only on success and set on failure, so a failed
                // attempt is retried on the next trigger while online.
                setIsForceRefreshRequiredFlag(context, endpointArn == null)
                listener?.onCompleted(endpointArn)
            }
        })
    }

    @Throws(AmazonClientException::class, IOException::class)
    private fun subscribeToTopic(context: Context, endpointArn: String, topicArn: String, protocol: String): String {
        return AWSUtility.subscribeToTopicIfNeeded(context, endpointArn, topicArn, protocol)
    }


    @JvmStatic
    @Throws(AmazonClientException::class, IOException::class)
    fun subscribeToTopic(context: Context, topicArn: String, protocol: String): String {
        val endpointArn = ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.key)
        return subscribeToTopic(context, endpointArn, topicArn, protocol)
    }

    @JvmStatic
    @Throws(AmazonClientException::class, IOException::class)
    fun unSubscribeFromTopic(context: Context) {
        val subscriptionArn = ClientPreference.getInstance().getString(context, Keys.SUBSCRIPTION_ARN.key)
        // Does nothing when no subscription ARN is stored.
        if (subscriptionArn != null) AWSUtility.unSubscribeFromTopic(context, subscriptionArn)
    }


    @JvmStatic
    fun setIsForceRefreshRequiredFlag(context: Context, state: Boolean) {
        ClientPreference.getInstance().putBoolean(context, Attributes.IS_FORCE_REFRESH_REQUIRED.key, state)
    }

    @JvmStatic
    fun isForceRefreshRequired(context: Context): Boolean {
        // Reads the flag that createEndpoint sets. GenerateEndpointArn treats true as a reason to
        // register again while online.
        return ClientPreference.getInstance().getBoolean(context, Attributes.IS_FORCE_REFRESH_REQUIRED.key)
    }
}
