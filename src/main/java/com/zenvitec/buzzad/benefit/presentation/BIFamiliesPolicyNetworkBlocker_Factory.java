/*
 * Creates BIFamiliesPolicyNetworkBlocker objects for Dagger: get takes an
 * IsRestrictedByFamiliesPolicyUseCase from the stored provider and passes it to the blocker's
 * constructor through newInstance.
 */
package com.zenvitec.buzzad.benefit.presentation;

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BIFamiliesPolicyNetworkBlocker_Factory implements Factory<BIFamiliesPolicyNetworkBlocker> {
  private final Provider<IsRestrictedByFamiliesPolicyUseCase> useCaseProvider;

  public BIFamiliesPolicyNetworkBlocker_Factory(
      Provider<IsRestrictedByFamiliesPolicyUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public BIFamiliesPolicyNetworkBlocker get() {
    // Each get builds a new blocker and asks the provider again; newInstance does the same from a
    // use case the caller already holds.
    return newInstance(useCaseProvider.get());
  }

  public static BIFamiliesPolicyNetworkBlocker_Factory create(
      Provider<IsRestrictedByFamiliesPolicyUseCase> useCaseProvider) {
    return new BIFamiliesPolicyNetworkBlocker_Factory(useCaseProvider);
  }

  public static BIFamiliesPolicyNetworkBlocker newInstance(
      IsRestrictedByFamiliesPolicyUseCase useCase) {
    return new BIFamiliesPolicyNetworkBlocker(useCase);
  }
}
