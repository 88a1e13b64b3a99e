/*
 * Supplies PrivacyPolicyUiUseCase to Dagger from a single repository provider: get() asks the
 * provider on each call and hands the result to newInstance, which calls the constructor directly,
 * and create() wraps the provider in a new factory.
 */
package com.zenvitec.buzzad.benefit.privacy.domain.usecase;

import com.zenvitec.buzzad.benefit.privacy.domain.repository.PrivacyPolicyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyPolicyUiUseCase_Factory implements Factory<PrivacyPolicyUiUseCase> {
  private final Provider<PrivacyPolicyRepository> repositoryProvider;

  public PrivacyPolicyUiUseCase_Factory(
      Provider<PrivacyPolicyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PrivacyPolicyUiUseCase get() {
    // A new use case is built on every call, so no instance is shared unless the caller holds on
    // to one.
    return newInstance(repositoryProvider.get());
  }

  public static PrivacyPolicyUiUseCase_Factory create(
      Provider<PrivacyPolicyRepository> repositoryProvider) {
    return new PrivacyPolicyUiUseCase_Factory(repositoryProvider);
  }

  public static PrivacyPolicyUiUseCase newInstance(PrivacyPolicyRepository repository) {
    return new PrivacyPolicyUiUseCase(repository);
  }
}
