/*
 * Mutable pair of an integer server ID and a string local draft ID.
 */
package com.ixrino.cloudmessage.model

data class DraftServerResponse(
    var serverMID : Int,
    var localDraftID : String
)
