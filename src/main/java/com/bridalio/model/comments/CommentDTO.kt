/*
 * Converts a snapshot's value, read as a map from comment ID to a field map, into CommentDTO
 * objects, each getting its ID from the key and its other fields from initialize.
 */
package com.bridalio.model.comments

import firebase.mobile.client.model.Snapshot

data class CommentDTO(var commentID: String = "",
                      var addedTime: Long = 0L,
                      var text: String = "",
                      var userID: String = "",
                      var userName: String = "") {

    companion object {
        /**
         * Returns an empty list when the snapshot or its value is null; otherwise one comment per
         * entry, in the map's iteration order.
         */
        fun getCommentsListFromSnapShot(dataSnapshot: Snapshot?): List<CommentDTO> {
            val dtoList = arrayListOf<CommentDTO>()
            dataSnapshot?.let {
                it.value?.let {
                    val data:HashMap<String,Any> = it as HashMap<String,Any>
                    for ((commentID:String,value:Any) in data){
                        val comment = CommentDTO()
                        comment.commentID = commentID
                        comment.initialize(value as HashMap<String, Any>)
                        dtoList.add(comment)
                    }
                }
            }
            return dtoList
        }
    }

    fun initialize(dataMap: Map<String, Any>?) {
        dataMap?.let {
            // Each key must be present with exactly this type, or the cast throws instead of
            // keeping the default.
            this.addedTime = it["added_time"] as Long
            this.text = it["text"] as String
            this.userID = it["user_id"] as String
            this.userName = it["username"] as String

        }
    }

}
