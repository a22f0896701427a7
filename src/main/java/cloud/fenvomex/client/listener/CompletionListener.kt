package cloud.fenvomex.client.listener

/**
 * Implementations are called on a background thread when used by FCMUtility and Utils.
 */
interface CompletionListener {

    /**
     * Triggered by Asynchronous task after finish the work.
     *
     * @param result the result if the work succeeded, otherwise null
     */
    fun onCompleted(result: String?)
}
