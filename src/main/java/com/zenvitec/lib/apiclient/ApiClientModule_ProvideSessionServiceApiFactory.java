/*
 * Supplies the SessionServiceApi binding. get() asks the Retrofit provider on every call and hands
 * the result to the module's provideSessionServiceApi. The static helper serves components that
 * hold a Retrofit themselves and need no factory instance.
 */
package com.zenvitec.lib.apiclient;

import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiClientModule_ProvideSessionServiceApiFactory implements Factory<SessionServiceApi> {
  private final ApiClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiClientModule_ProvideSessionServiceApiFactory(ApiClientModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SessionServiceApi get() {
    // The Retrofit is looked up at call time, not at construction, so this factory can exist
    // before the Retrofit is available.
    return provideSessionServiceApi(module, retrofitProvider.get());
  }

  public static ApiClientModule_ProvideSessionServiceApiFactory create(ApiClientModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiClientModule_ProvideSessionServiceApiFactory(module, retrofitProvider);
  }

  public static SessionServiceApi provideSessionServiceApi(ApiClientModule module,
      Retrofit retrofit) {
    // A null result from the module causes a throw here instead of being returned to the caller.
    return Preconditions.checkNotNullFromProvides(module.provideSessionServiceApi(retrofit));
  }
}
