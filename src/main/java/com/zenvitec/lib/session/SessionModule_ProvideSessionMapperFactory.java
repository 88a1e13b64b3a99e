/*
 * Exposes SessionModule's SessionMapper provider as a Factory bound to one module, and through a
 * static helper that takes the module directly. Both paths reject a null mapper.
 */
package com.zenvitec.lib.session;

import com.zenvitec.lib.session.data.mapper.SessionMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModule_ProvideSessionMapperFactory implements Factory<SessionMapper> {
  private final SessionModule module;

  public SessionModule_ProvideSessionMapperFactory(SessionModule module) {
    this.module = module;
  }

  @Override
  public SessionMapper get() {
    return provideSessionMapper(module);
  }

  public static SessionModule_ProvideSessionMapperFactory create(SessionModule module) {
    return new SessionModule_ProvideSessionMapperFactory(module);
  }

  public static SessionMapper provideSessionMapper(SessionModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionMapper());
  }
}
