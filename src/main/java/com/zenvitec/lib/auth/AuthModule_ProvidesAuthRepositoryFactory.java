/*
 * Supplies the AuthRepository binding by calling the held AuthModule on every get(). The static
 * helper needs only the module.
 */
package com.zenvitec.lib.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthModule_ProvidesAuthRepositoryFactory implements Factory<AuthRepository> {
  private final AuthModule module;

  public AuthModule_ProvidesAuthRepositoryFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public AuthRepository get() {
    return providesAuthRepository(module);
  }

  public static AuthModule_ProvidesAuthRepositoryFactory create(AuthModule module) {
    return new AuthModule_ProvidesAuthRepositoryFactory(module);
  }

  public static AuthRepository providesAuthRepository(AuthModule module) {
    // Throws when the module returns null instead of a repository.
    return Preconditions.checkNotNullFromProvides(module.providesAuthRepository());
  }
}
