/*
 * Provides an IsRestrictedByFamiliesPolicyUseCase built from a BuzzAdBenefitCore that is resolved
 * from a provider when get runs. The core goes to the base module's
 * provideIsRestrictedByFamiliesPolicyUseCase, and the result is checked for null.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory implements Factory<IsRestrictedByFamiliesPolicyUseCase> {
  private final Provider<BuzzAdBenefitCore> coreProvider;

  public BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory(
      Provider<BuzzAdBenefitCore> coreProvider) {
    this.coreProvider = coreProvider;
  }

  public static BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory create(
      Provider<BuzzAdBenefitCore> coreProvider) {
    return new BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory(coreProvider);
  }

  public static IsRestrictedByFamiliesPolicyUseCase provideIsRestrictedByFamiliesPolicyUseCase(
      BuzzAdBenefitCore core) {
    // A null use case fails here with a NullPointerException rather than surfacing later as a null
    // dereference.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideIsRestrictedByFamiliesPolicyUseCase(core));
  }

  @Override
  public IsRestrictedByFamiliesPolicyUseCase get() {
    // The core is requested only here, so constructing this factory never touches
    // BuzzAdBenefitCore; each get asks again.
    return provideIsRestrictedByFamiliesPolicyUseCase(coreProvider.get());
  }
}
