/*
 * Builds a live-stream announcement line from a host name, stream type and user role, using
 * phrases from a StreamText implementation, and marks whether it should be shown as a toast.
 */
package com.bridalio.utilities

class MultipleStreamTextProvider(
    hostName: String,
    streamType: String,
    role: UserCurrentRole,
    text: StreamText
) {

    enum class UserCurrentRole {
        HOST, CO_HOST, VIEWER
    }

    interface StreamText {
        fun customFirstPredicate(): String
        fun followingFirstPredicate(): String
        fun coHostFirstPredicate(): String
        fun viewerSecondPart(): String
        fun coHostSecondPart(): String
        fun hostSecondPart(): String
    }

    val message: String
    val isToast: Boolean

    /**
     * Any stream type other than "custom" or "following" uses the co-host phrase.
     */
    private val firstPredicate =
        when (streamType) {
            "custom" -> text.customFirstPredicate()
            "following" -> text.followingFirstPredicate()
            else -> text.coHostFirstPredicate()
        }

    private val secondPart =
        when (role) {
            UserCurrentRole.VIEWER -> text.viewerSecondPart()
            UserCurrentRole.CO_HOST -> text.coHostSecondPart()
            else -> text.hostSecondPart()
        }

    /**
     * This block runs after firstPredicate and secondPart are set because Kotlin initializes in
     * declaration order. For example, "Ann" with "custom" and VIEWER joins to "Ann" plus both
     * phrases, separated by single spaces. Only HOST sets isToast.
     */
    init {
        message = "$hostName $firstPredicate $secondPart"
        isToast = role == UserCurrentRole.HOST
    }
}
