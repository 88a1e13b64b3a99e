/*
 * Fills the four injected fields of a BuzzAdBenefit object from providers: the error tracker, the
 * privacy policy manager, the external profile use case and the remote config service.
 * injectMembers reads each provider once, in that order, and writes each value through a static
 * one-field setter that can also be called on its own. The roulette setup in BuzzAdBenefit.init
 * reads two of these fields, so injection has to finish before it. create builds an injector from
 * the four providers.
 */
package com.zenvitec.buzzad.benefit;

import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.lib.errortracker.BuzzErrorTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BuzzAdBenefit_MembersInjector implements MembersInjector<BuzzAdBenefit> {
  private final Provider<BuzzErrorTracker> errorTrackerProvider;

  private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

  private final Provider<GetExternalProfileUseCase> getExternalProfileUseCaseProvider;

  private final Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider;

  public BuzzAdBenefit_MembersInjector(Provider<BuzzErrorTracker> errorTrackerProvider,
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<GetExternalProfileUseCase> getExternalProfileUseCaseProvider,
      Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider) {
    this.errorTrackerProvider = errorTrackerProvider;
    this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
    this.getExternalProfileUseCaseProvider = getExternalProfileUseCaseProvider;
    this.remoteConfigServiceProvider = remoteConfigServiceProvider;
  }

  public static MembersInjector<BuzzAdBenefit> create(
      Provider<BuzzErrorTracker> errorTrackerProvider,
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<GetExternalProfileUseCase> getExternalProfileUseCaseProvider,
      Provider<BuzzAdBenefitRemoteConfigService> remoteConfigServiceProvider) {
    return new BuzzAdBenefit_MembersInjector(errorTrackerProvider, privacyPolicyManagerProvider, getExternalProfileUseCaseProvider, remoteConfigServiceProvider);
  }

  @Override
  public void injectMembers(BuzzAdBenefit instance) {
    injectErrorTracker(instance, errorTrackerProvider.get());
    injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
    injectGetExternalProfileUseCase(instance, getExternalProfileUseCaseProvider.get());
    injectBuzzAdBenefitRemoteConfigService(instance, remoteConfigServiceProvider.get());
  }

  public static void injectErrorTracker(BuzzAdBenefit instance, BuzzErrorTracker errorTracker) {
    instance.errorTracker = errorTracker;
  }

  public static void injectPrivacyPolicyManager(BuzzAdBenefit instance,
      PrivacyPolicyManager privacyPolicyManager) {
    instance.privacyPolicyManager = privacyPolicyManager;
  }

  /**
   * Targets a public field, so code outside this package can also read or replace it.
   */
  public static void injectGetExternalProfileUseCase(BuzzAdBenefit instance,
      GetExternalProfileUseCase getExternalProfileUseCase) {
    instance.getExternalProfileUseCase = getExternalProfileUseCase;
  }

  public static void injectBuzzAdBenefitRemoteConfigService(BuzzAdBenefit instance,
      BuzzAdBenefitRemoteConfigService remoteConfigService) {
    // This service later supplies the banner key and secret once the session is ready, and init
    // also passes it to the roulette.
    instance.remoteConfigService = remoteConfigService;
  }
}
