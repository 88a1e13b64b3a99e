package com.zenvitec.imageloader

import android.graphics.Bitmap

/**
 * Options of one image load. Unset resource ids leave that state without a drawable.
 */
class Options {
    val imageOptions = ImageOptions()

    fun imageOptions(block: ImageOptions.() -> Unit) {
        imageOptions.block()
    }

    class ImageOptions {
        var loadingImageResourceId: Int? = null
        var errorImageResourceId: Int? = null
        var emptyUrlImageResourceId: Int? = null
        var bitmapProcessor: BitmapProcessor? = null

        /**
         * Names the processor in the image cache, so two loads with the same key share results.
         */
        var bitmapProcessorKey: String? = null
    }

    interface BitmapProcessor {
        fun process(source: Bitmap): Bitmap
    }
}

fun imageLoaderOptions(block: Options.() -> Unit): Options = Options().apply(block)
