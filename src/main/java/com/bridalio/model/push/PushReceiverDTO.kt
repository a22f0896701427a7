/*
 * Carries a push payload of nine strings between Android components through a Parcel. The Parcel
 * constructor reads the fields back in the same order writeToParcel writes them, so the two must
 * change together. CREATOR is the factory the platform uses to rebuild instances and arrays.
 */
package com.bridalio.model.push

import android.os.Parcel
import android.os.Parcelable

/**
 * Push receiver DTO model
 */
data class PushReceiverDTO(val alert: String,
                       val conferenceId: String,
                       val conferenceAlias: String,
                       val pushType: String,
                       val sound: String,
                       val streamId: String,
                       val memberId: String ,
                       val streamType: String,
                       val memberName: String?): Parcelable {

    /**
     * Creates the receiver from parcel.
     * @param parcel parcelable payload data
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()) {
    }

    /**
     * No field holds a file descriptor, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Write the payload to parcel
     * @param dest temp parcel
     * @param flags extra flags if needed
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcel strings carry no keys, so swapping two write lines silently swaps their values on
        // read.
        dest.writeString(alert)
        dest.writeString(conferenceId)
        dest.writeString(conferenceAlias)
        dest.writeString(pushType)
        dest.writeString(sound)
        dest.writeString(streamId)
        dest.writeString(memberId)
        dest.writeString(streamType)
        // writeString accepts the nullable memberName, which is why only the last constructor read
        // skips the !! check.
        dest.writeString(memberName)
    }

    /**
     * Push receiver companion object
     */
    companion object CREATOR : Parcelable.Creator<PushReceiverDTO> {
        override fun createFromParcel(parcel: Parcel): PushReceiverDTO {
            // The constructor reads nine strings from the parcel's current position.
            return PushReceiverDTO(parcel)
        }

        override fun newArray(size: Int): Array<PushReceiverDTO?> {
            return arrayOfNulls(size)
        }
    }

}
