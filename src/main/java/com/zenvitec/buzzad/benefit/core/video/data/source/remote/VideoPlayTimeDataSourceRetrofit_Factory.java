/*
 * Supplies VideoPlayTimeDataSourceRetrofit objects: create wraps a VideoEventServiceApi provider,
 * and each get pulls an api from it and passes that to newInstance. A new data source is built on
 * every call.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayTimeDataSourceRetrofit_Factory implements Factory<VideoPlayTimeDataSourceRetrofit> {
  private final Provider<VideoEventServiceApi> apiProvider;

  public VideoPlayTimeDataSourceRetrofit_Factory(Provider<VideoEventServiceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static VideoPlayTimeDataSourceRetrofit_Factory create(
      Provider<VideoEventServiceApi> apiProvider) {
    return new VideoPlayTimeDataSourceRetrofit_Factory(apiProvider);
  }

  public static VideoPlayTimeDataSourceRetrofit newInstance(VideoEventServiceApi api) {
    return new VideoPlayTimeDataSourceRetrofit(api);
  }

  @Override
  public VideoPlayTimeDataSourceRetrofit get() {
    // The factory itself caches nothing, so any reuse of the api instance comes from how the
    // provider was bound.
    return newInstance(apiProvider.get());
  }
}
