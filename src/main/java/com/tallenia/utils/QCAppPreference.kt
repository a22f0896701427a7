/*
 * Stores app settings in one private SharedPreferences file, named from the package name plus
 * "_QuickChat", through typed put and get helpers and a lazily created shared instance. Every
 * method except clear opens the file on first use from the Context it is given, so the first call
 * binds the store and later Contexts are ignored. Writes remove the key, put the new value and
 * commit on the calling thread.
 */
package com.tallenia.utils

import android.content.Context
import android.content.SharedPreferences
import com.tallenia.enums.Sound

open class QCAppPreference {
    /**
     * Null until a method that takes a Context opens the store; Java subclasses see it as a plain
     * field.
     */
    @JvmField
    protected var sharedPreferences: SharedPreferences? = null

    private fun initPreference(context: Context) {
        sharedPreferences = context.getSharedPreferences(context.packageName + "_QuickChat", Context.MODE_PRIVATE)
    }

    fun putInt(context: Context, key: String?, value: Int) {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        sharedPreferences?.apply {
            val editor = edit()
            editor.remove(key)
            editor.putInt(key, value)
            // commit writes to disk before returning, so a read straight after sees the new value.
            editor.commit()
        }
    }

    /**
     * A missing key reads as 0, so an unset key and a stored 0 look the same here.
     */
    fun getInt(context: Context, key: String?): Int {
        return getInt(context, key, 0)
    }

    fun putBoolean(context: Context, key: String?, value: Boolean) {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        sharedPreferences?.apply {
            val editor = edit()
            editor.remove(key)
            editor.putBoolean(key, value)
            editor.commit()
        }
    }

    fun getBoolean(context: Context, key: String?): Boolean {
        return getBoolean(context, key, false)
    }

    fun getBoolean(context: Context, key: String?, defaultValue: Boolean): Boolean {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        // The !! relies on initPreference having just assigned the field when it was null.
        return sharedPreferences!!.getBoolean(key, defaultValue)
    }

    fun getInt(context: Context, key: String?, defaultValue: Int): Int {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        return sharedPreferences!!.getInt(key, defaultValue)
    }

    fun putString(context: Context, key: String?, value: String?) {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        sharedPreferences?.apply {
            val editor = edit()
            editor.remove(key)
            editor.putString(key, value)
            editor.commit()
        }
    }

    fun getString(context: Context, key: String?): String? {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        return sharedPreferences!!.getString(key, null)
    }

    fun remove(context: Context, key: String?) {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        sharedPreferences?.apply {
            val editor = edit()
            editor.remove(key)
            editor.commit()
        }
    }

    /**
     * Takes no Context, so it does nothing until another method has opened the store.
     */
    fun clear() {
        sharedPreferences?.apply {
            val editor = edit()
            editor.clear()
            editor.commit()
        }
    }

    fun putLong(context: Context, key: String?, value: Long) {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        sharedPreferences?.apply {
            val editor = edit()
            editor.remove(key)
            editor.putLong(key, value)
            editor.commit()
        }
    }

    fun getLong(context: Context, key: String?): Long {
        return getLong(context, key, 0L)
    }

    fun getLong(context: Context, key: String?, defaultValue: Long): Long {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        return sharedPreferences!!.getLong(key, defaultValue)
    }

    fun putSoundEnum(context: Context, sound: Sound) {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        sharedPreferences?.apply {
            val editor = edit()
            // The enum's name is stored as a string under the fixed key "sound".
            editor.remove("sound")
            editor.putString("sound", sound.name)
            editor.commit()
        }
    }

    fun getSoundEnum(context: Context): Sound {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        // With nothing stored, the string "Default" is what Sound.toEnum receives.
        return Sound.toEnum(sharedPreferences!!.getString("sound", "Default"))
    }

    companion object {
        private var prefs: QCAppPreference? = null

        // Shared instance, created on first access
        @JvmStatic
        fun getInstance(): QCAppPreference {
            // The one shared instance keeps its own handle, so every caller of getInstance uses
            // the same opened store.
            if (prefs == null) {
                prefs = QCAppPreference()
            }
            return prefs!!
        }
    }
}
