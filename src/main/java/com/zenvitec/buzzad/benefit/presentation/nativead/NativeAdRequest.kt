/*
 * Request settings for loading a single native ad, built through Builder.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

class NativeAdRequest private constructor(
        val imageTypeEnabled: Boolean
) {
    /**
     * Always 1 and not settable through Builder.
     */
    val adCount: Int = 1

    class Builder {
        /**
         * Image ads stay off unless imageTypeEnabled(true) is called.
         */
        private var imageTypeEnabled = false

        fun build(): NativeAdRequest {
            return NativeAdRequest(
                    imageTypeEnabled
            )
        }

        fun imageTypeEnabled(enabled: Boolean): Builder {
            this.imageTypeEnabled = enabled
            return this
        }
    }
}
