/*
 * Dagger factory that builds a RequestRewardUseCase from one RewardRepository provider; create or
 * the constructor keeps the provider, and get reads it and passes the repository to newInstance.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RequestRewardUseCase_Factory implements Factory<RequestRewardUseCase> {
  private final Provider<RewardRepository> rewardRepositoryProvider;

  public RequestRewardUseCase_Factory(Provider<RewardRepository> rewardRepositoryProvider) {
    this.rewardRepositoryProvider = rewardRepositoryProvider;
  }

  public static RequestRewardUseCase_Factory create(
      Provider<RewardRepository> rewardRepositoryProvider) {
    return new RequestRewardUseCase_Factory(rewardRepositoryProvider);
  }

  public static RequestRewardUseCase newInstance(RewardRepository rewardRepository) {
    return new RequestRewardUseCase(rewardRepository);
  }

  @Override
  public RequestRewardUseCase get() {
    // A new use case is built on every call; nothing is cached in the factory.
    return newInstance(rewardRepositoryProvider.get());
  }
}
