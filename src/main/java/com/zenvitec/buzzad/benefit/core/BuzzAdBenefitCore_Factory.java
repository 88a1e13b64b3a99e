/*
 * Builds BuzzAdBenefitCore instances from ten providers, one for each constructor parameter. get
 * asks every provider for a value and passes the results to newInstance, which calls the
 * constructor directly. create is a static alternative to the public constructor and stores the
 * same providers. Every get call constructs a new core, and each construction calls loadAdId on
 * the AuthManager it receives. Whether the parts are shared between cores depends on what each
 * provider returns.
 */
package com.zenvitec.buzzad.benefit.core;

import android.content.Context;

import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher;
import com.zenvitec.lib.header.HeaderBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Factory, so a component can hold it as a Provider and call get whenever a
 * BuzzAdBenefitCore is needed.
 */
public final class BuzzAdBenefitCore_Factory implements Factory<BuzzAdBenefitCore> {
  /**
   * Each provider field is resolved lazily, only inside get, not when the factory itself is
   * created.
   */
  private final Provider<Context> contextProvider;

  /**
   * Supplies the plain String that becomes the core's app id. It is the only String parameter, so
   * it cannot be confused with another argument.
   */
  private final Provider<String> appIdProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<VersionContext> versionContextProvider;

  private final Provider<GetUserContextUsecase> getUserContextUsecaseProvider;

  private final Provider<SetPointInfoUsecase> setPointInfoUsecaseProvider;

  private final Provider<HeaderBuilder> headerBuilderProvider;

  private final Provider<CampaignEventDispatcher> campaignEventDispatcherProvider;

  private final Provider<VideoEventDispatcher> videoEventDispatcherProvider;

  /**
   * Only stores the providers. No provider is called here, so dependencies that are not yet ready
   * cause no failure until get runs.
   */
  public BuzzAdBenefitCore_Factory(Provider<Context> contextProvider,
      Provider<String> appIdProvider, Provider<DataStore> dataStoreProvider,
      Provider<AuthManager> authManagerProvider, Provider<VersionContext> versionContextProvider,
      Provider<GetUserContextUsecase> getUserContextUsecaseProvider,
      Provider<SetPointInfoUsecase> setPointInfoUsecaseProvider,
      Provider<HeaderBuilder> headerBuilderProvider,
      Provider<CampaignEventDispatcher> campaignEventDispatcherProvider,
      Provider<VideoEventDispatcher> videoEventDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.appIdProvider = appIdProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.authManagerProvider = authManagerProvider;
    this.versionContextProvider = versionContextProvider;
    this.getUserContextUsecaseProvider = getUserContextUsecaseProvider;
    this.setPointInfoUsecaseProvider = setPointInfoUsecaseProvider;
    this.headerBuilderProvider = headerBuilderProvider;
    this.campaignEventDispatcherProvider = campaignEventDispatcherProvider;
    this.videoEventDispatcherProvider = videoEventDispatcherProvider;
  }

  @Override
  public BuzzAdBenefitCore get() {
    // Arguments are positional in constructor order. All ten parameter types are distinct, so
    // placing one out of order fails to compile rather than silently swapping values.
    return newInstance(contextProvider.get(), appIdProvider.get(), dataStoreProvider.get(), authManagerProvider.get(), versionContextProvider.get(), getUserContextUsecaseProvider.get(), setPointInfoUsecaseProvider.get(), headerBuilderProvider.get(), campaignEventDispatcherProvider.get(), videoEventDispatcherProvider.get());
  }

  /**
   * Same effect as the constructor, given as a static entry point that takes the identical ten
   * providers.
   */
  public static BuzzAdBenefitCore_Factory create(Provider<Context> contextProvider,
      Provider<String> appIdProvider, Provider<DataStore> dataStoreProvider,
      Provider<AuthManager> authManagerProvider, Provider<VersionContext> versionContextProvider,
      Provider<GetUserContextUsecase> getUserContextUsecaseProvider,
      Provider<SetPointInfoUsecase> setPointInfoUsecaseProvider,
      Provider<HeaderBuilder> headerBuilderProvider,
      Provider<CampaignEventDispatcher> campaignEventDispatcherProvider,
      Provider<VideoEventDispatcher> videoEventDispatcherProvider) {
    return new BuzzAdBenefitCore_Factory(contextProvider, appIdProvider, dataStoreProvider, authManagerProvider, versionContextProvider, getUserContextUsecaseProvider, setPointInfoUsecaseProvider, headerBuilderProvider, campaignEventDispatcherProvider, videoEventDispatcherProvider);
  }

  /**
   * Takes ready values instead of providers, so a core can be built directly, for example with
   * hand-made parts, without setting up a component.
   */
  public static BuzzAdBenefitCore newInstance(Context context, String appId, DataStore dataStore,
      AuthManager authManager, VersionContext versionContext,
      GetUserContextUsecase getUserContextUsecase, SetPointInfoUsecase setPointInfoUsecase,
      HeaderBuilder headerBuilder, CampaignEventDispatcher campaignEventDispatcher,
      VideoEventDispatcher videoEventDispatcher) {
    // Goes straight to the constructor, so loadAdId runs on the given AuthManager as soon as this
    // returns.
    return new BuzzAdBenefitCore(context, appId, dataStore, authManager, versionContext, getUserContextUsecase, setPointInfoUsecase, headerBuilder, campaignEventDispatcher, videoEventDispatcher);
  }
}
