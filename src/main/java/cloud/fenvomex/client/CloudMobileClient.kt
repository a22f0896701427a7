/*
 * Configures push registration and drives it. The setters persist credentials and Firebase
 * settings through ClientPreference and return the client so calls can chain. initialize then
 * stores the Cognito flag, derives the region from the stored application ARN and starts the
 * Firebase app. createEndpoint runs GenerateEndpointArn and, on success, pushes custom user data
 * before it reports the endpoint ARN. checkTheValidityOfFcmToken compares Firebase's current token
 * with the one saved under Attributes.TOKEN.
 */
package cloud.fenvomex.client

import android.content.Context

import cloud.fenvomex.client.async.GenerateEndpointArn
import cloud.fenvomex.client.config.Attributes
import cloud.fenvomex.client.config.Errors
import cloud.fenvomex.client.config.Keys
import cloud.fenvomex.client.listener.EndpointCreationListener
import cloud.fenvomex.client.listener.UpdateAttributesListener
import cloud.fenvomex.client.prefs.ClientPreference
import cloud.fenvomex.client.utils.AWSUtility
import cloud.fenvomex.client.utils.FCMUtility
import cloud.fenvomex.client.utils.Utils

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import org.json.JSONObject

import java.util.concurrent.Executors

class CloudMobileClient(context: Context, private val isCognitoEnabled: Boolean) {

    private val context: Context = context.applicationContext

    /**
     * Writes one setting synchronously and returns this so the setters chain. A null value removes
     * the entry.
     */
    private fun store(key: Keys, value: String?): CloudMobileClient {
        ClientPreference.getInstance().putString(context, key.key, value)
        return this
    }

    fun setAccessKey(accessKey: String?) = store(Keys.ACCESS_KEY, accessKey)

    fun setSecretKey(secretKey: String?) = store(Keys.SECRET_KEY, secretKey)

    fun setApplicationArn(applicationArn: String?) = store(Keys.APPLICATION_ARN, applicationArn)

    fun setSenderId(senderId: String?) = store(Keys.SENDER_ID, senderId)

    fun setFcmApplicationId(fcmApplicationId: String?) = store(Keys.FCM_APPLICATION_ID, fcmApplicationId)

    fun setFcmProjectId(fcmProjectId: String?) = store(Keys.FCM_PROJECT_ID, fcmProjectId)

    fun setFirebaseAppName(firebaseAppName: String?) = store(Keys.FCM_APP_NAME, firebaseAppName)

    fun setFcmApiKey(fcmApiKey: String?) = store(Keys.FCM_API_KEY, fcmApiKey)

    fun setFcmWebKey(fcmWebKey: String?) = store(Keys.FCM_WEB_KEY, fcmWebKey)

    /**
     * Call this after the setters, because the region is read from the application ARN already
     * stored.
     */
    fun initialize() {
        val preference = ClientPreference.getInstance()
        preference.putBoolean(context, Keys.IS_COGNITO_ENABLED.key, isCognitoEnabled)
        // ARNs are colon-separated, so index 3 holds the region: arn:aws:sns:eu-west-1:... yields
        // eu-west-1. A missing ARN, or one with fewer than four parts, gives null.
        val region = preference.getString(context, Keys.APPLICATION_ARN.key)?.split(":")?.getOrNull(3)
        // A null or empty region falls back to AWSUtility.DEFAULT_REGION, so REGION is always
        // written here.
        preference.putString(context, Keys.REGION.key, if (region.isNullOrEmpty()) AWSUtility.DEFAULT_REGION else region)
        FCMUtility.initializeFirebaseApp(context)
    }

    /**
     * The endpoint ARN reaches the caller only after the custom data update succeeds. A failure in
     * either step goes to listener.onError.
     */
    fun createEndpoint(customUserData: String?, listener: EndpointCreationListener) {
        GenerateEndpointArn(context, object : EndpointCreationListener {
            override fun onEndpointCreated(endpointArn: String) {
                setCustomData(customUserData, object : UpdateAttributesListener {
                    override fun onAttributesUpdated() = listener.onEndpointCreated(endpointArn)

                    override fun onError(errorMessage: String?) = listener.onError(errorMessage)
                })
            }

            override fun onError(errorMessage: String?) = listener.onError(errorMessage)
        }, false).trigger()
    }

    /**
     * Runs on one executor shared by every instance, so updates submitted here run one at a time.
     * Both listener callbacks fire on that worker thread, not the main thread.
     */
    fun setCustomData(customUserData: String?, listener: UpdateAttributesListener) {
        executor.execute {
            val error = try {
                Utils.updateCustomUserDataAttributes(context, customUserData ?: "")
                null
            } catch (e: Exception) {
                // An exception without a message is reported as the NETWORK_ERROR key.
                e.message ?: Errors.NETWORK_ERROR.key
            }
            if (error == null) listener.onAttributesUpdated() else listener.onError(error)
        }
    }

    fun isForceRefreshRequired(): Boolean = Utils.isForceRefreshRequired(context)

    fun checkTheValidityOfFcmToken(listener: JSONObjectRequestListener) {
        FCMUtility.initializeFirebaseApp(context)
        val appName = ClientPreference.getInstance().getString(context, Keys.FCM_APP_NAME.key)
        // Without an executor, the completion callback runs on the main thread. Success needs a
        // successful task whose result equals the saved token, so a missing saved token always
        // goes to onError.
        FirebaseApp.getInstance(appName).get(FirebaseMessaging::class.java).token.addOnCompleteListener { task ->
            val registeredToken = ClientPreference.getInstance().getString(context, Attributes.TOKEN.key)
            if (task.isSuccessful && registeredToken != null && task.result == registeredToken)
                listener.onResponse(JSONObject().put(Attributes.TOKEN.key, registeredToken))
            else
                listener.onError(ANError(task.exception?.message ?: "FCM token is not the registered one"))
        }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
