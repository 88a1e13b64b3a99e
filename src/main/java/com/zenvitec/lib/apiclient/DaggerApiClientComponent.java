/*
 * Builds the ApiClientComponent. Callers obtain a Builder from builder(), must set a Retrofit and
 * a Gson, and may set an ApiClientModule; build() then returns an implementation serving the three
 * service APIs. Each accessor calls the module's provide method through the matching factory's
 * static helper with the stored Retrofit. Nothing is cached, so every accessor call asks the
 * module again.
 */
package com.zenvitec.lib.apiclient;

import com.zenvitec.lib.apiclient.feature.event.EventServiceApi;
import com.zenvitec.lib.apiclient.feature.session.SessionServiceApi;
import com.zenvitec.lib.apiclient.feature.unit.UnitServiceApi;
import com.google.gson.Gson;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DaggerApiClientComponent {
  private DaggerApiClientComponent() {
  }

  public static ApiClientComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements ApiClientComponent.Builder {
    private Retrofit retrofit;

    private Gson gson;

    private ApiClientModule apiClientModule;

    @Override
    public Builder apiClientModule(ApiClientModule module) {
      // Every setter rejects null at once, so the only way a value can be missing at build() is an
      // unset field.
      this.apiClientModule = Preconditions.checkNotNull(module);
      return this;
    }

    @Override
    public Builder gson(Gson gson) {
      this.gson = Preconditions.checkNotNull(gson);
      return this;
    }

    @Override
    public Builder retrofit(Retrofit retrofit) {
      this.retrofit = Preconditions.checkNotNull(retrofit);
      return this;
    }

    @Override
    public ApiClientComponent build() {
      // Retrofit and Gson are required, and build() throws if either setter was never called. The
      // module is optional and defaults to a new ApiClientModule when none was given.
      Preconditions.checkBuilderRequirement(retrofit, Retrofit.class);
      Preconditions.checkBuilderRequirement(gson, Gson.class);
      if (apiClientModule == null) {
        this.apiClientModule = new ApiClientModule();
      }
      return new ApiClientComponentImpl(apiClientModule, retrofit, gson);
    }
  }

  private static final class ApiClientComponentImpl implements ApiClientComponent {
    private final ApiClientComponentImpl apiClientComponentImpl = this;

    private final Retrofit retrofit;

    private final ApiClientModule apiClientModule;

    private ApiClientComponentImpl(ApiClientModule apiClientModuleParam, Retrofit retrofitParam,
        Gson gsonParam) {
      this.apiClientModule = apiClientModuleParam;
      this.retrofit = retrofitParam;
    }

    @Override
    public SessionServiceApi sessionServiceApi() {
      // This goes through the module on every access and keeps no result, so repeated calls return
      // whatever the module produces each time.
      return ApiClientModule_ProvideSessionServiceApiFactory.provideSessionServiceApi(apiClientModule, retrofit);
    }

    @Override
    public UnitServiceApi unitServiceApi() {
      return ApiClientModule_ProvideUnitServiceApiFactory.provideUnitServiceApi(apiClientModule, retrofit);
    }

    @Override
    public EventServiceApi eventServiceApi() {
      return ApiClientModule_ProvideEventServiceApiFactory.provideEventServiceApi(apiClientModule, retrofit);
    }
  }
}
