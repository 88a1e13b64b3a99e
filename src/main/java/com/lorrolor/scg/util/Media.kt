/*
 * Immutable value holding a media item's URI, name, size and MIME type.
 */
package com.lorrolor.scg.util

import android.net.Uri

data class Media(val uri: Uri, val name: String, val size : Long, val mimeType : String
){}
