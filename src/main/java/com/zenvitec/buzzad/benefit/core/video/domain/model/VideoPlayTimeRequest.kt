/*
 * A URL with string parameters, plus a callback for a bodiless Retrofit response or a failure.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.model

import retrofit2.Response

data class VideoPlayTimeRequest(
    val url: String,
    val params: Map<String, String>,
) {
    interface Listener {
        fun onSuccess(response: Response<Void>)

        fun onFailure()
    }
}
