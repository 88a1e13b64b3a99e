/*
 * Supplies the AuthDataSource binding by calling the held AuthModule on every get(). The static
 * helper lets a component skip creating this factory.
 */
package com.zenvitec.lib.auth;

import com.zenvitec.lib.auth.repo.AuthDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthModule_ProvidesAuthDataSourceFactory implements Factory<AuthDataSource> {
  private final AuthModule module;

  public AuthModule_ProvidesAuthDataSourceFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public AuthDataSource get() {
    return providesAuthDataSource(module);
  }

  public static AuthModule_ProvidesAuthDataSourceFactory create(AuthModule module) {
    return new AuthModule_ProvidesAuthDataSourceFactory(module);
  }

  public static AuthDataSource providesAuthDataSource(AuthModule module) {
    // A null from the module causes an exception here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(module.providesAuthDataSource());
  }
}
