/*
 * Yields VideoPostbackRepositoryImpl objects. Each get() takes a VideoPostbackDataSource from the
 * stored provider and passes it to newInstance, which calls the repository constructor.
 */
package com.zenvitec.buzzad.benefit.core.video.data.repository;

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPostbackDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VideoPostbackRepositoryImpl_Factory implements Factory<VideoPostbackRepositoryImpl> {
  private final Provider<VideoPostbackDataSource> dataSourceProvider;

  // Stores the provider without calling it, so creating the factory builds no data source; that
  // happens on each get().
  public VideoPostbackRepositoryImpl_Factory(
      Provider<VideoPostbackDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public VideoPostbackRepositoryImpl get() {
    return newInstance(dataSourceProvider.get());
  }

  public static VideoPostbackRepositoryImpl_Factory create(
      Provider<VideoPostbackDataSource> dataSourceProvider) {
    return new VideoPostbackRepositoryImpl_Factory(dataSourceProvider);
  }

  public static VideoPostbackRepositoryImpl newInstance(VideoPostbackDataSource dataSource) {
    return new VideoPostbackRepositoryImpl(dataSource);
  }
}
