/*
 * Reward info with a nullable postback url and session id; it is valid only when both are set.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.model

internal class VideoSdkCoviRewardInfo(
    val postbackUrl: String?,
    val sessionId: String?,
) : VideoRewardInfo() {
    override fun isValid(): Boolean = postbackUrl != null && sessionId != null

    override fun toMap(): Map<String, Any?> {
        // Both keys are written even when their values are null.
        val map = hashMapOf<String, Any?>()
        map["postbackUrl"] = postbackUrl
        map["sessionId"] = sessionId
        return map
    }
}
