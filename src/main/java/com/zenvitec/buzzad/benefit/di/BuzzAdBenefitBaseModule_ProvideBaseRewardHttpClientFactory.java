/*
 * Provides a BaseRewardServiceApi by taking a Retrofit instance from the stored provider and
 * passing it to the base module's provideBaseRewardHttpClient. A null result is rejected before it
 * is returned.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory implements Factory<BaseRewardServiceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory create(Provider<Retrofit> retrofitProvider) {
    return new BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory(retrofitProvider);
  }

  public static BaseRewardServiceApi provideBaseRewardHttpClient(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null api never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(BuzzAdBenefitBaseModule.INSTANCE.provideBaseRewardHttpClient(retrofit));
  }

  @Override
  public BaseRewardServiceApi get() {
    // Retrofit is fetched fresh from its provider on each call; this factory adds no caching.
    return provideBaseRewardHttpClient(retrofitProvider.get());
  }
}
