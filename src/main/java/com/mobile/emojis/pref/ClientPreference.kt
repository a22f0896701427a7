/*
 * A process-wide, lazily created wrapper over one private SharedPreferences file named after the
 * app package. The file is opened on the first put, get or remove, using the Context passed in.
 * Each write commits synchronously.
 */
package com.mobile.emojis.pref

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.JvmStatic

class ClientPreference {
    private var sharedPreferences: SharedPreferences? = null

    private fun initPreference(mContext: Context) {
        sharedPreferences = mContext.getSharedPreferences(
            mContext.packageName + "_MobileEmojis", Context.MODE_PRIVATE
        )
    }

    fun putString(context: Context, key: String?, value: String?) {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        if (sharedPreferences != null) {
            val editor = sharedPreferences!!.edit()
            editor.remove(key)
            editor.putString(key, value)
            editor.commit()
        }
    }

    fun getString(context: Context, key: String?): String? {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        // Returns null when the key is absent.
        return sharedPreferences!!.getString(key, null)
    }

    fun remove(context: Context, key: String?) {
        if (sharedPreferences == null) {
            initPreference(context)
        }
        if (sharedPreferences != null) {
            val editor = sharedPreferences!!.edit()
            editor.remove(key)
            editor.commit()
        }
    }

    /**
     * clear takes no Context, so if no other method has opened the file yet, it does nothing.
     */
    fun clear() {
        if (sharedPreferences != null) {
            val editor = sharedPreferences!!.edit()
            editor.clear()
            editor.commit()
        }
    }

    companion object {
        private var prefs: ClientPreference? = null

        @JvmStatic
        val instance: ClientPreference?
            get() {
                // Created on first access and kept for the process, so all callers share one
                // sharedPreferences field.
                if (prefs == null) {
                    prefs = ClientPreference()
                }
                return prefs
            }
    }
}
