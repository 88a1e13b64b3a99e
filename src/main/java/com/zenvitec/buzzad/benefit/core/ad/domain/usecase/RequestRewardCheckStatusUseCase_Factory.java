/*
 * Dagger factory that builds a RequestRewardCheckStatusUseCase from one RewardRepository provider;
 * create or the constructor stores the provider, and get reads it and hands the repository to
 * newInstance.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RequestRewardCheckStatusUseCase_Factory implements Factory<RequestRewardCheckStatusUseCase> {
  private final Provider<RewardRepository> rewardRepositoryProvider;

  public RequestRewardCheckStatusUseCase_Factory(
      Provider<RewardRepository> rewardRepositoryProvider) {
    this.rewardRepositoryProvider = rewardRepositoryProvider;
  }

  public static RequestRewardCheckStatusUseCase_Factory create(
      Provider<RewardRepository> rewardRepositoryProvider) {
    return new RequestRewardCheckStatusUseCase_Factory(rewardRepositoryProvider);
  }

  public static RequestRewardCheckStatusUseCase newInstance(RewardRepository rewardRepository) {
    return new RequestRewardCheckStatusUseCase(rewardRepository);
  }

  @Override
  public RequestRewardCheckStatusUseCase get() {
    // Every call yields a new use case; the repository is shared only as far as its provider's
    // scope allows.
    return newInstance(rewardRepositoryProvider.get());
  }
}
