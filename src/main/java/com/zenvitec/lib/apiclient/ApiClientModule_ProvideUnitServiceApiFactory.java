/*
 * Supplies the UnitServiceApi binding. get() fetches a Retrofit from the provider each time and
 * passes it to the module's provideUnitServiceApi. The static helper does the same for a Retrofit
 * the caller already holds.
 */
package com.zenvitec.lib.apiclient;

import com.zenvitec.lib.apiclient.feature.unit.UnitServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiClientModule_ProvideUnitServiceApiFactory implements Factory<UnitServiceApi> {
  private final ApiClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiClientModule_ProvideUnitServiceApiFactory(ApiClientModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UnitServiceApi get() {
    // Each call repeats the provider lookup and the module call, and nothing is cached in this
    // factory.
    return provideUnitServiceApi(module, retrofitProvider.get());
  }

  public static ApiClientModule_ProvideUnitServiceApiFactory create(ApiClientModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiClientModule_ProvideUnitServiceApiFactory(module, retrofitProvider);
  }

  public static UnitServiceApi provideUnitServiceApi(ApiClientModule module, Retrofit retrofit) {
    // checkNotNullFromProvides turns a null from the module into an exception rather than a null
    // service.
    return Preconditions.checkNotNullFromProvides(module.provideUnitServiceApi(retrofit));
  }
}
