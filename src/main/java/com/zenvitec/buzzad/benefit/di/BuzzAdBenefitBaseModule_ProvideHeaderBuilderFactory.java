/*
 * Provides a HeaderBuilder from a String name taken from the stored provider. get reads the name,
 * passes it to the base module's provideHeaderBuilder, and rejects a null result.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.lib.header.HeaderBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory implements Factory<HeaderBuilder> {
  private final Provider<String> nameProvider;

  public BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory(Provider<String> nameProvider) {
    this.nameProvider = nameProvider;
  }

  public static BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory create(
      Provider<String> nameProvider) {
    return new BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory(nameProvider);
  }

  public static HeaderBuilder provideHeaderBuilder(String name) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideHeaderBuilder(name));
  }

  @Override
  public HeaderBuilder get() {
    // The name is read anew each call, so a provider returning different strings yields
    // differently configured builders.
    return provideHeaderBuilder(nameProvider.get());
  }
}
