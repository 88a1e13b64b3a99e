/*
 * Dagger factory that builds a RequestEventUrlUseCase from one EventUrlRepository provider; create
 * or the constructor stores the provider, and get reads it and passes the repository to
 * newInstance.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase;

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.EventUrlRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RequestEventUrlUseCase_Factory implements Factory<RequestEventUrlUseCase> {
  private final Provider<EventUrlRepository> eventUrlRepositoryProvider;

  public RequestEventUrlUseCase_Factory(Provider<EventUrlRepository> eventUrlRepositoryProvider) {
    this.eventUrlRepositoryProvider = eventUrlRepositoryProvider;
  }

  public static RequestEventUrlUseCase_Factory create(
      Provider<EventUrlRepository> eventUrlRepositoryProvider) {
    return new RequestEventUrlUseCase_Factory(eventUrlRepositoryProvider);
  }

  public static RequestEventUrlUseCase newInstance(EventUrlRepository eventUrlRepository) {
    return new RequestEventUrlUseCase(eventUrlRepository);
  }

  @Override
  public RequestEventUrlUseCase get() {
    // Each call builds a new use case; the repository is shared only if its provider returns the
    // same instance.
    return newInstance(eventUrlRepositoryProvider.get());
  }
}
