/*
 * Puts an image into an ImageView, either from a drawable resource id or from a URL. The URL path
 * goes through the image loader with placeholder options.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.util

import android.widget.ImageView
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.imageloader.imageLoaderOptions

class ImageUtil {
    fun loadImage(
        imageResource: Int?,
        imageView: ImageView,
    ) {
        // A null resource id leaves the view's current image as it is.
        if (imageResource != null) {
            imageView.setImageResource(imageResource)
        }
    }

    fun loadImage(
        imageUrl: String?,
        imageView: ImageView,
    ) {
        // The options are built again on each call, through the configurer chain that sets the
        // placeholders.
        val imageLoaderOptions = imageLoaderOptions(ImageLoaderOptionsConfigurer)
        BuzzImageLoader(imageView.context)
            .displayImage(
                imageUrl,
                imageView,
                imageLoaderOptions,
            )
    }
}
