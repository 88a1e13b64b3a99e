/*
 * Image loader options callback that only forwards to PlaceholderImageOptionsConfigurer, so every
 * load configured with it gets the placeholder drawables.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.util

import com.zenvitec.imageloader.Options

internal object ImageLoaderOptionsConfigurer : (Options) -> Unit {
    override fun invoke(options: Options) {
        configureImageOptions(options)
    }

    private fun configureImageOptions(options: Options) {
        options.imageOptions(PlaceholderImageOptionsConfigurer)
    }
}
