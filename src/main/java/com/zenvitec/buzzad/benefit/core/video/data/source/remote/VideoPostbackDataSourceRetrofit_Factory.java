/*
 * Supplies VideoPostbackDataSourceRetrofit objects from a VideoEventServiceApi provider. get pulls
 * an api on every call and routes it through newInstance, so both the injected and the direct
 * construction paths share one constructor call.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPostbackDataSourceRetrofit_Factory implements Factory<VideoPostbackDataSourceRetrofit> {
  private final Provider<VideoEventServiceApi> apiProvider;

  public VideoPostbackDataSourceRetrofit_Factory(Provider<VideoEventServiceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static VideoPostbackDataSourceRetrofit_Factory create(
      Provider<VideoEventServiceApi> apiProvider) {
    return new VideoPostbackDataSourceRetrofit_Factory(apiProvider);
  }

  public static VideoPostbackDataSourceRetrofit newInstance(VideoEventServiceApi api) {
    return new VideoPostbackDataSourceRetrofit(api);
  }

  @Override
  public VideoPostbackDataSourceRetrofit get() {
    // The provider is only consulted here, never in the constructor, so building the factory does
    // not resolve the api.
    return newInstance(apiProvider.get());
  }
}
