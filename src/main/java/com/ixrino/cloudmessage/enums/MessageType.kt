/*
 * Two constants, FIRST and MORE, with no fields or behavior attached.
 */
package com.ixrino.cloudmessage.enums

enum class MessageType {
    FIRST,
    MORE
}
