/*
 * Supplies PriorityContentDataSourceRetrofit objects through Dagger's Factory interface: get
 * resolves the PriorityContentApi provider and passes the API to newInstance, which calls the
 * constructor. Each get call builds a new data source.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote;

import com.zenvitec.buzzad.benefit.core.network.PriorityContentApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class PriorityContentDataSourceRetrofit_Factory implements Factory<PriorityContentDataSourceRetrofit> {
  private final Provider<PriorityContentApi> apiProvider;

  public PriorityContentDataSourceRetrofit_Factory(Provider<PriorityContentApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * The API provider is queried on every call, so any sharing of the API object depends on the
   * provider's scoping.
   */
  @Override
  public PriorityContentDataSourceRetrofit get() {
    return newInstance(apiProvider.get());
  }

  public static PriorityContentDataSourceRetrofit_Factory create(
      Provider<PriorityContentApi> apiProvider) {
    return new PriorityContentDataSourceRetrofit_Factory(apiProvider);
  }

  public static PriorityContentDataSourceRetrofit newInstance(PriorityContentApi api) {
    return new PriorityContentDataSourceRetrofit(api);
  }
}
