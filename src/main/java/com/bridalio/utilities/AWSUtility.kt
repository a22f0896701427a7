/*
 * Lazily builds one shared S3 client from the access and secret keys in LiveStreamConfigurations,
 * then uses it to sign time-limited GET URLs and to back a cached TransferUtility. Both public
 * methods call initializeAmazonS3Client first, so callers need no setup step. Once built, the
 * client and the transfer utility sit in the object's fields and are reused for the life of the
 * process.
 */
package com.bridalio.utilities

import android.content.Context
import com.amazonaws.HttpMethod
import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.S3ClientOptions
import com.instacart.library.truetime.TrueTime
import com.bridalio.misc.LiveStreamConfigurations
import com.ixrino.cloudmessage.utils.BuildConfigurations
import java.net.URL
import java.util.Date

object AWSUtility {

    const val S3_URL_EXPIRY_TIME = 7200000 //2 hours in milliseconds, i.e. 1000*60*60*2

    private var s3Client: AmazonS3Client? = null
    private var s3TransferUtility: TransferUtility? = null

    /**
     * Does nothing once a client exists, and also when either key is null; in that case the client
     * stays null and the next call tries again.
     */
    private fun initializeAmazonS3Client(context: Context) {
        if (s3Client == null && LiveStreamConfigurations.getInstance(context)
                .awsAccessKey != null && LiveStreamConfigurations.getInstance(context).awsSecretKey != null) {
            val awsCredentials =
                    BasicAWSCredentials(LiveStreamConfigurations.getInstance(context).awsAccessKey, LiveStreamConfigurations.getInstance(context).awsSecretKey)
            s3Client = AmazonS3Client(awsCredentials)
            s3Client!!.setRegion(Region.getRegion(Regions.US_EAST_1))
            // When the market supplies a non-empty "s3Endpoint", requests go to that host with
            // path-style access, which puts the bucket in the URL path instead of the host name.
            BuildConfigurations.instance.getMarketSpecificValue("s3Endpoint", null)?.takeIf { it.isNotEmpty() }?.let {
                s3Client!!.setEndpoint(it)
                s3Client!!.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
            }
        }
    }

    fun generatePreSignedUrl(context: Context, bucketName: String, objectKey: String): URL {
        initializeAmazonS3Client(context)
        // TrueTime.now() throws IllegalStateException until TrueTime is initialized, so the device
        // clock is used instead.
        val expiration: Date = try {
            TrueTime.now()
        } catch (e: IllegalStateException) {
            Date()
        }
        // The expiry is the current time plus 7,200,000 ms; for example, a now of 1,000,000 ms
        // gives 8,200,000 ms.
        var msec = expiration.time
        msec += S3_URL_EXPIRY_TIME // 2 Hrs
        //milliseconds, i.e. 1000*60*60*2
        expiration.time = msec
        return s3Client?.generatePresignedUrl(bucketName, objectKey, expiration, HttpMethod.GET) as URL
    }

    fun getTransferUtility(context: Context): TransferUtility? {
        initializeAmazonS3Client(context)
        // Built only on the first call and reused afterwards, so it keeps whichever client existed
        // at that moment.
        if (s3TransferUtility == null) s3TransferUtility = TransferUtility.builder().context(context)
                .s3Client(s3Client).build()
        return s3TransferUtility
    }
}
