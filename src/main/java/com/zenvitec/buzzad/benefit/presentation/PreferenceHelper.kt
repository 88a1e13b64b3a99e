/*
 * Opens private SharedPreferences by name and writes one value of a supported type, committed
 * asynchronously by apply.
 */
package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.content.SharedPreferences

object PreferenceHelper {
    fun getPrefs(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun SharedPreferences.setValue(key: String, value: Any?) {
        val editor = edit()
        // A null value removes the key. Any type outside the five listed, e.g. Double, throws
        // before anything is applied.
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
        editor.apply()
    }
}
