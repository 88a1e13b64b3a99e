/*
 * Supplies BaseRewardUseCase objects to Dagger's object graph. The constructor stores two
 * providers. Each get() call takes an app key string and a repository from them and passes both to
 * newInstance, which runs the use case constructor. No instance is kept here, so every get()
 * yields a new use case.
 */
package com.zenvitec.buzzad.benefit.core.reward.domain;

import com.zenvitec.buzzad.benefit.core.reward.domain.repository.BaseRewardRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseRewardUseCase_Factory implements Factory<BaseRewardUseCase> {
  private final Provider<String> appKeyProvider;

  private final Provider<BaseRewardRepository> repositoryProvider;

  public BaseRewardUseCase_Factory(Provider<String> appKeyProvider,
      Provider<BaseRewardRepository> repositoryProvider) {
    this.appKeyProvider = appKeyProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BaseRewardUseCase get() {
    // Java evaluates arguments left to right, so the app key provider is asked before the
    // repository provider.
    return newInstance(appKeyProvider.get(), repositoryProvider.get());
  }

  public static BaseRewardUseCase_Factory create(Provider<String> appKeyProvider,
      Provider<BaseRewardRepository> repositoryProvider) {
    return new BaseRewardUseCase_Factory(appKeyProvider, repositoryProvider);
  }

  public static BaseRewardUseCase newInstance(String appKey, BaseRewardRepository repository) {
    return new BaseRewardUseCase(appKey, repository);
  }
}
