/*
 * Lists the device's images newest first on the IO dispatcher and returns one Media per row with
 * its content URI, display name, size and MIME type. From API 29 it queries the external volume
 * URI, and on older versions it uses EXTERNAL_CONTENT_URI. Each item URI is built by appending the
 * row id to that same base. A null cursor yields an empty list.
 */
package com.lorrolor.scg.util

import android.content.ContentResolver
import android.content.ContentUris
import android.os.Build
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This must be called from a coroutine, and the query runs off the caller's thread.
 */
suspend fun ContentResolver.getImages(): List<Media> = withContext(Dispatchers.IO) {
    val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.SIZE,
        MediaStore.Images.Media.MIME_TYPE
    )
    val mediaType =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI

    val mediaList = mutableListOf<Media>()
    // With no selection, every image row the app may read is returned.
    val query = this@getImages.query(
        mediaType,
        projection,
        null,
        null,
        "${MediaStore.Video.Media.DATE_ADDED} DESC"
    )

    // use closes the cursor even if a column lookup throws.
    query?.use {
        val idColumn = it.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
        val nameColumn = it.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)
        val sizeColumn = it.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)
        val mimeColumn = it.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)

        while (it.moveToNext()) {
            val id = it.getLong(idColumn)
            // Example: row id 42 becomes the base URI followed by "/42".
            val uri = ContentUris.withAppendedId(
                mediaType,
                id
            )
            mediaList.add(
                Media(
                    uri = uri,
                    name = it.getString(nameColumn),
                    size = it.getLong(sizeColumn),
                    mimeType = it.getString(mimeColumn)
                )
            )
        }
    }
    mediaList
}
