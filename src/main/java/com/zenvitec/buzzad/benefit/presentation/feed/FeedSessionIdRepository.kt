/*
 * Stores and reads the feed session id under one fixed key in the "feed_session" shared
 * preferences.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.content.SharedPreferences

import com.zenvitec.buzzad.benefit.presentation.PreferenceHelper
import com.zenvitec.buzzad.benefit.presentation.PreferenceHelper.setValue

import kotlin.reflect.KClass

internal class FeedSessionIdRepository (context: Context) {
    private val prefs: SharedPreferences = PreferenceHelper.getPrefs(context, "feed_session")

    fun getFeedSessionId(): String {
        val key = "feed_session_id"
        val defaultValue = ""
        // Reads the stored value by its type; a String is expected here
        val valueClass: KClass<*> = String::class
        // valueClass is set to String::class just above, so the String branch is the one taken;
        // when no id is stored, the default value is returned.
        return when (valueClass) {
            String::class -> prefs.getString(key, defaultValue) as String
            Int::class -> prefs.getInt(key, defaultValue as Int) as String
            Boolean::class -> prefs.getBoolean(key, defaultValue as Boolean) as String
            Float::class -> prefs.getFloat(key, defaultValue as Float) as String
            Long::class -> prefs.getLong(key, defaultValue as Long) as String
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    fun setFeedSessionId(feedSessionId: String) {
        // Writes through the PreferenceHelper setValue extension, under the same key that
        // getFeedSessionId reads.
        prefs.setValue("feed_session_id", feedSessionId)
    }

    companion object
}
