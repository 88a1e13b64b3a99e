/*
 * Dagger factory for BaseRewardDataSourceRetrofit. On every call, get fetches an API instance from
 * the provider and hands it to newInstance. create only wraps the provider, and newInstance
 * constructs the data source from an API object it is given.
 */
package com.zenvitec.buzzad.benefit.core.reward.data.source.remote;

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseRewardDataSourceRetrofit_Factory implements Factory<BaseRewardDataSourceRetrofit> {
  private final Provider<BaseRewardServiceApi> apiProvider;

  public BaseRewardDataSourceRetrofit_Factory(Provider<BaseRewardServiceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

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
