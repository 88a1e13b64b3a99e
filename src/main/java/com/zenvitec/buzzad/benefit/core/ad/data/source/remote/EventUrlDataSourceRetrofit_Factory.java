/*
 * Supplies EventUrlDataSourceRetrofit objects through Dagger's Factory interface: get resolves the
 * CampaignEventServiceApi provider and passes the API to newInstance, which calls the constructor.
 * Each get call builds a new data source.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote;

import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class EventUrlDataSourceRetrofit_Factory implements Factory<EventUrlDataSourceRetrofit> {
  private final Provider<CampaignEventServiceApi> apiProvider;

  public EventUrlDataSourceRetrofit_Factory(Provider<CampaignEventServiceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EventUrlDataSourceRetrofit get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Only stores the provider; the API is not resolved until get runs.
   */
  public static EventUrlDataSourceRetrofit_Factory create(
      Provider<CampaignEventServiceApi> apiProvider) {
    return new EventUrlDataSourceRetrofit_Factory(apiProvider);
  }

  public static EventUrlDataSourceRetrofit newInstance(CampaignEventServiceApi api) {
    return new EventUrlDataSourceRetrofit(api);
  }
}
