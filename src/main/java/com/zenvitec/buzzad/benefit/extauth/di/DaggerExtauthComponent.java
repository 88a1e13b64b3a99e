/*
 * Builds the external-auth graph from a Context and injects two kinds of objects:
 * ExternalAuthViewManager gets seven use cases set directly on its fields, and
 * ExternalAuthFragment gets a ViewModelFactory that can create ExternalAuthViewModel. Private
 * builder methods chain DataStore, local and remote data sources, repositories and the service
 * API, and every call to them builds new objects. Session use cases, each over its own session
 * repository, feed the service API, which in turn backs the provider, account and
 * authorization-state remote sources.
 */
package com.zenvitec.buzzad.benefit.extauth.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.extauth.bi.ExtauthEventTracker;
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthAccountAuthorizationStateRepositoryImpl;
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthAccountIdRepositoryImpl;
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthAccountRepositoryImpl;
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthProviderRepositoryImpl;
import com.zenvitec.buzzad.benefit.extauth.data.repository.ExternalAuthSessionRepositoryImpl;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthAccountIdLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthProviderLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthSessionLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthAccountAuthorizationStateRemoteDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthAccountRemoteDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthProviderRemoteDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.remote.ExternalAuthServiceApi;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.CacheExternalAuthSessionUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthAccountAuthorizationStateUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthAccountUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthProvidersUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.GetExternalAuthViewClosedObservableUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthAccountIdUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthCurrentProviderUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.LoadExternalAuthSessionUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthAccountIdUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthCurrentProviderUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.ResetExternalAuthSessionUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.SaveExternalAuthAccountIdUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.SaveExternalAuthCurrentProviderUseCase;
import com.zenvitec.buzzad.benefit.extauth.domain.usecase.SetExternalAuthViewClosedUsecase;
import com.zenvitec.buzzad.benefit.extauth.presentation.ExternalAuthViewManager;
import com.zenvitec.buzzad.benefit.extauth.presentation.view.ExternalAuthFragment;
import com.zenvitec.buzzad.benefit.extauth.presentation.viewmodel.ExternalAuthViewModel;
import com.zenvitec.dagger.base.ViewModelFactory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class DaggerExtauthComponent {
  private DaggerExtauthComponent() {
  }

  /**
   * Each call gives a new creator, and each component it creates keeps only the Context.
   */
  public static ExtauthComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements ExtauthComponent.Factory {
    @Override
    public ExtauthComponent create(Context context) {
      // A null context is refused here, before any DataStore is asked for.
      Preconditions.checkNotNull(context);
      return new ExtauthComponentImpl(context);
    }
  }

  /**
   * Nothing is scoped: every injection builds its own stores, repositories and service client. They
   * share state only through the DataStore name that ExtauthModule gives them.
   */
  private static final class ExtauthComponentImpl implements ExtauthComponent {
    private final Context context;

    private final ExtauthComponentImpl extauthComponentImpl = this;

    private ExtauthComponentImpl(Context contextParam) {
      this.context = contextParam;
    }

    private DataStore dataStore() {
      // Asked of ExtauthModule on each call; every local data source below is built on a store
      // from this method.
      return ExtauthModule.INSTANCE.provideExternalAuthDataStore(context);
    }

    private ExternalAuthSessionRepositoryImpl externalAuthSessionRepositoryImpl() {
      return new ExternalAuthSessionRepositoryImpl(new ExternalAuthSessionLocalDatasource(dataStore()));
    }

    private ExternalAuthServiceApi externalAuthServiceApi() {
      // The reset, cache and load session use cases each get their own session repository, so one
      // service API builds three repositories and three local sources.
      return ExtauthModule.INSTANCE.provideExternalAuthServiceApi(
          new ResetExternalAuthSessionUseCase(externalAuthSessionRepositoryImpl()),
          new CacheExternalAuthSessionUseCase(externalAuthSessionRepositoryImpl()),
          new LoadExternalAuthSessionUseCase(externalAuthSessionRepositoryImpl()));
    }

    private ExternalAuthProviderRepositoryImpl externalAuthProviderRepositoryImpl() {
      // A provider repository carries a new service API for its remote side and a new store for
      // its local side.
      return new ExternalAuthProviderRepositoryImpl(
          new ExternalAuthProviderRemoteDatasource(externalAuthServiceApi()),
          new ExternalAuthProviderLocalDatasource(dataStore()));
    }

    private ExternalAuthAccountIdRepositoryImpl externalAuthAccountIdRepositoryImpl() {
      return new ExternalAuthAccountIdRepositoryImpl(new ExternalAuthAccountIdLocalDatasource(dataStore()));
    }

    private ExternalAuthViewModel externalAuthViewModel() {
      // No object is shared between the arguments: the two provider use cases each build a
      // repository and a service API, and the account use case builds a third API. With three
      // session repositories per API, one view model causes nine session repositories and twelve
      // dataStore() calls.
      return new ExternalAuthViewModel(
          new GetExternalAuthProvidersUseCase(externalAuthProviderRepositoryImpl()),
          new SaveExternalAuthCurrentProviderUseCase(externalAuthProviderRepositoryImpl()),
          new GetExternalAuthAccountUseCase(new ExternalAuthAccountRepositoryImpl(new ExternalAuthAccountRemoteDatasource(externalAuthServiceApi()))),
          new SaveExternalAuthAccountIdUseCase(externalAuthAccountIdRepositoryImpl()),
          ExtauthModule.INSTANCE.provideSetPointInfoUseCase(),
          new SetExternalAuthViewClosedUsecase(ExtauthModule.INSTANCE.provideRxBus()),
          new ExtauthEventTracker());
    }

    /**
     * The map holds a provider, so the view model is built only when ViewModelProvider asks for a
     * new one.
     */
    private ViewModelFactory viewModelFactory() {
      Provider<ViewModel> externalAuthViewModelProvider = this::externalAuthViewModel;
      // A fresh map and ViewModelFactory are made at each fragment injection. The map is immutable
      // and keyed only by ExternalAuthViewModel.class.
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModels =
          Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
              ExternalAuthViewModel.class, externalAuthViewModelProvider);
      return new ViewModelFactory(viewModels);
    }

    @Override
    public void inject(ExternalAuthViewManager externalAuthViewManager) {
      // The public inject methods hand off to private helpers that assign fields directly, so
      // those fields must be public, since the injected classes live in another package.
      injectExternalAuthViewManager(externalAuthViewManager);
    }

    @Override
    public void inject(ExternalAuthFragment externalAuthFragment) {
      injectExternalAuthFragment(externalAuthFragment);
    }

    private ExternalAuthViewManager injectExternalAuthViewManager(ExternalAuthViewManager instance) {
      // Seven fields are set, each from its own new repository. The account-id load and reset, and
      // the provider load and reset, do not share a repository object, and the session reset use
      // case is separate from the three inside any service API.
      instance.getExternalAuthAccountAuthorizationStateUseCase = new GetExternalAuthAccountAuthorizationStateUseCase(
          new ExternalAuthAccountAuthorizationStateRepositoryImpl(new ExternalAuthAccountAuthorizationStateRemoteDatasource(externalAuthServiceApi())));
      // The view-closed observable is built from the bus returned by provideRxBus, the same
      // provider that SetExternalAuthViewClosedUsecase is built from in the view model.
      instance.getExternalAuthViewClosedObservableUseCase = new GetExternalAuthViewClosedObservableUseCase(ExtauthModule.INSTANCE.provideRxBus());
      instance.loadExternalAuthAccountIdUseCase = new LoadExternalAuthAccountIdUseCase(externalAuthAccountIdRepositoryImpl());
      instance.loadExternalAuthCurrentProviderUseCase = new LoadExternalAuthCurrentProviderUseCase(externalAuthProviderRepositoryImpl());
      instance.provideResetExternalAuthSessionUsecase = new ResetExternalAuthSessionUseCase(externalAuthSessionRepositoryImpl());
      instance.resetExternalAuthAccountIdUseCase = new ResetExternalAuthAccountIdUseCase(externalAuthAccountIdRepositoryImpl());
      instance.resetExternalAuthCurrentProviderUseCase = new ResetExternalAuthCurrentProviderUseCase(externalAuthProviderRepositoryImpl());
      return instance;
    }

    private ExternalAuthFragment injectExternalAuthFragment(ExternalAuthFragment instance) {
      // Only the factory is set, so no view model exists until one is asked for from it.
      instance.viewModelFactory = viewModelFactory();
      return instance;
    }
  }
}
