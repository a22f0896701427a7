/*
 * Wraps one SharedPreferences file named after the app package plus a "_LiveStream" suffix. The
 * file is opened on the first call to any method that takes a Context, then cached for the
 * process. Writers remove the key, put the new value and commit synchronously. Readers return the
 * caller's default when the key is absent. Two helpers store and test an expiry timestamp, so
 * cached lists can be refreshed after a given interval.
 */
package com.bridalio.misc

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

object LSAppPreference {

    private var sharedPreferences: SharedPreferences? = null

    private fun initPreference(mContext: Context) {
        sharedPreferences = mContext.getSharedPreferences(mContext.packageName + "_LiveStream", Context.MODE_PRIVATE)
    }

    fun putInt(context: Context, key: String, value: Int) {
        if (sharedPreferences == null) initPreference(context)
        val editor = sharedPreferences?.edit()
        editor?.remove(key)
        editor?.putInt(key, value)
        editor?.commit()
    }

    @SuppressLint("ApplySharedPref")
    fun putBoolean(context: Context, key: String, value: Boolean) {
        if (sharedPreferences == null) initPreference(context)
        val editor = sharedPreferences?.edit()
        editor?.remove(key)
        editor?.putBoolean(key, value)
        editor?.commit()
    }

    @JvmOverloads
    fun getBoolean(context: Context, key: String, defult: Boolean = false): Boolean {
        if (sharedPreferences == null) initPreference(context)
        return sharedPreferences!!.getBoolean(key, defult)
    }

    @JvmOverloads
    fun getInt(context: Context, key: String, defult: Int = 0): Int {
        if (sharedPreferences == null) initPreference(context)
        return sharedPreferences!!.getInt(key, defult)
    }

    fun putString(context: Context, key: String, value: String?) {
        if (sharedPreferences == null) initPreference(context)
        val editor = sharedPreferences?.edit()
        editor?.remove(key)
        editor?.putString(key, value)
        editor?.commit()
    }

    fun getString(context: Context, key: String): String? {
        if (sharedPreferences == null) initPreference(context)
        return sharedPreferences!!.getString(key, null)
    }

    fun remove(context: Context, key: String) {
        if (sharedPreferences == null) initPreference(context)
        val editor = sharedPreferences?.edit()
        editor?.remove(key)
        editor?.commit()
    }

    /**
     * Does nothing if no other method has yet opened the file, because it has no Context to open
     * it with.
     */
    fun clear() {
        val editor = sharedPreferences?.edit()
        editor?.clear()
        editor?.commit()
    }

    fun putLong(context: Context, key: String, value: Long) {
        if (sharedPreferences == null) initPreference(context)
        val editor = sharedPreferences?.edit()
        editor?.remove(key)
        editor?.putLong(key, value)
        editor?.commit()
    }

    @JvmOverloads
    fun getLong(context: Context, key: String, defult: Long = 0): Long {
        if (sharedPreferences == null) initPreference(context)
        return sharedPreferences!!.getLong(key, defult)
    }

    /**
     * A missing entry reads as -1 and counts as expired. Otherwise the list expires once the
     * current time passes the stored deadline: a stored 1000 is expired at time 1001 but not at
     * 1000.
     */
    fun listTimeExpired(context: Context, listTimePrefName: String): Boolean {
        val savedTime = getLong(context, listTimePrefName, -1)
        return if (savedTime == -1L) true else (System.currentTimeMillis() > savedTime)
    }

    /**
     * Stores now plus interval as the deadline: now 5000 with an interval of 60000 gives 65000.
     */
    fun updateListExpiryTime(context: Context, listTimePrefName: String, interval: Long) {
        putLong(context, listTimePrefName, (System.currentTimeMillis() + interval))
    }

}
