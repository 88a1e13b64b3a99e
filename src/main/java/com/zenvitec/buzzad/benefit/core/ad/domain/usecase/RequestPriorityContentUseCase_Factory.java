/*
 * Dagger factory that builds a RequestPriorityContentUseCase from one PriorityContentRepository
 * provider; create or the constructor stores the provider, and each get reads it and passes the
 * result to newInstance.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.PriorityContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RequestPriorityContentUseCase_Factory implements Factory<RequestPriorityContentUseCase> {
  private final Provider<PriorityContentRepository> priorityContentRepositoryProvider;

  public RequestPriorityContentUseCase_Factory(
      Provider<PriorityContentRepository> priorityContentRepositoryProvider) {
    this.priorityContentRepositoryProvider = priorityContentRepositoryProvider;
  }

  public static RequestPriorityContentUseCase_Factory create(
      Provider<PriorityContentRepository> priorityContentRepositoryProvider) {
    return new RequestPriorityContentUseCase_Factory(priorityContentRepositoryProvider);
  }

  /**
   * Lets callers build the use case from a repository they already hold, without going through a
   * provider.
   */
  public static RequestPriorityContentUseCase newInstance(
      PriorityContentRepository priorityContentRepository) {
    return new RequestPriorityContentUseCase(priorityContentRepository);
  }

  @Override
  public RequestPriorityContentUseCase get() {
    // The provider is queried on every call, so a new use case is returned each time.
    return newInstance(priorityContentRepositoryProvider.get());
  }
}
