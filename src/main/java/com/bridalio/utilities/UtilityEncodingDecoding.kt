/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.bridalio.utilities

import java.security.MessageDigest

object UtilityEncodingDecoding {

    fun convertStringToMd5HashString(normalString: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digestBytes = md.digest(normalString.toByteArray())

        return digestBytes.joinToString("") {
            String.format("%02x", it)
        }
    }
}
