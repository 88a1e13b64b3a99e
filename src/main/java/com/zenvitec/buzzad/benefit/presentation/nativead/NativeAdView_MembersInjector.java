/*
 * Injects a BuzzAdNavigator into a NativeAdView for Dagger. Each injectMembers call takes a
 * navigator from the provider and hands it to the view through setBuzzAdNavigator. Injection goes
 * through the view's own setter rather than a direct field write, unlike TickerView's injector.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NativeAdView_MembersInjector implements MembersInjector<NativeAdView> {
  private final Provider<BuzzAdNavigator> navigatorProvider;

  public NativeAdView_MembersInjector(Provider<BuzzAdNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<NativeAdView> create(Provider<BuzzAdNavigator> navigatorProvider) {
    return new NativeAdView_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(NativeAdView instance) {
    injectSetBuzzAdNavigator(instance, navigatorProvider.get());
  }

  public static void injectSetBuzzAdNavigator(NativeAdView instance, BuzzAdNavigator navigator) {
    instance.setBuzzAdNavigator(navigator);
  }
}
