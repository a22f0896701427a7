/*
 * Callback that GetCredentialsProvider makes after the credentials provider is created.
 */
package cloud.fenvomex.client.listener

interface CredentialsProviderListener {
    fun onCredentailsProviderCreationSuccessful()
}
