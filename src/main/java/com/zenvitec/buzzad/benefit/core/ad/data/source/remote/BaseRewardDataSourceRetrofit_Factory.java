/*
 * Supplies BaseRewardDataSourceRetrofit objects through Dagger's Factory interface: get resolves
 * the BaseRewardServiceApi provider and passes the API to newInstance, which calls the
 * constructor. Each get call builds a new data source around whatever API object the provider
 * returns.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote;

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class BaseRewardDataSourceRetrofit_Factory implements Factory<BaseRewardDataSourceRetrofit> {
  private final Provider<BaseRewardServiceApi> apiProvider;

  public BaseRewardDataSourceRetrofit_Factory(Provider<BaseRewardServiceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  /**
   * The API is fetched from the provider on every call, not cached here.
   */
  @Override
  public BaseRewardDataSourceRetrofit get() {
    return newInstance(apiProvider.get());
  }

  public static BaseRewardDataSourceRetrofit_Factory create(
      Provider<BaseRewardServiceApi> apiProvider) {
    return new BaseRewardDataSourceRetrofit_Factory(apiProvider);
  }

  public static BaseRewardDataSourceRetrofit newInstance(BaseRewardServiceApi api) {
    return new BaseRewardDataSourceRetrofit(api);
  }
}
