/*
 * Dagger factory that builds a RequestConversionCheckUseCase from a single RewardRepository
 * provider; create or the constructor keeps the provider, and each get reads it and passes the
 * repository to newInstance.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RequestConversionCheckUseCase_Factory implements Factory<RequestConversionCheckUseCase> {
  private final Provider<RewardRepository> rewardRepositoryProvider;

  public RequestConversionCheckUseCase_Factory(Provider<RewardRepository> rewardRepositoryProvider) {
    this.rewardRepositoryProvider = rewardRepositoryProvider;
  }

  public static RequestConversionCheckUseCase_Factory create(
      Provider<RewardRepository> rewardRepositoryProvider) {
    return new RequestConversionCheckUseCase_Factory(rewardRepositoryProvider);
  }

  public static RequestConversionCheckUseCase newInstance(RewardRepository rewardRepository) {
    return new RequestConversionCheckUseCase(rewardRepository);
  }

  @Override
  public RequestConversionCheckUseCase get() {
    // A new use case object is made on every call; whether the repository is shared depends only
    // on its provider.
    return newInstance(rewardRepositoryProvider.get());
  }
}
