/*
 * Reports that endpoint attributes were updated, or gives an error message.
 */
package cloud.fenvomex.client.listener

interface UpdateAttributesListener {
    fun onAttributesUpdated()

    fun onError(errorMessage: String?)
}
