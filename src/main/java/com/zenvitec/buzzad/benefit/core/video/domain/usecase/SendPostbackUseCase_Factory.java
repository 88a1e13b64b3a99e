/*
 * Creates SendPostbackUseCase instances from a VideoPostbackRepository provider. get resolves the
 * repository lazily, one request per call, and forwards it to newInstance, which is also callable
 * directly.
 */
package com.zenvitec.buzzad.benefit.core.video.domain.usecase;

import com.zenvitec.buzzad.benefit.core.video.domain.repository.VideoPostbackRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendPostbackUseCase_Factory implements Factory<SendPostbackUseCase> {
  private final Provider<VideoPostbackRepository> repositoryProvider;

  public SendPostbackUseCase_Factory(Provider<VideoPostbackRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static SendPostbackUseCase_Factory create(
      Provider<VideoPostbackRepository> repositoryProvider) {
    return new SendPostbackUseCase_Factory(repositoryProvider);
  }

  public static SendPostbackUseCase newInstance(VideoPostbackRepository repository) {
    return new SendPostbackUseCase(repository);
  }

  @Override
  public SendPostbackUseCase get() {
    // The repository is requested here rather than at construction, so creating the factory has no
    // side effects on the graph.
    return newInstance(repositoryProvider.get());
  }
}
