/*
 * Immutable data class that carries only an integer attachment ID.
 */
package com.ixrino.cloudmessage.model

data class AttachmentUploadEvent(val attachmentID: Int)
