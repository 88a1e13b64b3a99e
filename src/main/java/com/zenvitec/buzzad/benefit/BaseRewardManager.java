/*
 * Wraps BaseRewardUseCase for feed visit rewards. Both public calls read the user from
 * BuzzAdBenefitCore and answer 0 at once when the user id or ad id is missing. Otherwise they run
 * the use-case on the io scheduler and deliver the amount to the listener on the main thread. Each
 * subscription is held in a CompositeDisposable; clear disposes of the pending ones so their
 * listeners are not called, and the manager stays usable afterwards.
 */
package com.zenvitec.buzzad.benefit;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * The base reward for visiting a feed unit. Listeners are called on the main thread, with 0 when
 * no reward is open or the user is not known yet.
 */
public class BaseRewardManager {
    private final BaseRewardUseCase rewardUseCase;
    private final BuzzAdBenefitCore core;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public BaseRewardManager(BaseRewardUseCase rewardUseCase, BuzzAdBenefitCore core) {
        this.rewardUseCase = rewardUseCase;
        this.core = core;
    }

    public interface OnBaseRewardListener {
        void onBaseReward(int baseReward);
    }

    /**
     * Asks how much the feed visit would give, without claiming it.
     */
    public void getAvailableFeedBaseReward(@NonNull String unitId, @NonNull OnBaseRewardListener listener) {
        UserProfile userProfile = core.getUserProfile();
        if (!hasUser(userProfile)) {
            // This early answer runs synchronously on the calling thread, unlike the subscribed
            // path.
            listener.onBaseReward(0);
            return;
        }
        subscribe(rewardUseCase.fetchFeedBaseReward(userProfile.getUserId(), userProfile.getAdId(), userProfile.getUserDeviceId(), unitId)
                .map(baseReward -> baseReward.getAmount()), listener);
    }

    /**
     * Claims the feed visit reward and reports the amount given.
     */
    public void requestFeedBaseReward(@NonNull String unitId, @NonNull OnBaseRewardListener listener) {
        UserProfile userProfile = core.getUserProfile();
        if (!hasUser(userProfile)) {
            listener.onBaseReward(0);
            return;
        }
        String userId = userProfile.getUserId();
        String adId = userProfile.getAdId();
        int deviceId = userProfile.getUserDeviceId();
        // Fetches the reward first, then passes that same object to requestBaseReward. When the
        // claim completes, the fetched amount is emitted, so the listener gets, for example, 10
        // only after the claim succeeds.
        subscribe(rewardUseCase.fetchFeedBaseReward(userId, adId, deviceId, unitId)
                .flatMap(baseReward -> rewardUseCase.requestBaseReward(userId, adId, deviceId, unitId, baseReward)
                        .toSingleDefault(baseReward.getAmount())), listener);
    }

    public void clear() {
        disposables.clear();
    }

    private boolean hasUser(UserProfile userProfile) {
        return userProfile != null && userProfile.getUserId() != null && userProfile.getAdId() != null;
    }

    private void subscribe(Single<Integer> reward, OnBaseRewardListener listener) {
        // A finished subscription stays in the composite until clear is called.
        disposables.add(reward
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onBaseReward, throwable -> listener.onBaseReward(0)));
    }
}
