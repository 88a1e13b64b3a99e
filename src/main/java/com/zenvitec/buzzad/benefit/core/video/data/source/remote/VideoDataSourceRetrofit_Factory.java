/*
 * Builds VideoDataSourceRetrofit objects for Dagger: get asks the stored provider for a
 * VideoEventServiceApi on each call and hands it to newInstance. The factory keeps no data source
 * of its own, so each get builds a new one.
 */
package com.zenvitec.buzzad.benefit.core.video.data.source.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoDataSourceRetrofit_Factory implements Factory<VideoDataSourceRetrofit> {
  private final Provider<VideoEventServiceApi> apiProvider;

  public VideoDataSourceRetrofit_Factory(Provider<VideoEventServiceApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static VideoDataSourceRetrofit_Factory create(Provider<VideoEventServiceApi> apiProvider) {
    return new VideoDataSourceRetrofit_Factory(apiProvider);
  }

  /**
   * Callers that already hold an api can use this static path and skip the provider entirely.
   */
  public static VideoDataSourceRetrofit newInstance(VideoEventServiceApi api) {
    return new VideoDataSourceRetrofit(api);
  }

  @Override
  public VideoDataSourceRetrofit get() {
    return newInstance(apiProvider.get());
  }
}
