/*
 * Creates BuzzAdBenefitRemoteConfigImpl objects for Dagger from three providers: an Android
 * Context, a String and an AuthManager. get() asks all three providers on every call, in that
 * order, and passes the values by position to newInstance. There the String becomes the appId
 * argument of the constructor, and create() only wraps the providers.
 */
package com.zenvitec.buzzad.benefit.remoteconfig;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BuzzAdBenefitRemoteConfigImpl_Factory implements Factory<BuzzAdBenefitRemoteConfigImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Unqualified String provider whose value is passed as the appId constructor argument, so
   * whatever binds String must supply that identifier.
   */
  private final Provider<String> stringProvider;

  private final Provider<AuthManager> authManagerProvider;

  public BuzzAdBenefitRemoteConfigImpl_Factory(Provider<Context> contextProvider,
      Provider<String> stringProvider, Provider<AuthManager> authManagerProvider) {
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public BuzzAdBenefitRemoteConfigImpl get() {
    return newInstance(contextProvider.get(), stringProvider.get(), authManagerProvider.get());
  }

  public static BuzzAdBenefitRemoteConfigImpl_Factory create(Provider<Context> contextProvider,
      Provider<String> stringProvider, Provider<AuthManager> authManagerProvider) {
    return new BuzzAdBenefitRemoteConfigImpl_Factory(contextProvider, stringProvider, authManagerProvider);
  }

  public static BuzzAdBenefitRemoteConfigImpl newInstance(Context context, String appId,
      AuthManager authManager) {
    return new BuzzAdBenefitRemoteConfigImpl(context, appId, authManager);
  }
}
