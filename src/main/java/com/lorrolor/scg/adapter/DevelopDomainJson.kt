/*
 * Reads the bundled developDomain.json asset and turns its JSON array into DevelopDomain objects.
 * initMenu stores the Context first, because loadJSONFromAsset opens the asset through that field.
 * It then walks the array in order and builds one object per entry from five string fields.
 */
package com.lorrolor.scg.adapter

import android.content.Context

import com.lorrolor.scg.net.dao.DevelopDomain

import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONException

class DevelopDomainJson {
    private var context: Context? =null

    /**
     * Returns the whole asset as UTF-8 text, or null after printing the stack trace if opening or
     * reading fails.
     */
    private fun loadJSONFromAsset(): String? {
        var json: String? = null
        val charset: Charset = Charset.forName("UTF-8")
        try {
            val `is`: InputStream = context!!.resources.assets.open("developDomain.json")
            val size: Int = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, charset)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        return json
    }

    fun initMenu(context: Context?): List<DevelopDomain> {
        val list: MutableList<DevelopDomain> = ArrayList()
        // This must be set before loadJSONFromAsset runs, because a null Context makes the !!
        // there throw.
        this.context = context
        try {
            val entries = JSONArray(loadJSONFromAsset())
            var n = 0
            val length = entries.length()
            while (n < length) {
                val entry = entries.getJSONObject(n)
                val domain = entry.getString("domain").toString()
                val name = entry.getString("name").toString()
                val token = entry.getString("token").toString()
                val id = entry.getString("id").toString()
                val build = entry.getString("build").toString()

                list.add(DevelopDomain(domain, name, token, id, build))
                n++
            }
        } catch (e: JSONException) {
            // A missing key or a malformed entry stops the loop here, and the entries parsed
            // before it are still returned.
            e.printStackTrace()
        }
        return list
    }
}
