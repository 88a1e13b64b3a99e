/*
 * Supplies LoadAdIdUseCase from the base module through one lazily created shared factory, since
 * the module method takes no arguments.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.auth.LoadAdIdUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory implements Factory<LoadAdIdUseCase> {
  @Override
  public LoadAdIdUseCase get() {
    return provideLoadAdIdUseCase();
  }

  public static BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoadAdIdUseCase provideLoadAdIdUseCase() {
    // The module is called on every get, so the factory does not itself keep a use case between
    // calls.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideLoadAdIdUseCase());
  }

  /**
   * The nested class is initialised on first access from create, giving one factory instance
   * without explicit locking.
   */
  private static final class InstanceHolder {
    private static final BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory INSTANCE = new BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory();
  }
}
