/*
 * Reads the bundled asset appIcon.json as UTF-8 text and turns each object of its top-level array
 * into an AppIcon built from its "title" and "icon" strings. initMenu must run the loading because
 * it stores the context that loadJSONFromAsset reads assets through. The list is a field, so each
 * call appends to the same list and returns it again.
 */
package com.lorrolor.scg.adapter

import android.content.Context
import com.lorrolor.scg.net.dao.AppIcon
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException
import java.nio.charset.Charset
import java.util.LinkedList

class AppIconJson() {
    private lateinit var context : Context
    private val appIcons = LinkedList<AppIcon>()

    private fun loadJSONFromAsset(): String? {
        val manager = context.resources.assets
        try {
            val inputStream = manager.open("appIcon.json")
            // The buffer is sized from available() and filled with a single read call.
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            return String(bytes, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Reached only after an IOException, so callers get null instead of the file text.
        return null
    }

    fun initMenu(context: Context): MutableList<AppIcon> {
        this.context = context
        try {
            val format = JSONArray(loadJSONFromAsset())
            for (i in 0 until format.length()) {
                appIcons.add(AppIcon(
                        format.getJSONObject(i).getString("title"),
                        format.getJSONObject(i).getString("icon")))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return appIcons
    }
}
