/*
 * Dagger factory for BaseRewardRepositoryImpl. On every call, get asks the provider for a fresh
 * data source and passes it to newInstance. create only wraps the provider, while newInstance
 * builds the repository directly from a data source it is given.
 */
package com.zenvitec.buzzad.benefit.core.reward.data.repository;

import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseRewardRepositoryImpl_Factory implements Factory<BaseRewardRepositoryImpl> {
  private final Provider<BaseRewardDataSource> dataSourceProvider;

  public BaseRewardRepositoryImpl_Factory(Provider<BaseRewardDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public BaseRewardRepositoryImpl get() {
    return newInstance(dataSourceProvider.get());
  }

  public static BaseRewardRepositoryImpl_Factory create(
      Provider<BaseRewardDataSource> dataSourceProvider) {
    return new BaseRewardRepositoryImpl_Factory(dataSourceProvider);
  }

  public static BaseRewardRepositoryImpl newInstance(BaseRewardDataSource dataSource) {
    return new BaseRewardRepositoryImpl(dataSource);
  }
}
