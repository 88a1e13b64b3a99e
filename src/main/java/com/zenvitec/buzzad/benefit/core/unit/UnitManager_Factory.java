/*
 * Builds UnitManager objects for Dagger from four dependencies: a BenefitSettingsMapper, use cases
 * that fetch and get a benefit unit, and a families-policy restriction check. The constructor only
 * stores the four providers. Each get() asks every provider once, in constructor order, and passes
 * the results to newInstance, which calls the UnitManager constructor directly. Nothing is cached,
 * so repeated get() calls create separate managers.
 */
package com.zenvitec.buzzad.benefit.core.unit;

import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.lib.unit.domain.FetchBenefitUnitUseCase;
import com.zenvitec.lib.unit.domain.GetBenefitUnitUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UnitManager_Factory implements Factory<UnitManager> {
  // Providers are not resolved until get(), so a provider that is null or throws fails only then,
  // not when the factory is built.
  private final Provider<BenefitSettingsMapper> mapperProvider;

  private final Provider<FetchBenefitUnitUseCase> fetchBenefitUnitUseCaseProvider;

  private final Provider<GetBenefitUnitUseCase> getBenefitUnitUseCaseProvider;

  private final Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider;

  public UnitManager_Factory(Provider<BenefitSettingsMapper> mapperProvider,
      Provider<FetchBenefitUnitUseCase> fetchBenefitUnitUseCaseProvider,
      Provider<GetBenefitUnitUseCase> getBenefitUnitUseCaseProvider,
      Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
    this.mapperProvider = mapperProvider;
    this.fetchBenefitUnitUseCaseProvider = fetchBenefitUnitUseCaseProvider;
    this.getBenefitUnitUseCaseProvider = getBenefitUnitUseCaseProvider;
    this.isRestrictedByFamiliesPolicyUseCaseProvider = isRestrictedByFamiliesPolicyUseCaseProvider;
  }

  @Override
  public UnitManager get() {
    return newInstance(mapperProvider.get(), fetchBenefitUnitUseCaseProvider.get(), getBenefitUnitUseCaseProvider.get(), isRestrictedByFamiliesPolicyUseCaseProvider.get());
  }

  // Wraps the constructor and stores the providers as given, with no null checks.
  public static UnitManager_Factory create(Provider<BenefitSettingsMapper> mapperProvider,
      Provider<FetchBenefitUnitUseCase> fetchBenefitUnitUseCaseProvider,
      Provider<GetBenefitUnitUseCase> getBenefitUnitUseCaseProvider,
      Provider<IsRestrictedByFamiliesPolicyUseCase> isRestrictedByFamiliesPolicyUseCaseProvider) {
    return new UnitManager_Factory(mapperProvider, fetchBenefitUnitUseCaseProvider, getBenefitUnitUseCaseProvider, isRestrictedByFamiliesPolicyUseCaseProvider);
  }

  // Skips the providers entirely, so a caller that already holds the four objects can build a
  // UnitManager directly.
  public static UnitManager newInstance(BenefitSettingsMapper mapper,
      FetchBenefitUnitUseCase fetchBenefitUnitUseCase, GetBenefitUnitUseCase getBenefitUnitUseCase,
      IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase) {
    return new UnitManager(mapper, fetchBenefitUnitUseCase, getBenefitUnitUseCase, isRestrictedByFamiliesPolicyUseCase);
  }
}
