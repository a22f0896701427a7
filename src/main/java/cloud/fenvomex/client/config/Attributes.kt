/*
 * Attribute names. Code uses each constant's key string, not its name.
 */
package cloud.fenvomex.client.config

enum class Attributes(val key: String) {
    TOKEN("Token"),
    CUSTOM_USER_DATA("CustomUserData"),
    IS_FORCE_REFRESH_REQUIRED("IsForceRefreshRequired")
}
