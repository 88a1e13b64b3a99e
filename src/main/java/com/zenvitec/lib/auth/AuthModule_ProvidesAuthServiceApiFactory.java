/*
 * Supplies the AuthServiceApi binding by calling the held AuthModule each time get() runs. The
 * static helper lets callers use the module directly.
 */
package com.zenvitec.lib.auth;

import com.zenvitec.auth.api.AuthServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthModule_ProvidesAuthServiceApiFactory implements Factory<AuthServiceApi> {
  private final AuthModule module;

  public AuthModule_ProvidesAuthServiceApiFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public AuthServiceApi get() {
    return providesAuthServiceApi(module);
  }

  public static AuthModule_ProvidesAuthServiceApiFactory create(AuthModule module) {
    return new AuthModule_ProvidesAuthServiceApiFactory(module);
  }

  public static AuthServiceApi providesAuthServiceApi(AuthModule module) {
    // A null result from the module is turned into an exception here.
    return Preconditions.checkNotNullFromProvides(module.providesAuthServiceApi());
  }
}
