package com.bridalio.model.reactions

import firebase.mobile.client.model.Snapshot

/**
 * Base reaction model.
 * @param memberID reaction member id
 * @param addedTime reaction added time
 * @param type reaction type
 */
data class ReactionDTO(var memberID: String = "",
                       var addedTime: Long = 0,
                       var type: Long = 0,
                       var userName: String = "") {

    fun initialize(dataMap: Map<String, Any>?) {
        if (dataMap != null) {
            // Each cast throws if its key is missing or holds another type. A null map leaves the
            // defaults, and memberID is never set here.
            addedTime = dataMap["added_time"] as Long
            type = dataMap["type"] as Long
            userName = dataMap["username"] as String
        }
    }

    /**
     * Reactions companion object.
     */
    companion object {

        /**
         * Return a list of reactions from the provided snapshot object.
         * @param snapshot object containing the list of reactions
         * @return list of reactions
         */
        fun getReactionsListFromSnapShot(snapshot: Snapshot?): MutableList<ReactionDTO> {
            val reactionsList = ArrayList<ReactionDTO>()
            if (snapshot?.value != null) {

                snapshot.value.let { reactionsMapValue ->
                    var reactionEntry: Any

                    // The snapshot value must be a HashMap keyed by member id, or this cast
                    // throws.
                    for (reactionsMap in reactionsMapValue as HashMap<String, Any>) {
                        reactionEntry = reactionsMap.value

                        // Only entries whose value is a map are added, so the list can be shorter
                        // than the snapshot.
                        ReactionDTO().also {
                            it.memberID = reactionsMap.key

                            (reactionEntry as? HashMap<String, Any>)?.let { entries ->
                                it.initialize(entries)
                                reactionsList.add(it)
                            }
                        }
                    }
                }
            }

            // Empty when the snapshot or its value is null.
            return reactionsList
        }
    }
}
