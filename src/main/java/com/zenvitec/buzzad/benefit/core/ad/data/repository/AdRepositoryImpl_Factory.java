/*
 * Supplies AdRepositoryImpl objects through Dagger's Factory interface: get resolves the
 * AdDataSource provider and passes the result to newInstance, which calls the constructor. Each
 * get call therefore builds a new repository.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository;

import com.zenvitec.buzzad.benefit.core.ad.data.source.AdDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class AdRepositoryImpl_Factory implements Factory<AdRepositoryImpl> {
  private final Provider<AdDataSource> dataSourceProvider;

  public AdRepositoryImpl_Factory(Provider<AdDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * The data source is fetched from the provider on every call rather than held here, so the
   * provider's own scoping decides whether repositories share it.
   */
  @Override
  public AdRepositoryImpl get() {
    return newInstance(dataSourceProvider.get());
  }

  public static AdRepositoryImpl_Factory create(Provider<AdDataSource> dataSourceProvider) {
    return new AdRepositoryImpl_Factory(dataSourceProvider);
  }

  public static AdRepositoryImpl newInstance(AdDataSource dataSource) {
    return new AdRepositoryImpl(dataSource);
  }
}
