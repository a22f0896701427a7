/*
 * Loads profile images into ImageViews with Picasso. The signed-URL path picks a bucket and folder
 * from LiveStreamConfigurations, builds the object key from the id and asks AWSUtility for a
 * pre-signed URL. It then hands that URL to the plain URL loader, which skips Picasso's cache for
 * both reading and writing.
 */
package com.bridalio.utilities

import android.content.Context
import android.widget.ImageView
import com.bridalio.misc.LiveStreamConfigurations
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

internal object LSImageUtility {

    /**
     * Load image from S3 Bucket using signed URL.
     *
     */
    fun loadSignedUrlProfileImageFromS3(context: Context, destinationImageView: ImageView, placeholderImage:Int, iboID: String) {
        // When source and destination buckets are enabled, the destination bucket and the prefixed
        // folder are used. If the bucket or folder is null, nothing is loaded and the view keeps
        // its current image.
        val bucketName = if (LiveStreamConfigurations.getInstance().isSourceDestinationBucketsEnabled) {
            LiveStreamConfigurations.getInstance(context)?.destinationS3Bucket
        } else {
            LiveStreamConfigurations.getInstance(context)?.s3BucketName
        }
        val imageFolderName: String? = if (LiveStreamConfigurations.getInstance().isSourceDestinationBucketsEnabled) {
            LiveStreamConfigurations.getInstance().destinationBucketPrefix + LiveStreamConfigurations.getInstance(context)?.profileImageFolderName
        } else {
            LiveStreamConfigurations.getInstance(context)?.profileImageFolderName
        }

        if (bucketName != null && imageFolderName != null) {
            val bucketKey = getBucketKey(imageFolderName, iboID)
            val imageUrl = AWSUtility.generatePreSignedUrl(context, bucketName, bucketKey).toString()
            loadImageFromUrl(context, destinationImageView,placeholderImage, imageUrl)
        }
    }

    fun loadImageFromUrl(context: Context, destinationImageView: ImageView, placeholderImage : Int, imageUrl: String){
        Picasso.get().load(imageUrl).placeholder(placeholderImage)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .into(destinationImageView)
    }

    /**
     * Get bucket key to fetch profile image.
     */
    private fun getBucketKey(imageFolderName: String, iboID: String): String {
        // Example: folder "profile" and id "42" give "profile/42_m.jpg".
        return "$imageFolderName/${iboID}_m.jpg"
    }
}
