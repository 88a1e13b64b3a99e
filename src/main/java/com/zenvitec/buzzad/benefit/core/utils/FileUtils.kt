/*
 * Best-effort helpers over the app's cache directory that log every exception at debug level and
 * swallow it. Callers cannot tell a missing file from a failed read, because both return an empty
 * string.
 */
package com.zenvitec.buzzad.benefit.core.utils

import android.content.Context
import com.zenvitec.lib.BuzzLog
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter

object FileUtils {
    fun clearCacheDir(context: Context) {
        try {
            // deleteRecursively removes the cache directory itself along with everything inside
            // it.
            context.cacheDir.deleteRecursively()
        } catch (e: Exception) {
            BuzzLog.d("FileUtils", "clearCacheDir failed: $e")
        }
    }

    fun readCache(context: Context, filename: String): String {
        try {
            val file = File(context.cacheDir, filename)
            if (file.exists()) {
                val stream = FileInputStream(file)
                val text = stream.bufferedReader().use { it.readText() }
                stream.close()
                return text
            }
        } catch (e: Exception) {
            BuzzLog.d("FileUtils", "Failed to read cache: $e")
        }
        return ""
    }

    fun writeCache(context: Context, filename: String, content: String) {
        try {
            val cacheFile = File(context.cacheDir, filename)
            if (!cacheFile.exists()) cacheFile.createNewFile()
            // FileWriter truncates an existing file, so each call replaces the content instead of
            // appending, and use closes the writer even if write throws.
            FileWriter(cacheFile).use { writer ->
                writer.write(content)
                writer.flush()
            }
        } catch (e: Exception) {
            BuzzLog.d("FileUtils", "Failed to save cache: $e")
        }
    }
}
