/*
 * Provides a ClearUserContextUsecase whose input is the UserContextModule itself, obtained from a
 * provider. get resolves the module and passes it to the base module's
 * provideClearUserContextUseCase, which must return non-null.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory implements Factory<ClearUserContextUsecase> {
  private final Provider<UserContextModule> moduleProvider;

  public BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory(
      Provider<UserContextModule> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  public static BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory create(
      Provider<UserContextModule> moduleProvider) {
    return new BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory(moduleProvider);
  }

  public static ClearUserContextUsecase provideClearUserContextUseCase(UserContextModule module) {
    // If provideClearUserContextUseCase returns null, a NullPointerException is thrown here
    // instead of handing null to the injecting class.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideClearUserContextUseCase(module));
  }

  @Override
  public ClearUserContextUsecase get() {
    // The module is requested each time get runs, so this factory never holds a UserContextModule.
    return provideClearUserContextUseCase(moduleProvider.get());
  }
}
