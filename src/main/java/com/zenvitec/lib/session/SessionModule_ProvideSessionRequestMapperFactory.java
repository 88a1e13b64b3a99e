/*
 * Exposes SessionModule's SessionRequestMapper provider as a Factory bound to one module instance,
 * and through a static helper that the session component calls with its own module.
 */
package com.zenvitec.lib.session;

import com.zenvitec.lib.session.data.mapper.SessionRequestMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideSessionRequestMapperFactory implements Factory<SessionRequestMapper> {
  private final SessionModule module;

  public SessionModule_ProvideSessionRequestMapperFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public SessionRequestMapper get() {
    return provideSessionRequestMapper(module);
  }

  public static SessionModule_ProvideSessionRequestMapperFactory create(SessionModule module) {
    return new SessionModule_ProvideSessionRequestMapperFactory(module);
  }

  public static SessionRequestMapper provideSessionRequestMapper(SessionModule instance) {
    // A null result from the module fails here with a NullPointerException rather than reaching
    // the remote data source.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionRequestMapper());
  }
}
