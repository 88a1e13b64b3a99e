/*
 * Outcomes a reward attempt can end in, reported through RewardEventListener.onFailure. Failures
 * from the server layer map onto these by matching their error type's constant name.
 */
package com.zenvitec.buzzad.benefit.presentation.reward;

import com.zenvitec.buzzad.benefit.core.ad.reward.RewardError;

public enum RewardResult {
    SUCCESS,
    ALREADY_PARTICIPATED,
    MISSING_REWARD,
    TOO_SHORT_TO_PARTICIPATE,
    NETWORK_TIMEOUT,
    NETWORK_TIMEOUT_IN_POWER_SAVE_MODE,
    BROWSER_NOT_LAUNCHED,
    REQUEST_ERROR,
    UNKNOWN_NETWORK_ERROR,
    UNKNOWN_SERVER_ERROR,
    UNKNOWN_CLIENT_ERROR,
    UNKNOWN_ERROR;

    public static RewardResult getNativeAdRewardResultFromException(RewardError e) {
        // valueOf needs a constant with exactly the same name here; any other name throws
        // IllegalArgumentException.
        return RewardResult.valueOf(e.getErrorType().name());
    }
}
