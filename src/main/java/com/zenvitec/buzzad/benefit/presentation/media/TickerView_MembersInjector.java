/*
 * Fills a TickerView's nativeAdTickerManager field for Dagger. The injector keeps a provider, and
 * on each injectMembers call it asks that provider for a manager and writes it straight into the
 * field through the static helper. The provider therefore decides whether views share one manager
 * or each get a new one.
 */
package com.zenvitec.buzzad.benefit.presentation.media;

import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdTickerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TickerView_MembersInjector implements MembersInjector<TickerView> {
  private final Provider<NativeAdTickerManager> nativeAdTickerManagerProvider;

  public TickerView_MembersInjector(Provider<NativeAdTickerManager> nativeAdTickerManagerProvider) {
    this.nativeAdTickerManagerProvider = nativeAdTickerManagerProvider;
  }

  public static MembersInjector<TickerView> create(Provider<NativeAdTickerManager> nativeAdTickerManagerProvider) {
    return new TickerView_MembersInjector(nativeAdTickerManagerProvider);
  }

  public static void injectNativeAdTickerManager(TickerView instance, NativeAdTickerManager nativeAdTickerManager) {
    instance.nativeAdTickerManager = nativeAdTickerManager;
  }

  @Override
  public void injectMembers(TickerView instance) {
    injectNativeAdTickerManager(instance, nativeAdTickerManagerProvider.get());
  }
}
