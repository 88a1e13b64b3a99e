/*
 * Reward data contract: a validity check plus a flat key-value map form.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.model

abstract class VideoRewardInfo {
    abstract fun isValid(): Boolean

    abstract fun toMap(): Map<String, Any?>
}
