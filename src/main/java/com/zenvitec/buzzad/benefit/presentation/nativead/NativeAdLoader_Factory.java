/*
 * Dagger factory for NativeAdLoader. get takes a unit id from the provider on every call and
 * builds a new loader with it, and newInstance does the same for a given id.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeAdLoader_Factory implements Factory<NativeAdLoader> {
  private final Provider<String> unitIdProvider;

  public NativeAdLoader_Factory(Provider<String> unitIdProvider) {
    this.unitIdProvider = unitIdProvider;
  }

  @Override
  public NativeAdLoader get() {
    return newInstance(unitIdProvider.get());
  }

  public static NativeAdLoader_Factory create(Provider<String> unitIdProvider) {
    return new NativeAdLoader_Factory(unitIdProvider);
  }

  public static NativeAdLoader newInstance(String unitId) {
    return new NativeAdLoader(unitId);
  }
}
