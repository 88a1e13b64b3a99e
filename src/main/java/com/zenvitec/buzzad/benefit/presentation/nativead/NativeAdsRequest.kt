/*
 * Holds fixed ad-request settings made through Builder. Its setters return the builder for
 * chaining.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead

class NativeAdsRequest private constructor(
        val adCount: Int,
        val imageTypeEnabled: Boolean
) {
    class Builder {
        /**
         * One ad unless a count is given; image ads stay off unless enabled.
         */
        private var adCount = 1
        private var imageTypeEnabled = false

        /**
         * Each build makes a new request from the current values, so one builder can produce
         * several requests.
         */
        fun build(): NativeAdsRequest {
            return NativeAdsRequest(
                    adCount,
                    imageTypeEnabled
            )
        }

        fun adCount(count: Int): Builder {
            this.adCount = count
            return this
        }

        fun imageTypeEnabled(enabled: Boolean): Builder {
            this.imageTypeEnabled = enabled
            return this
        }
    }
}
