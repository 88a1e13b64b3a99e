/*
 * Supplies RewardDataSourceRetrofit objects through Dagger's Factory interface from three
 * providers: the CampaignEventServiceApi, a PostRewardParamBuilder and a base URL String. get
 * resolves all three on each call, in that order, and passes them to newInstance, which calls the
 * constructor. Each call builds a new data source, and nothing is cached in the factory.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source.remote;

import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder;
import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("nullness")
public final class RewardDataSourceRetrofit_Factory implements Factory<RewardDataSourceRetrofit> {
  private final Provider<CampaignEventServiceApi> apiProvider;

  private final Provider<PostRewardParamBuilder> paramBuilderProvider;

  /**
   * The base URL is a plain String from its provider. It is passed through unchanged.
   */
  private final Provider<String> baseUrlProvider;

  public RewardDataSourceRetrofit_Factory(Provider<CampaignEventServiceApi> apiProvider,
      Provider<PostRewardParamBuilder> paramBuilderProvider, Provider<String> baseUrlProvider) {
    this.apiProvider = apiProvider;
    this.paramBuilderProvider = paramBuilderProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  /**
   * Resolves the API, the parameter builder and the base URL in constructor order on every call.
   */
  @Override
  public RewardDataSourceRetrofit get() {
    return newInstance(apiProvider.get(), paramBuilderProvider.get(), baseUrlProvider.get());
  }

  public static RewardDataSourceRetrofit_Factory create(
      Provider<CampaignEventServiceApi> apiProvider,
      Provider<PostRewardParamBuilder> paramBuilderProvider, Provider<String> baseUrlProvider) {
    return new RewardDataSourceRetrofit_Factory(apiProvider, paramBuilderProvider, baseUrlProvider);
  }

  /**
   * The argument order must stay API, parameter builder, base URL to match the constructor.
   * Callers that already hold these values can use this to skip the providers.
   */
  public static RewardDataSourceRetrofit newInstance(CampaignEventServiceApi api,
      PostRewardParamBuilder paramBuilder, String baseUrl) {
    return new RewardDataSourceRetrofit(api, paramBuilder, baseUrl);
  }
}
