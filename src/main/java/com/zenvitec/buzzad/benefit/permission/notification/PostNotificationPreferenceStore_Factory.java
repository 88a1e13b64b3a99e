/*
 * Creates PostNotificationPreferenceStore objects for Dagger by taking SharedPreferences from the
 * stored provider and passing it to the store's constructor through newInstance.
 */
package com.zenvitec.buzzad.benefit.permission.notification;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostNotificationPreferenceStore_Factory implements Factory<PostNotificationPreferenceStore> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public PostNotificationPreferenceStore_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public PostNotificationPreferenceStore get() {
    // Nothing is cached, so every get builds a new store; whether the SharedPreferences it wraps
    // is shared depends on the provider's binding.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static PostNotificationPreferenceStore_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new PostNotificationPreferenceStore_Factory(sharedPreferencesProvider);
  }

  public static PostNotificationPreferenceStore newInstance(SharedPreferences sharedPreferences) {
    return new PostNotificationPreferenceStore(sharedPreferences);
  }
}
