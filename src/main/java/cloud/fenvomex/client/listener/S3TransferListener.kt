/*
 * Upload callbacks. Progress gives the bytes sent so far against the file length.
 */
package cloud.fenvomex.client.listener

interface S3TransferListener {
    fun onComplete()

    fun onProgressChanged(bytesCurrent: Long, bytesTotal: Long)

    fun onError(e: Exception)
}
