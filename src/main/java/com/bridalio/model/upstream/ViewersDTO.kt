/*
 * Turns a snapshot whose value maps user IDs to per-user field maps into a list of viewer records.
 * Each key produces one record, which is filled from its inner map by initialize.
 */
package com.bridalio.model.upstream

import firebase.mobile.client.model.Snapshot

class ViewersDTO {

	var userID: String? = null
	var userName: String? = null
		private set
	var viewRecorded: Boolean? = null
		private set
	var viewedLive: Boolean? = null
		private set

	companion object {

		fun getViewersListFromSnapShot(snapshot: Snapshot?): List<ViewersDTO> {
			val dtoList = ArrayList<ViewersDTO>()
			if (snapshot != null && snapshot.getValue() != null) {
				// A null snapshot or a null value gives an empty list. A value that is not a
				// HashMap makes this cast throw.
				val snapshotValue = snapshot.getValue() as HashMap<String, Any>
				val userIDList = snapshotValue.keys
				for (userID in userIDList) {
					val streamFirebaseDTO = ViewersDTO()
					streamFirebaseDTO.userID = userID
					val dataMap = snapshotValue.get(userID) as HashMap<String, Any>
					streamFirebaseDTO.initialize(dataMap)
					dtoList.add(streamFirebaseDTO)
				}
			}
			return dtoList
		}
	}

	fun initialize(dataMap: Map<String, Any>?) {

		if (dataMap != null) {
			// The name is required, so a missing or non-string value makes this cast throw. The
			// two flags stay null when their keys are absent.
			userName = dataMap.get("name") as String
			if (dataMap.containsKey("is_viewed_live"))
				viewedLive = dataMap.get("is_viewed_live") as Boolean
			if (dataMap.containsKey("is_viewed_recorded")){

				viewRecorded = dataMap.get("is_viewed_recorded") as Boolean
			}

		}
	}
}
