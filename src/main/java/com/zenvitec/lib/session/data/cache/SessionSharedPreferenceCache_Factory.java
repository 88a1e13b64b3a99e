/*
 * Builds a SessionSharedPreferenceCache over SharedPreferences. get() asks the provider for
 * preferences on every call and wraps them in a new cache. newInstance skips the provider for
 * callers that already hold the preferences.
 */
package com.zenvitec.lib.session.data.cache;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionSharedPreferenceCache_Factory implements Factory<SessionSharedPreferenceCache> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SessionSharedPreferenceCache_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SessionSharedPreferenceCache get() {
    return newInstance(sharedPreferencesProvider.get());
  }

  public static SessionSharedPreferenceCache_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SessionSharedPreferenceCache_Factory(sharedPreferencesProvider);
  }

  public static SessionSharedPreferenceCache newInstance(SharedPreferences sharedPreferences) {
    return new SessionSharedPreferenceCache(sharedPreferences);
  }
}
