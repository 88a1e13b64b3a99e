/*
 * Builds PostNotificationPermissionHelper objects for Dagger: get asks the three stored providers
 * for a Context, a preference store and a BuzzPermission, and passes them to newInstance, which
 * calls the helper constructor in that order.
 */
package com.zenvitec.buzzad.benefit.permission.notification;

import android.content.Context;

import com.zenvitec.permission.BuzzPermission;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostNotificationPermissionHelper_Factory implements Factory<PostNotificationPermissionHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<PostNotificationPreferenceStore> preferenceStoreProvider;

  private final Provider<BuzzPermission> permissionProvider;

  public PostNotificationPermissionHelper_Factory(Provider<Context> contextProvider,
      Provider<PostNotificationPreferenceStore> preferenceStoreProvider,
      Provider<BuzzPermission> permissionProvider) {
    this.contextProvider = contextProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.permissionProvider = permissionProvider;
  }

  @Override
  public PostNotificationPermissionHelper get() {
    // Nothing is cached here, so each get call constructs a new helper and asks every provider
    // again.
    return newInstance(contextProvider.get(), preferenceStoreProvider.get(), permissionProvider.get());
  }

  public static PostNotificationPermissionHelper_Factory create(
      Provider<Context> contextProvider,
      Provider<PostNotificationPreferenceStore> preferenceStoreProvider,
      Provider<BuzzPermission> permissionProvider) {
    return new PostNotificationPermissionHelper_Factory(contextProvider, preferenceStoreProvider, permissionProvider);
  }

  /**
   * Does the same construction as get, but from ready values, for callers that already hold all
   * three dependencies.
   */
  public static PostNotificationPermissionHelper newInstance(Context context,
      PostNotificationPreferenceStore preferenceStore, BuzzPermission permission) {
    return new PostNotificationPermissionHelper(context, preferenceStore, permission);
  }
}
