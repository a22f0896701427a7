package com.bridalio.model.push

import com.google.gson.annotations.SerializedName

/**
 * Push response holder wrapper for push response data.
 * Constructor sets the provided data.
 * @param success success flag value
 * @param application application name
 * @param message main message
 * @param data extra data message
 */
class PushResponseHolder(success: Boolean, application: String, message: String, data: String) {
    /**
     * SerializedName fixes the JSON key Gson uses, so renaming a property leaves the wire format
     * unchanged.
     */
    @SerializedName("success")
    var success: Boolean = success
        /**
         * Setters are internal, so code outside this module can read these values but not change
         * them.
         */
        internal set

    @SerializedName("application")
    var application: String = application
        internal set

    @SerializedName("message")
    var message: String = message
        internal set

    @SerializedName("data")
    var data: String = data
        internal set
}
