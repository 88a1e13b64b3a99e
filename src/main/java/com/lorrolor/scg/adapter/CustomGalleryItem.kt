package com.lorrolor.scg.adapter

import android.net.Uri

import com.lorrolor.scg.recycler.FlexAdapter

/**
 * One gallery image; isCheck is toggled by the gallery screen.
 */
@FlexAdapter.Item
class CustomGalleryItem(
    val uri: Uri,
    val name: String,
    val size: Long,
    val mimeType: String,
    var isCheck: Boolean
)
