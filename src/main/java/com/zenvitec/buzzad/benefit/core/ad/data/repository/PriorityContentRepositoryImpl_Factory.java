/*
 * Supplies PriorityContentRepositoryImpl objects through Dagger's Factory interface: get resolves
 * the PriorityContentDataSource provider and passes the result to newInstance, which calls the
 * constructor. Each get call builds a new repository.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository;

import com.zenvitec.buzzad.benefit.core.ad.data.source.PriorityContentDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class PriorityContentRepositoryImpl_Factory implements Factory<PriorityContentRepositoryImpl> {
  private final Provider<PriorityContentDataSource> dataSourceProvider;

  public PriorityContentRepositoryImpl_Factory(
      Provider<PriorityContentDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * The provider is queried on every call, so whether repositories share one data source depends
   * on how that provider is scoped.
   */
  @Override
  public PriorityContentRepositoryImpl get() {
    return newInstance(dataSourceProvider.get());
  }

  public static PriorityContentRepositoryImpl_Factory create(
      Provider<PriorityContentDataSource> dataSourceProvider) {
    return new PriorityContentRepositoryImpl_Factory(dataSourceProvider);
  }

  /**
   * Builds the repository directly from an already resolved data source, with no provider
   * involved.
   */
  public static PriorityContentRepositoryImpl newInstance(
      PriorityContentDataSource dataSource) {
    return new PriorityContentRepositoryImpl(dataSource);
  }
}
