/*
 * Builds PrivacyPolicyGrantUseCase instances for Dagger from two providers, one for a
 * PrivacyPolicyRepository and one for a PrivacyPolicyEventManager. Each get() call asks each
 * provider for one value and passes both to the use case constructor through newInstance. create()
 * wraps the providers in a new factory, and newInstance lets code that already holds both
 * dependencies build the use case directly.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.usecase;

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager;
import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyPolicyGrantUseCase_Factory implements Factory<PrivacyPolicyGrantUseCase> {
  private final Provider<PrivacyPolicyRepository> repositoryProvider;

  private final Provider<PrivacyPolicyEventManager> eventManagerProvider;

  public PrivacyPolicyGrantUseCase_Factory(Provider<PrivacyPolicyRepository> repositoryProvider,
      Provider<PrivacyPolicyEventManager> eventManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.eventManagerProvider = eventManagerProvider;
  }

  @Override
  public PrivacyPolicyGrantUseCase get() {
    // Both providers are asked again on every call, so whether repeated calls share instances
    // depends on how those providers are bound.
    return newInstance(repositoryProvider.get(), eventManagerProvider.get());
  }

  public static PrivacyPolicyGrantUseCase_Factory create(
      Provider<PrivacyPolicyRepository> repositoryProvider,
      Provider<PrivacyPolicyEventManager> eventManagerProvider) {
    return new PrivacyPolicyGrantUseCase_Factory(repositoryProvider, eventManagerProvider);
  }

  public static PrivacyPolicyGrantUseCase newInstance(PrivacyPolicyRepository repository,
      PrivacyPolicyEventManager eventManager) {
    return new PrivacyPolicyGrantUseCase(repository, eventManager);
  }
}
