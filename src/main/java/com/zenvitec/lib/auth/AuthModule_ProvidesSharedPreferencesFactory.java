/*
 * Supplies the SharedPreferences binding by asking the held AuthModule each time get() runs. The
 * static helper does the same without a factory instance.
 */
package com.zenvitec.lib.auth;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AuthModule module;

  public AuthModule_ProvidesSharedPreferencesFactory(AuthModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module);
  }

  public static AuthModule_ProvidesSharedPreferencesFactory create(AuthModule module) {
    return new AuthModule_ProvidesSharedPreferencesFactory(module);
  }

  public static SharedPreferences providesSharedPreferences(AuthModule module) {
    // checkNotNullFromProvides throws when the module returns null preferences.
    return Preconditions.checkNotNullFromProvides(module.providesSharedPreferences());
  }
}
