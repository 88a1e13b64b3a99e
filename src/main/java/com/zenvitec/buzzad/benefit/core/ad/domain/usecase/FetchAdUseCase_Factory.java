/*
 * Builds FetchAdUseCase objects for Dagger from four providers: the ad repository, the session
 * repository, the creative supplement service and the families-policy check. The constructor or
 * create only stores the providers. Each get call pulls one value from every provider and hands
 * all four to newInstance, which calls the FetchAdUseCase constructor in that fixed argument
 * order.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.AdRepository;
import com.zenvitec.buzzad.benefit.core.ad.domain.service.CreativeSupplementService;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class FetchAdUseCase_Factory implements Factory<FetchAdUseCase> {
  private final Provider<AdRepository> adRepositoryProvider;

  private final Provider<BuzzAdSessionRepository> sessionRepositoryProvider;

  private final Provider<CreativeSupplementService> creativeSupplementServiceProvider;

  private final Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider;

  public FetchAdUseCase_Factory(Provider<AdRepository> adRepositoryProvider,
      Provider<BuzzAdSessionRepository> sessionRepositoryProvider,
      Provider<CreativeSupplementService> creativeSupplementServiceProvider,
      Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
    this.adRepositoryProvider = adRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.creativeSupplementServiceProvider = creativeSupplementServiceProvider;
    this.isRestrictedByFamiliesPolicyUseCaseProvider = isRestrictedByFamiliesPolicyUseCaseProvider;
  }

  /**
   * Static entry point equivalent to the constructor; it wraps the four providers without calling
   * any of them, so no dependency is resolved until get runs.
   */
  public static FetchAdUseCase_Factory create(
      Provider<AdRepository> adRepositoryProvider,
      Provider<BuzzAdSessionRepository> sessionRepositoryProvider,
      Provider<CreativeSupplementService> creativeSupplementServiceProvider,
      Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
    return new FetchAdUseCase_Factory(adRepositoryProvider, sessionRepositoryProvider, creativeSupplementServiceProvider, isRestrictedByFamiliesPolicyUseCaseProvider);
  }

  /**
   * Builds the use case from values that are already resolved, bypassing the providers; the
   * argument order must match the FetchAdUseCase constructor.
   */
  public static FetchAdUseCase newInstance(AdRepository adRepository,
      BuzzAdSessionRepository sessionRepository, CreativeSupplementService creativeSupplementService,
      IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase) {
    return new FetchAdUseCase(adRepository, sessionRepository, creativeSupplementService, isRestrictedByFamiliesPolicyUseCase);
  }

  @Override
  public FetchAdUseCase get() {
    // The providers are asked again on every call and nothing is cached here, so each get returns
    // a new use case whose dependencies are shared only as far as each provider's scoping makes
    // them.
    return newInstance(adRepositoryProvider.get(), sessionRepositoryProvider.get(), creativeSupplementServiceProvider.get(), isRestrictedByFamiliesPolicyUseCaseProvider.get());
  }
}
