/*
 * Provides VideoRepositoryImpl objects. Each get() obtains a VideoDataSource from the held
 * provider and builds a new repository around it through newInstance.
 */
package com.zenvitec.buzzad.benefit.core.video.data.repository;

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VideoRepositoryImpl_Factory implements Factory<VideoRepositoryImpl> {
  private final Provider<VideoDataSource> dataSourceProvider;

  public VideoRepositoryImpl_Factory(Provider<VideoDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public VideoRepositoryImpl get() {
    return newInstance(dataSourceProvider.get());
  }

  public static VideoRepositoryImpl_Factory create(Provider<VideoDataSource> dataSourceProvider) {
    return new VideoRepositoryImpl_Factory(dataSourceProvider);
  }

  // Lets a caller that already holds a VideoDataSource build the repository without any provider,
  // while create() wraps a provider in a new factory.
  public static VideoRepositoryImpl newInstance(VideoDataSource dataSource) {
    return new VideoRepositoryImpl(dataSource);
  }
}
