/*
 * Callbacks through which the reward managers report a reward attempt's progress and outcome.
 */
package com.zenvitec.buzzad.benefit.presentation.reward;

public interface RewardEventListener {
    void onRequested();
    void onClicked();
    void onSuccess();
    void onFailure(RewardResult rewardResult);
}
