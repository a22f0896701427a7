/*
 * Error identifiers. Callers pass on each constant's key string.
 */
package cloud.fenvomex.client.config

enum class Errors(val key: String) {
    NETWORK_ERROR("NETWORK_ERROR"),
    Illegal_Argument_ERROR("ILLEGAL_ARGUMENT_ERROR")
}
