/*
 * Provides an ExternalProfileServiceApi by resolving a Retrofit instance from the stored provider
 * and passing it to provideExternalProfileHttpClient. The returned api is checked for null before
 * use.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.ExternalProfileServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitBaseModule_ProvideExternalProfileHttpClientFactory implements Factory<ExternalProfileServiceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BuzzAdBenefitBaseModule_ProvideExternalProfileHttpClientFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static BuzzAdBenefitBaseModule_ProvideExternalProfileHttpClientFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BuzzAdBenefitBaseModule_ProvideExternalProfileHttpClientFactory(retrofitProvider);
  }

  public static ExternalProfileServiceApi provideExternalProfileHttpClient(Retrofit retrofit) {
    // A null from the module method becomes a NullPointerException here, which keeps the failure
    // next to its cause.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideExternalProfileHttpClient(retrofit));
  }

  @Override
  public ExternalProfileServiceApi get() {
    // There is no caching at this level, so each get repeats the module call with whatever
    // Retrofit the provider yields.
    return provideExternalProfileHttpClient(retrofitProvider.get());
  }
}
