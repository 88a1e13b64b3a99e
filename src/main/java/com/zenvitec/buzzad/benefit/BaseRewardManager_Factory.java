/*
 * Builds BaseRewardManager objects for dependency injection. The factory holds two providers, and
 * each get() call asks both for a current value, reward use case first and core second, then
 * passes them to the constructor through newInstance. create wraps the two providers in a new
 * factory. newInstance lets a caller that already holds both values build a manager directly.
 */
package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseRewardManager_Factory implements Factory<BaseRewardManager> {
  private final Provider<BaseRewardUseCase> rewardUseCaseProvider;

  private final Provider<BuzzAdBenefitCore> coreProvider;

  public BaseRewardManager_Factory(Provider<BaseRewardUseCase> rewardUseCaseProvider,
      Provider<BuzzAdBenefitCore> coreProvider) {
    this.rewardUseCaseProvider = rewardUseCaseProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public BaseRewardManager get() {
    return newInstance(rewardUseCaseProvider.get(), coreProvider.get());
  }

  public static BaseRewardManager_Factory create(
      Provider<BaseRewardUseCase> rewardUseCaseProvider,
      Provider<BuzzAdBenefitCore> coreProvider) {
    return new BaseRewardManager_Factory(rewardUseCaseProvider, coreProvider);
  }

  public static BaseRewardManager newInstance(BaseRewardUseCase rewardUseCase,
      BuzzAdBenefitCore core) {
    return new BaseRewardManager(rewardUseCase, core);
  }
}
