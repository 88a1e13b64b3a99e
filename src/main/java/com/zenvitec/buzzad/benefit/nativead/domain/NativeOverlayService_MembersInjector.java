/*
 * Fills the two injected fields of a NativeOverlayService, the priority-content use case and the
 * data store, by drawing one value from each stored Provider when injectMembers runs.
 */
package com.zenvitec.buzzad.benefit.nativead.domain;

import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestPriorityContentUseCase;
import com.zenvitec.buzzad.benefit.core.io.DataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NativeOverlayService_MembersInjector implements MembersInjector<NativeOverlayService> {
  private final Provider<RequestPriorityContentUseCase> requestPriorityContentUseCaseProvider;

  private final Provider<DataStore> dataStoreProvider;
  public NativeOverlayService_MembersInjector(Provider<RequestPriorityContentUseCase> requestPriorityContentUseCaseProvider, Provider<DataStore> dataStoreProvider) {
    this.requestPriorityContentUseCaseProvider = requestPriorityContentUseCaseProvider;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<NativeOverlayService> create(Provider<RequestPriorityContentUseCase> requestPriorityContentUseCaseProvider, Provider<DataStore> dataStoreProvider) {
    return new NativeOverlayService_MembersInjector(requestPriorityContentUseCaseProvider, dataStoreProvider);
  }

  /**
   * Assigns the field directly, so it must be reachable from this package. The static setters let
   * callers inject ready values without any Provider, and a null argument is stored unchecked.
   */
  public static void injectDataStore(NativeOverlayService instance, DataStore dataStore) {
    instance.dataStore = dataStore;
  }

  public static void injectRequestPriorityContentUseCase(NativeOverlayService instance,
      RequestPriorityContentUseCase requestPriorityContentUseCase) {
    instance.requestPriorityContentUseCase = requestPriorityContentUseCase;
  }

  @Override
  public void injectMembers(NativeOverlayService instance) {
    // Every call asks both providers again, use case first and then data store, so whether
    // instances are shared across services depends on how each Provider is bound.
    injectRequestPriorityContentUseCase(instance, requestPriorityContentUseCaseProvider.get());
    injectDataStore(instance, dataStoreProvider.get());
  }
}
