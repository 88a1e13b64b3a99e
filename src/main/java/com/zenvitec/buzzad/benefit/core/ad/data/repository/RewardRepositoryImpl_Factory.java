/*
 * Supplies RewardRepositoryImpl objects through Dagger's Factory interface: get resolves the
 * RewardDataSource provider and passes the result to newInstance, which calls the constructor.
 * Each get call builds a new repository.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository;

import com.zenvitec.buzzad.benefit.core.ad.data.source.RewardDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class RewardRepositoryImpl_Factory implements Factory<RewardRepositoryImpl> {
  private final Provider<RewardDataSource> dataSourceProvider;

  public RewardRepositoryImpl_Factory(Provider<RewardDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Resolves the data source on every call. Any sharing between repositories comes from the
   * provider's scoping, not from this factory.
   */
  @Override
  public RewardRepositoryImpl get() {
    return newInstance(dataSourceProvider.get());
  }

  public static RewardRepositoryImpl_Factory create(
      Provider<RewardDataSource> dataSourceProvider) {
    return new RewardRepositoryImpl_Factory(dataSourceProvider);
  }

  public static RewardRepositoryImpl newInstance(RewardDataSource dataSource) {
    return new RewardRepositoryImpl(dataSource);
  }
}
