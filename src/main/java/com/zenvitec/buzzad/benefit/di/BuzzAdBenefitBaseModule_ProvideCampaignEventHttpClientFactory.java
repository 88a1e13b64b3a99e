/*
 * Provides a CampaignEventServiceApi from a Retrofit instance. get pulls Retrofit from the stored
 * provider and passes it to provideCampaignEventHttpClient, whose result must not be null.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory implements Factory<CampaignEventServiceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory(retrofitProvider);
  }

  public static CampaignEventServiceApi provideCampaignEventHttpClient(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null module result into an immediate NullPointerException,
    // so a missing api fails at construction rather than on first request.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideCampaignEventHttpClient(retrofit));
  }

  @Override
  public CampaignEventServiceApi get() {
    // Retrofit is resolved per call; the factory itself holds only the provider.
    return provideCampaignEventHttpClient(retrofitProvider.get());
  }
}
