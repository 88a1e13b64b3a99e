/*
 * Provides a GetUserContextUsecase from a UserContextModule supplied by a provider. get resolves
 * the module and delegates to the base module's provideGetUserContextUseCase, enforcing a non-null
 * result.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory implements Factory<GetUserContextUsecase> {
  private final Provider<UserContextModule> moduleProvider;

  public BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory(
      Provider<UserContextModule> moduleProvider) {
    this.moduleProvider = moduleProvider;
  }

  public static BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory create(
      Provider<UserContextModule> moduleProvider) {
    return new BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory(moduleProvider);
  }

  public static GetUserContextUsecase provideGetUserContextUseCase(UserContextModule module) {
    // A null use case is refused with a NullPointerException through checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideGetUserContextUseCase(module));
  }

  @Override
  public GetUserContextUsecase get() {
    // The UserContextModule is looked up lazily, once per call, and the factory itself keeps no
    // reference to it.
    return provideGetUserContextUseCase(moduleProvider.get());
  }
}
