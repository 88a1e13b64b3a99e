/*
 * Supplies the EventServiceApi binding. get() pulls a Retrofit from the injected provider on every
 * call and passes it to the module's provideEventServiceApi. The static helper lets a component
 * call the module directly without creating this factory.
 */
package com.zenvitec.lib.apiclient;

import com.zenvitec.lib.apiclient.feature.event.EventServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiClientModule_ProvideEventServiceApiFactory implements Factory<EventServiceApi> {
  private final ApiClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiClientModule_ProvideEventServiceApiFactory(ApiClientModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventServiceApi get() {
    // A fresh Retrofit lookup happens on each get(), so whatever scoping the provider has decides
    // whether instances are shared.
    return provideEventServiceApi(module, retrofitProvider.get());
  }

  public static ApiClientModule_ProvideEventServiceApiFactory create(ApiClientModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiClientModule_ProvideEventServiceApiFactory(module, retrofitProvider);
  }

  public static EventServiceApi provideEventServiceApi(ApiClientModule module, Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // service.
    return Preconditions.checkNotNullFromProvides(module.provideEventServiceApi(retrofit));
  }
}
