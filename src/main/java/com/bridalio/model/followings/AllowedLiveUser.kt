/*
 * Serializable pair of an access status string and a live user, either of which may be null.
 */
package com.bridalio.model.followings

import com.bridalio.model.upstream.LiveUserDTO
import java.io.Serializable

data class AllowedLiveUser(val accessStatus: String?, val liveUserDTO: LiveUserDTO?): Serializable
