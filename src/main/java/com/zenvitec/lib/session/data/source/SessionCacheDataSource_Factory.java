/*
 * Wraps a SessionCache in a new SessionCacheDataSource. get() pulls the cache from its provider on
 * every call, while newInstance takes a cache the caller already has.
 */
package com.zenvitec.lib.session.data.source;

import com.zenvitec.lib.session.data.cache.SessionCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionCacheDataSource_Factory implements Factory<SessionCacheDataSource> {
  private final Provider<SessionCache> sessionCacheProvider;

  public SessionCacheDataSource_Factory(Provider<SessionCache> sessionCacheProvider) {
    this.sessionCacheProvider = sessionCacheProvider;
  }

  @Override
  public SessionCacheDataSource get() {
    return newInstance(sessionCacheProvider.get());
  }

  public static SessionCacheDataSource_Factory create(
      Provider<SessionCache> sessionCacheProvider) {
    return new SessionCacheDataSource_Factory(sessionCacheProvider);
  }

  public static SessionCacheDataSource newInstance(SessionCache sessionCache) {
    return new SessionCacheDataSource(sessionCache);
  }
}
