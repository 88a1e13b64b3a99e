/*
 * A postback target url with string parameters; its Listener receives the raw Retrofit response or
 * a RewardError.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.model

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError
import retrofit2.Response

data class VideoPostbackRequest(
    val url: String,
    val params: Map<String, String>
) {
    interface Listener {
        fun onSuccess(response: Response<Void>)
        fun onFailure(error: RewardError)
    }
}
