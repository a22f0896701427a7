/*
 * Holds one live stream's record, filled from a key/value map read out of a snapshot. The
 * companion factories build instances from snapshots: the list factory walks child entries keyed
 * by stream ID, initializes each one and keeps only those that pass isValid, while the single
 * factory returns whatever it parsed. initialize applies conference fields and then stream fields,
 * and each step overwrites a property only when its key is present, so absent keys keep the
 * constructor defaults. userAccessStatus turns a callback-based read into a suspend call that
 * returns the "type" string or null.
 */
package com.bridalio.model.mystrean

import com.bridalio.utilities.LSDateUtility
import com.bridalio.utilities.LSFirebaseUtility
import com.bridalio.utilities.toBoolean
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot
import java.io.Serializable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

data class LiveStreamDTO(
    var streamID: String = "",
    var streamTitle: String? = "",
    var conferenceID: String = "",
    var createdAt: Long = 0L,
    var streamStatus: Long = 0L,
    var thumbnailBucket: String = "",
    var thumbnailKey: String = "",
    var totalDuration: Long = 0L,
    var viewersCount: Long = 0L,
    var reactionsCount: Long = 0L,
    var commentsCount: Long = 0L,
    var recordingID: String = "",
    var recordedStreamUrl: String = "",
    var conferenceKey: String="",
    var conferenceHlsUrl: String = "",
    var ivsConferenceHlsUrl: String = "",
    var updatedAt: Long = 0L,
    var groupId: Long = 0L,
    var groupName: String = "",
    var recentStreamID: String = "",
    var streamType: String = ""

):Serializable {

    fun isFollowing(): Boolean {
        // An empty streamType also counts as following, so a stream whose map had no stream_type
        // key (default "") is treated as a following stream.
        return streamType == "following" || streamType.isEmpty()
    }

    fun isCustomGroupStream(): Boolean {
        return streamType == "custom"
    }


    var isMulti: Boolean = false

    var commentsEnabled: Boolean = true

    /**
     * A null map leaves every field at its default. The casts below are unchecked, so a key that
     * is present with a value of a different type throws ClassCastException.
     */
    fun initialize(dataMap: Map<String, Any?>?) {
        dataMap?.let {
            initConferenceData(it)
            initStreamData(it)
        }
    }

    private fun initConferenceData(dataMap: Map<String, Any?>) {
           if (dataMap.containsKey("thumbnail_bucket")) {
                thumbnailBucket = dataMap.getValue("thumbnail_bucket") as String
            }
            if (dataMap.containsKey("thumbnail_key")) {
                thumbnailKey = dataMap.getValue("thumbnail_key") as String
            }
            if (dataMap.containsKey("recording_id")) {
                recordingID = dataMap.getValue("recording_id") as String
            }
        // This check tests for a non-null value, not just the key, so a key mapped to null is
        // skipped instead of cast.
        if (dataMap["ivs_conference_hls_url"]!=null) {
                ivsConferenceHlsUrl = dataMap.getValue("ivs_conference_hls_url") as String
            }
            if (dataMap.containsKey("conference_key")) {
                conferenceKey = dataMap.getValue("conference_key") as String
            }
    }

    private fun initStreamData(dataMap: Map<String, Any?>) {

        if (dataMap.containsKey("stream_status")) {
            streamStatus = dataMap.getValue("stream_status") as Long
        }
        if (dataMap.containsKey("total_duration")) {
            totalDuration = dataMap.getValue("total_duration") as Long
        }
        if (dataMap.containsKey("created_at")) {
            createdAt = dataMap.getValue("created_at") as Long
        }
        if (dataMap.containsKey("viewers_count")) {
            viewersCount = dataMap.getValue("viewers_count") as Long
        }
        if (dataMap.containsKey("reactions_count")) {
            reactionsCount = dataMap.getValue("reactions_count") as Long
        }
        if (dataMap.containsKey("comments_count")) {
            commentsCount = dataMap.getValue("comments_count") as Long
        }
        if (dataMap.containsKey("stream_title")) {
            streamTitle = dataMap.getValue("stream_title") as String
        }
        if (dataMap.containsKey("updated_at")) {
            updatedAt = dataMap.getValue("updated_at") as Long
        }
        if (dataMap.containsKey("group_id")) {
            // The value goes through toString and then toLong, so a number or a numeric string
            // both work, e.g. "42" gives 42L; non-numeric text throws NumberFormatException.
            groupId = dataMap.getValue("group_id").toString().toLong()
        }
        if (dataMap.containsKey("group_name")) {
            groupName = dataMap.getValue("group_name") as String
        }
        if (dataMap.containsKey("stream_type")) {
            streamType = dataMap.getValue("stream_type") as String
        }
        if (dataMap.containsKey("recent_stream_node_id")) {
            recentStreamID = dataMap.getValue("recent_stream_node_id") as String
        }
            if (dataMap.containsKey("recorded_stream_url")) {
                recordedStreamUrl = dataMap.getValue("recorded_stream_url") as String
            }

        // Flags are stored as numbers; values of any other type fall back to the defaults
        isMulti=(dataMap["is_multi"] as? Long)?.let { it.toBoolean() } ?: false

        // A missing or non-Long comments_enabled value leaves comments on, whereas isMulti falls
        // back to off.
        commentsEnabled=(dataMap["comments_enabled"] as? Long)?.let { it.toBoolean() } ?: true

    }

    /**
     * A stream is valid when its status is 1, it was created no more than one day before server
     * time, and it has either a recording URL or a conference key. For example, createdAt 1,000
     * with server time 86,401,000 gives a difference of exactly 86,400,000, which is still valid;
     * one millisecond later it is not.
     */
    fun isValid(): Boolean {
        val currTime = LSDateUtility.getServerTime()
        return streamStatus == 1L && currTime - createdAt <= streamExpiryInterval && (recordedStreamUrl != "" || conferenceKey != "")
    }

    companion object {
        /**
         * 60*60*24*1000 = 86,400,000 ms, one day; this fits in an Int and is widened to Long in
         * the comparison.
         */
        private const val streamExpiryInterval = 60 * 60 * 24 * 1000
        /**
         * Returns an empty list when the snapshot or its value is null. Each child value is
         * expected to be a field map, and the result follows the map's iteration order, not
         * creation time.
         */
        fun getLiveStreamsListFromSnapShot(snapshot: Snapshot?): ArrayList<LiveStreamDTO> {
            val streams: ArrayList<LiveStreamDTO> = ArrayList()
            snapshot?.value?.let { snap ->
                snap as HashMap<String, Any?>
                snap.forEach { entry ->
                    val streamID = entry.key
                    val streamData = entry.value as HashMap<String, Any?>
                    val dto = LiveStreamDTO()
                    dto.streamID = streamID
                    dto.initialize(streamData)
                    if (dto.isValid()) {
                        streams.add(dto)
                    }
                }
            }
            return streams
        }

        /**
         * Unlike the list factory, this applies no isValid filter; a null snapshot yields a
         * default instance with an empty streamID.
         */
        fun getLiveStreamsDataFromSnapShot(snapshot: Snapshot?): LiveStreamDTO {
            val dto = LiveStreamDTO()
            snapshot?.value?.let { snap ->
                snap as HashMap<String, Any?>?
                val streamID = snapshot.key
                dto.streamID = streamID
                dto.initialize(snap)
            }
            return dto
        }

        /**
         * Suspends until the listener fires, and each callback resumes the continuation. A read
         * error resolves to null instead of throwing.
         */
        suspend fun userAccessStatus(streamID: String, memberID: String): String? {
            return suspendCoroutine { continuation ->
                LSFirebaseUtility.readDataFromAllowedStreams(
                    streamID,
                    memberID,
                    object : DataListener {
                        override fun onDataRetrieved(snap: Snapshot?) {
                            continuation.resume(processSnap(snap))
                        }

                        override fun onError(error: String?) {
                            continuation.resume(null)
                        }

                        private fun processSnap(snap: Snapshot?): String? {
                            // A missing snapshot or value returns null before the "type" entry is
                            // read as a String.
                            val map = snap?.value as HashMap<String, Any?>? ?: return null
                            return map["type"] as String
                        }
                    })
            }
        }
    }

}
