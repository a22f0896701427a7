/*
 * Realm-stored record keyed by streamID that ties a stream to a member, its title and a file's
 * name and local path.
 */
package com.bridalio.model.database

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class LiveStreamStatus(@PrimaryKey var streamID:String = "",
                            var memberID:String = "",
                            var streamTitle:String = "",
                            var fileName:String = "",
                            var localFilePath:String = "") : RealmObject() {
}
