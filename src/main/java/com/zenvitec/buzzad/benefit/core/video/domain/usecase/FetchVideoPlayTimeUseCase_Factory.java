/*
 * Creates FetchVideoPlayTimeUseCase instances from a VideoPlayTimeRepository. The constructor only
 * stores the repository provider, and the repository is first requested when get runs. Each get
 * then passes it to newInstance and returns a new use case.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.usecase;

import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPlayTimeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchVideoPlayTimeUseCase_Factory implements Factory<FetchVideoPlayTimeUseCase> {
  private final Provider<VideoPlayTimeRepository> repositoryProvider;

  public FetchVideoPlayTimeUseCase_Factory(Provider<VideoPlayTimeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static FetchVideoPlayTimeUseCase_Factory create(
      Provider<VideoPlayTimeRepository> repositoryProvider) {
    return new FetchVideoPlayTimeUseCase_Factory(repositoryProvider);
  }

  /**
   * Lets code that already holds a repository build the use case directly, without a provider.
   */
  public static FetchVideoPlayTimeUseCase newInstance(VideoPlayTimeRepository repository) {
    return new FetchVideoPlayTimeUseCase(repository);
  }

  @Override
  public FetchVideoPlayTimeUseCase get() {
    // A new use case is built on every call; no instance is kept between calls.
    return newInstance(repositoryProvider.get());
  }
}
