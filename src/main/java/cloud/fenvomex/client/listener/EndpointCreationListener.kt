/*
 * Reports a created endpoint ARN, or an error message that may be null.
 */
package cloud.fenvomex.client.listener

interface EndpointCreationListener {
    fun onEndpointCreated(endpointArn: String)

    fun onError(errorMessage: String?)
}
