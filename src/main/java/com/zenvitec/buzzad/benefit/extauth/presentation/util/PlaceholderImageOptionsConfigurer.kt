/*
 * Sets one native placeholder drawable for the loading, error and empty-URL states of an image
 * request. It is applied through ImageLoaderOptionsConfigurer.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.util

import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.imageloader.Options

internal object PlaceholderImageOptionsConfigurer : (Options.ImageOptions) -> Unit {
    override fun invoke(imageOptions: Options.ImageOptions) {
        applyPlaceholders(imageOptions)
    }

    private fun applyPlaceholders(imageOptions: Options.ImageOptions) {
        // All three states share the same drawable, so a failed load looks like one that is still
        // in progress.
        imageOptions.loadingImageResourceId = R.drawable.buzz_native_ic_placeholder
        imageOptions.errorImageResourceId = R.drawable.buzz_native_ic_placeholder
        imageOptions.emptyUrlImageResourceId = R.drawable.buzz_native_ic_placeholder
    }
}
