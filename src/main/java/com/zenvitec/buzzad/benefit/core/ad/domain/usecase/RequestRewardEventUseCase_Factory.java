/*
 * Dagger factory that builds a RequestRewardEventUseCase from one RewardRepository provider;
 * create or the constructor stores the provider, and each get reads it and passes the repository
 * to newInstance.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RequestRewardEventUseCase_Factory implements Factory<RequestRewardEventUseCase> {
  private final Provider<RewardRepository> rewardRepositoryProvider;

  public RequestRewardEventUseCase_Factory(Provider<RewardRepository> rewardRepositoryProvider) {
    this.rewardRepositoryProvider = rewardRepositoryProvider;
  }

  public static RequestRewardEventUseCase_Factory create(
      Provider<RewardRepository> rewardRepositoryProvider) {
    return new RequestRewardEventUseCase_Factory(rewardRepositoryProvider);
  }

  public static RequestRewardEventUseCase newInstance(RewardRepository rewardRepository) {
    return new RequestRewardEventUseCase(rewardRepository);
  }

  @Override
  public RequestRewardEventUseCase get() {
    // No caching happens here, so each call returns a new use case object.
    return newInstance(rewardRepositoryProvider.get());
  }
}
