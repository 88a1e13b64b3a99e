/*
 * Injectable factory that builds a RewardError from a status code or a throwable, leaving all
 * classification to RewardError's constructors.
 */
package com.zenvitec.buzzad.benefit.core.ad.reward

import javax.inject.Inject

class RewardErrorFactory @Inject constructor() {
    fun createWithStatusCode(statusCode: Int): RewardError {
        return RewardError(statusCode)
    }

    fun createWithThrowable(t: Throwable): RewardError {
        return RewardError(t)
    }
}
