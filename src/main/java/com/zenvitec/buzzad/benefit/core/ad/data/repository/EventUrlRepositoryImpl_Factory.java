/*
 * Supplies EventUrlRepositoryImpl objects through Dagger's Factory interface: get resolves the
 * EventUrlDataSource provider and passes the result to newInstance, which calls the constructor.
 * Each get call builds a new repository.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository;

import com.zenvitec.buzzad.benefit.core.ad.data.source.EventUrlDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class EventUrlRepositoryImpl_Factory implements Factory<EventUrlRepositoryImpl> {
  private final Provider<EventUrlDataSource> dataSourceProvider;

  public EventUrlRepositoryImpl_Factory(Provider<EventUrlDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public EventUrlRepositoryImpl get() {
    return newInstance(dataSourceProvider.get());
  }

  /**
   * Only wraps the provider; no data source is resolved until get is called.
   */
  public static EventUrlRepositoryImpl_Factory create(
      Provider<EventUrlDataSource> dataSourceProvider) {
    return new EventUrlRepositoryImpl_Factory(dataSourceProvider);
  }

  /**
   * Lets a caller that already holds a data source build the repository without any provider.
   */
  public static EventUrlRepositoryImpl newInstance(EventUrlDataSource dataSource) {
    return new EventUrlRepositoryImpl(dataSource);
  }
}
