/*
 * Provides a SetPointInfoUsecase by resolving a UserContextModule from its provider and passing it
 * to the base module's provideSetPointInfoUseCase. The constructor only stores the provider, and
 * get does the lookup.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory implements Factory<SetPointInfoUsecase> {
  private final Provider<UserContextModule> moduleProvider;

  public BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory(
      Provider<UserContextModule> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  public static BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory create(
      Provider<UserContextModule> moduleProvider) {
    return new BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory(moduleProvider);
  }

  public static SetPointInfoUsecase provideSetPointInfoUseCase(UserContextModule module) {
    // checkNotNullFromProvides throws a NullPointerException on a null return, so injecting
    // classes never receive null.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideSetPointInfoUseCase(module));
  }

  @Override
  public SetPointInfoUsecase get() {
    // The module is fetched on each call, and no use case is kept between calls.
    return provideSetPointInfoUseCase(moduleProvider.get());
  }
}
