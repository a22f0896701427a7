/*
 * Builds S3 and SNS clients from stored settings and manages the SNS platform endpoint and topic
 * subscription, caching their ARNs in ClientPreference. Credentials come from a Cognito provider
 * once one exists, and otherwise from the stored access and secret keys. The region is the stored
 * one or DEFAULT_REGION, and a market-specific setting can override each service endpoint. Every
 * SNS call builds a fresh client, and failures reach the caller as exceptions.
 */
package cloud.fenvomex.client.utils

import android.content.Context

import cloud.fenvomex.client.config.Keys
import cloud.fenvomex.client.prefs.ClientPreference

import com.amazonaws.AmazonClientException
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.internal.StaticCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.sns.AmazonSNSClient
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest
import com.amazonaws.services.sns.model.NotFoundException
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest
import com.ixrino.cloudmessage.utils.BuildConfigurations

internal object AWSUtility {

    const val DEFAULT_REGION = "us-east-1"
    private const val SNS_ENDPOINT = "snsEndpoint"
    private const val S3_ENDPOINT = "s3Endpoint"

    /**
     * Set only by a successful createCognitoCredentialsProvider. While it is null, credentials
     * fall back to the stored keys.
     */
    private var provider: AWSCredentialsProvider? = null

    @JvmStatic
    fun getCredentialsProvider(): AWSCredentialsProvider? = provider

    @Throws(AmazonClientException::class)
    fun createCognitoCredentialsProvider(context: Context) {
        // Uses the stored identity pool id and the stored region. Regions.fromName throws for a
        // name it does not recognize.
        val cognito = CognitoCachingCredentialsProvider(context,
                ClientPreference.getInstance().getString(context, Keys.IDENTITY_POOL_ID.key), Regions.fromName(region(context)))
        // Fetching credentials before assigning makes a failed fetch throw and leave the previous
        // provider in place.
        cognito.credentials
        provider = cognito
    }

    /**
     * A new static provider is built on every call, so changed keys apply to clients created
     * afterwards.
     */
    private fun credentials(context: Context): AWSCredentialsProvider = provider ?: StaticCredentialsProvider(BasicAWSCredentials(
            ClientPreference.getInstance().getString(context, Keys.ACCESS_KEY.key) ?: "",
            ClientPreference.getInstance().getString(context, Keys.SECRET_KEY.key) ?: ""))

    private fun region(context: Context): String = ClientPreference.getInstance().getString(context, Keys.REGION.key) ?: DEFAULT_REGION

    /**
     * A null or empty override yields null, which leaves the client on its regional default
     * endpoint.
     */
    private fun endpoint(setting: String): String? =
            BuildConfigurations.instance.getMarketSpecificValue(setting, null)?.takeIf { it.isNotEmpty() }

    private fun sns(context: Context, region: String = region(context)): AmazonSNSClient {
        val client = AmazonSNSClient(credentials(context))
        client.setRegion(Region.getRegion(region))
        endpoint(SNS_ENDPOINT)?.let { client.setEndpoint(it) }
        return client
    }

    @JvmStatic
    fun getS3Client(context: Context): AmazonS3Client {
        val client = AmazonS3Client(credentials(context), Region.getRegion(region(context)))
        endpoint(S3_ENDPOINT)?.let { client.setEndpoint(it) }
        // Path-style access puts the bucket name in the URL path instead of the host name.
        client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        return client
    }

    @JvmStatic
    @Throws(AmazonClientException::class)
    fun createEndpointARNIfNeeded(context: Context, applicationArn: String, token: String, region: String): String {
        val client = sns(context, region)
        // A stored ARN is reused only if SNS still has it. NotFoundException clears it and falls
        // through to creation, while any other exception propagates and keeps it.
        ClientPreference.getInstance().getString(context, Keys.ENDPOINT_ARN.key)?.let {
            try {
                client.getEndpointAttributes(GetEndpointAttributesRequest().withEndpointArn(it))
                return it
            } catch (e: NotFoundException) {
                ClientPreference.getInstance().putString(context, Keys.ENDPOINT_ARN.key, null)
            }
        }
        val endpointArn = client.createPlatformEndpoint(CreatePlatformEndpointRequest()
                .withPlatformApplicationArn(applicationArn).withToken(token)).endpointArn
        ClientPreference.getInstance().putString(context, Keys.ENDPOINT_ARN.key, endpointArn)
        return endpointArn
    }

    @JvmStatic
    @Throws(AmazonClientException::class)
    fun setEndpointAttributes(context: Context, endpointArn: String, attributes: Map<String, String>): String? {
        sns(context).setEndpointAttributes(SetEndpointAttributesRequest().withEndpointArn(endpointArn).withAttributes(attributes))
        // Returns the given ARN unchanged once the call succeeds.
        return endpointArn
    }

    @JvmStatic
    @Throws(AmazonClientException::class)
    fun subscribeToTopicIfNeeded(context: Context, endpointArn: String, topicArn: String, protocol: String): String {
        // Any stored subscription ARN is returned as is, whatever topic or protocol is passed.
        // Only a missing one leads to subscribe.
        ClientPreference.getInstance().getString(context, Keys.SUBSCRIPTION_ARN.key)?.let { return it }
        val subscriptionArn = sns(context).subscribe(topicArn, protocol, endpointArn).subscriptionArn
        ClientPreference.getInstance().putString(context, Keys.SUBSCRIPTION_ARN.key, subscriptionArn)
        return subscriptionArn
    }

    @JvmStatic
    @Throws(AmazonClientException::class)
    fun unSubscribeFromTopic(context: Context, subscriptionArn: String) {
        sns(context).unsubscribe(subscriptionArn)
        // Cleared only after unsubscribe returns. If that call throws, the stored ARN stays.
        ClientPreference.getInstance().putString(context, Keys.SUBSCRIPTION_ARN.key, null)
    }
}
