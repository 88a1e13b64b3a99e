/*
 * Creates AuthManager objects for dependency injection from nine providers: context, app id, data
 * store, user-context clearing, session, ad id loading, privacy policy, Retrofit and base config.
 * The constructor and create only store the providers and call none of them. get reads every
 * provider on each call and passes the values to newInstance, which calls the public injecting
 * constructor. That constructor builds the auth use case from the supplied Retrofit.
 */
package com.zenvitec.buzzad.benefit.core.auth;

import android.content.Context;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.lib.session.domain.SessionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthManager_Factory implements Factory<AuthManager> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the app id string that AuthManager uses in session requests and login accounts.
   */
  private final Provider<String> appIdProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<ClearUserContextUsecase> clearUserContextUsecaseProvider;

  private final Provider<SessionUseCase> sessionUseCaseProvider;

  private final Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider;

  private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

  /**
   * The Retrofit from this provider is only a template; AuthManager copies it with the auth server
   * base URL.
   */
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<BuzzAdBenefitBaseConfig> configProvider;

  public AuthManager_Factory(Provider<Context> contextProvider, Provider<String> appIdProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<ClearUserContextUsecase> clearUserContextUsecaseProvider,
      Provider<SessionUseCase> sessionUseCaseProvider,
      Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider,
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<Retrofit> retrofitProvider, Provider<BuzzAdBenefitBaseConfig> configProvider) {
    this.contextProvider = contextProvider;
    this.appIdProvider = appIdProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.clearUserContextUsecaseProvider = clearUserContextUsecaseProvider;
    this.sessionUseCaseProvider = sessionUseCaseProvider;
    this.loadAdIdUseCaseProvider = loadAdIdUseCaseProvider;
    this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
    this.retrofitProvider = retrofitProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AuthManager get() {
    // Each call builds a new AuthManager, which runs its constructor work, including the families
    // policy check on the stored profile.
    return newInstance(contextProvider.get(), appIdProvider.get(), dataStoreProvider.get(), clearUserContextUsecaseProvider.get(), sessionUseCaseProvider.get(), loadAdIdUseCaseProvider.get(), privacyPolicyManagerProvider.get(), retrofitProvider.get(), configProvider.get());
  }

  /**
   * The argument order here must match the constructor's, since all nine providers have distinct
   * roles and some share types.
   */
  public static AuthManager_Factory create(Provider<Context> contextProvider,
      Provider<String> appIdProvider, Provider<DataStore> dataStoreProvider,
      Provider<ClearUserContextUsecase> clearUserContextUsecaseProvider,
      Provider<SessionUseCase> sessionUseCaseProvider,
      Provider<LoadAdIdUseCase> loadAdIdUseCaseProvider,
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<Retrofit> retrofitProvider, Provider<BuzzAdBenefitBaseConfig> configProvider) {
    return new AuthManager_Factory(contextProvider, appIdProvider, dataStoreProvider, clearUserContextUsecaseProvider, sessionUseCaseProvider, loadAdIdUseCaseProvider, privacyPolicyManagerProvider, retrofitProvider, configProvider);
  }

  public static AuthManager newInstance(Context context, String appId, DataStore dataStore,
      ClearUserContextUsecase clearUserContextUsecase, SessionUseCase sessionUseCase,
      LoadAdIdUseCase loadAdIdUseCase, PrivacyPolicyManager privacyPolicyManager,
      Retrofit retrofit, BuzzAdBenefitBaseConfig config) {
    // Passes the Retrofit rather than an auth use case, so the public constructor is chosen over
    // the package-private one.
    return new AuthManager(context, appId, dataStore, clearUserContextUsecase, sessionUseCase, loadAdIdUseCase, privacyPolicyManager, retrofit, config);
  }
}
