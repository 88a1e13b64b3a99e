/*
 * Supplies the AdIdDataSource binding by asking the held AuthModule each time get() runs. The
 * static helper does the same without needing a factory instance.
 */
package com.zenvitec.lib.auth;

import com.zenvitec.lib.auth.repo.AdIdDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthModule_ProvidesAdIdDataSourceFactory implements Factory<AdIdDataSource> {
  private final AuthModule module;

  public AuthModule_ProvidesAdIdDataSourceFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public AdIdDataSource get() {
    return providesAdIdDataSource(module);
  }

  public static AuthModule_ProvidesAdIdDataSourceFactory create(AuthModule module) {
    return new AuthModule_ProvidesAdIdDataSourceFactory(module);
  }

  public static AdIdDataSource providesAdIdDataSource(AuthModule module) {
    // Throws instead of returning null when the module yields no data source.
    return Preconditions.checkNotNullFromProvides(module.providesAdIdDataSource());
  }
}
