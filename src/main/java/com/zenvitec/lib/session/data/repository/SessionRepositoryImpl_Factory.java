package com.zenvitec.lib.session.data.repository;

import com.zenvitec.lib.session.data.source.SessionDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionRepositoryImpl_Factory implements Factory<SessionRepositoryImpl> {
  /**
   * Both sources share the SessionDataSource type, so the compiler cannot tell them apart.
   */
  private final Provider<SessionDataSource> sessionCacheDataSourceProvider;

  private final Provider<SessionDataSource> sessionRemoteDataSourceProvider;

  public SessionRepositoryImpl_Factory(
      Provider<SessionDataSource> sessionCacheDataSourceProvider,
      Provider<SessionDataSource> sessionRemoteDataSourceProvider) {
    this.sessionCacheDataSourceProvider = sessionCacheDataSourceProvider;
    this.sessionRemoteDataSourceProvider = sessionRemoteDataSourceProvider;
  }

  @Override
  public SessionRepositoryImpl get() {
    // Arguments are positional. Swapping the cache and remote providers would still compile but
    // would wire the repository backwards. Each get() builds a new repository from whatever
    // instances the two providers return at that moment.
    return newInstance(sessionCacheDataSourceProvider.get(), sessionRemoteDataSourceProvider.get());
  }

  public static SessionRepositoryImpl_Factory create(
      Provider<SessionDataSource> sessionCacheDataSourceProvider,
      Provider<SessionDataSource> sessionRemoteDataSourceProvider) {
    return new SessionRepositoryImpl_Factory(sessionCacheDataSourceProvider, sessionRemoteDataSourceProvider);
  }

  public static SessionRepositoryImpl newInstance(SessionDataSource sessionCacheDataSource,
      SessionDataSource sessionRemoteDataSource) {
    return new SessionRepositoryImpl(sessionCacheDataSource, sessionRemoteDataSource);
  }
}
