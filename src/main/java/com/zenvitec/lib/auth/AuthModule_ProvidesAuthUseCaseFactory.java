/*
 * Supplies the AuthUseCase binding by calling the held AuthModule on each get().
 * DaggerAuthComponent uses the static helper directly.
 */
package com.zenvitec.lib.auth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthModule_ProvidesAuthUseCaseFactory implements Factory<AuthUseCase> {
  private final AuthModule module;

  public AuthModule_ProvidesAuthUseCaseFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public AuthUseCase get() {
    return providesAuthUseCase(module);
  }

  public static AuthModule_ProvidesAuthUseCaseFactory create(AuthModule module) {
    return new AuthModule_ProvidesAuthUseCaseFactory(module);
  }

  public static AuthUseCase providesAuthUseCase(AuthModule module) {
    // Throws if the module returns null, so authUseCase() never yields null.
    return Preconditions.checkNotNullFromProvides(module.providesAuthUseCase());
  }
}
