/*
 * Builds the SDK's base object graph by calling factory methods and constructors directly. Factory
 * checks its arguments and creates BuzzAdBenefitBaseComponentImpl. Each private method of that
 * class produces one dependency from the context, app id, config, Retrofit and optional navigator
 * it holds. A few methods cache their result in a field behind a synchronized null check; the rest
 * build new objects on every call, so two requests for a UnitManager give two repositories with
 * separate memory caches. BuzzAdBenefitCore is the hub: building it builds the auth manager, the
 * user context module and both event dispatchers, and the session repository and families-policy
 * use case are then read off it. The inject methods fill BuzzAdBenefitBase, AdsLoader and
 * ArticlesLoader.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvitec.buzzad.benefit.BaseRewardManager;
import com.zenvitec.buzzad.benefit.BaseRewardManager_Factory;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase_MembersInjector;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore_Factory;
import com.zenvitec.buzzad.benefit.core.VersionContext_Factory;
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader;
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader_MembersInjector;
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher_Factory;
import com.zenvitec.buzzad.benefit.core.ad.PostRewardParamBuilder_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.AdRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.EventUrlRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.repository.RewardRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.service.CreativeSupplementServiceImpl_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.AdRemoteDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.EventUrlDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.data.source.remote.RewardDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.RewardRepository;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestConversionCheckUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestEventUrlUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardCheckStatusUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardEventUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.RequestRewardUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.ad.reward.RewardErrorFactory_Factory;
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader;
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader_MembersInjector;
import com.zenvitec.buzzad.benefit.core.article.data.repository.ArticleRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.article.data.source.ArticleRemoteDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.article.domain.usecase.FetchArticleUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager_Factory;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi;
import com.zenvitec.buzzad.benefit.core.reward.data.repository.BaseRewardRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.reward.data.source.remote.BaseRewardDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.unit.BenefitSettingsMapper_Factory;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager_Factory;
import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule;
import com.zenvitec.buzzad.benefit.core.usercontext.di.UserContextModule_Factory;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPlayTimeRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoPostbackRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.repository.VideoRepositoryImpl_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoEventServiceApi;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPlayTimeDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.data.source.remote.VideoPostbackDataSourceRetrofit_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoPlayTimeUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.FetchVideoUseCase_Factory;
import com.zenvitec.buzzad.benefit.core.video.domain.usecase.SendPostbackUseCase_Factory;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPermissionHelper;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPermissionHelper_Factory;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPreferenceStore_Factory;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.BIFamiliesPolicyNetworkBlocker;
import com.zenvitec.buzzad.benefit.presentation.BIFamiliesPolicyNetworkBlocker_Factory;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl;
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase_Factory;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase_Factory;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigImpl;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigImpl_Factory;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService_Factory;
import com.zenvitec.lib.apiclient.ApiClientModule;
import com.zenvitec.lib.apiclient.ApiClientModule_ProvideSessionServiceApiFactory;
import com.zenvitec.lib.apiclient.ApiClientModule_ProvideUnitServiceApiFactory;
import com.zenvitec.lib.session.SessionModule;
import com.zenvitec.lib.session.SessionModule_ProvideParamsBuilderFactory;
import com.zenvitec.lib.session.SessionModule_ProvideSessionMapperFactory;
import com.zenvitec.lib.session.SessionModule_ProvideSessionRequestMapperFactory;
import com.zenvitec.lib.session.data.cache.SessionSharedPreferenceCache;
import com.zenvitec.lib.session.data.repository.SessionRepositoryImpl;
import com.zenvitec.lib.session.data.source.SessionCacheDataSource;
import com.zenvitec.lib.session.data.source.SessionRemoteDataSource;
import com.zenvitec.lib.session.domain.SessionUseCase;
import com.zenvitec.lib.unit.UnitModule;
import com.zenvitec.lib.unit.data.UnitLocalDataSource;
import com.zenvitec.lib.unit.data.UnitRepositoryImpl;
import com.zenvitec.lib.unit.data.cache.MemoryCache;
import com.zenvitec.lib.unit.data.mapper.ErrorTypeMapper;
import com.zenvitec.lib.unit.data.mapper.LockScreenSettingsMapper;
import com.zenvitec.lib.unit.data.mapper.UnitMapper;
import com.zenvitec.lib.unit.data.mapper.UnitTypeMapper;
import com.zenvitec.lib.unit.domain.FetchBenefitUnitUseCase;
import com.zenvitec.lib.unit.domain.GetBenefitUnitUseCase;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DaggerBuzzAdBenefitBaseComponent {
  private DaggerBuzzAdBenefitBaseComponent() {
  }

  /**
   * Returns a new Factory each time. Each create call yields an independent graph with its own
   * cached instances.
   */
  public static BuzzAdBenefitBaseComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements BuzzAdBenefitBaseComponent.Factory {
    /**
     * Every argument but the navigator must be non-null; the navigator is null when no feed is
     * configured.
     */
    @Override
    public BuzzAdBenefitBaseComponent create(Context context, String appId,
        BuzzAdBenefitBaseConfig config, Retrofit retrofit, BuzzAdNavigator defaultBuzzAdNavigator) {
      // A null context, app id, config or Retrofit makes checkNotNull throw a NullPointerException
      // here at creation, instead of later inside whichever provider first uses it. The navigator
      // is passed on unchecked.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(config);
      Preconditions.checkNotNull(retrofit);
      return new BuzzAdBenefitBaseComponentImpl(context, appId, config, retrofit, defaultBuzzAdNavigator);
    }
  }

  /**
   * The BuzzAdBenefitScope bindings (core, auth manager, user context module, privacy event
   * manager) and the remote config are made once per component, on first use; everything else is
   * made anew for each request.
   */
  private static final class BuzzAdBenefitBaseComponentImpl implements BuzzAdBenefitBaseComponent {
    private final Context context;

    private final String appId;

    private final BuzzAdBenefitBaseConfig config;

    private final Retrofit retrofit;

    /**
     * Read only by feedLink; no other provider uses it.
     */
    private final BuzzAdNavigator defaultBuzzAdNavigator;

    /**
     * The three library modules take no arguments. Each is created once with the component and
     * reused by every provider that calls it.
     */
    private final ApiClientModule apiClientModule = new ApiClientModule();

    private final SessionModule sessionModule = new SessionModule();

    private final UnitModule unitModule = new UnitModule();

    /**
     * These cached fields stay null until first use. The matching synchronized method sets each
     * one once, then returns it on every later call for the component's life.
     */
    private BuzzAdBenefitCore buzzAdBenefitCore;

    private AuthManager authManager;

    private UserContextModule userContextModule;

    private PrivacyPolicyEventManager privacyPolicyEventManager;

    private BuzzAdBenefitRemoteConfigImpl buzzAdBenefitRemoteConfig;

    private BuzzAdBenefitBaseComponentImpl(Context contextParam, String appIdParam,
        BuzzAdBenefitBaseConfig configParam, Retrofit retrofitParam,
        BuzzAdNavigator defaultBuzzAdNavigatorParam) {
      this.context = contextParam;
      this.appId = appIdParam;
      this.config = configParam;
      this.retrofit = retrofitParam;
      this.defaultBuzzAdNavigator = defaultBuzzAdNavigatorParam;
    }

    /**
     * Looks up SharedPreferences again on each call. Android returns the same preferences for the
     * same name within a process, so every caller here sees one store.
     */
    private SharedPreferences sharedPreferences() {
      return BuzzAdBenefitBaseModule.INSTANCE.provideSharedPreferences(context, appId);
    }

    /**
     * Returns a new PreferenceStore on each call. The auth manager, the core and its
     * VersionContext each receive a separate one.
     */
    private DataStore dataStore() {
      return BuzzAdBenefitBaseModule_ProvideDataStoreFactory.provideDataStore(context, appId);
    }

    /**
     * Every caching method synchronizes on the component, so two threads asking at once still get
     * a single instance. The lock is reentrant, which matters because buzzAdBenefitCore calls
     * authManager and userContextModule while already holding it.
     */
    private synchronized UserContextModule userContextModule() {
      if (userContextModule == null) {
        // Takes only the context. One instance then serves the clear, get and set user-context use
        // cases.
        userContextModule = UserContextModule_Factory.newInstance(context);
      }
      return userContextModule;
    }

    private synchronized PrivacyPolicyEventManager privacyPolicyEventManager() {
      if (privacyPolicyEventManager == null) {
        privacyPolicyEventManager = new PrivacyPolicyEventManager();
      }
      return privacyPolicyEventManager;
    }

    /**
     * Builds a fresh repository per call. Its local data source is handed this app id's shared
     * preferences.
     */
    private PrivacyPolicyRepositoryImpl privacyPolicyRepositoryImpl() {
      return new PrivacyPolicyRepositoryImpl(new PrivacyPolicyLocalDataSource(sharedPreferences()), BuzzAdBenefitRemoteConfigService_Factory.newInstance());
    }

    /**
     * Assembles the session use case from the bottom up: a remote source over the session API from
     * Retrofit, with the session module's mapper, request mapper and params builder, and a cache
     * source backed by the shared preferences. The repository receives the cache source first,
     * then the remote one.
     */
    private SessionUseCase sessionUseCase() {
      SessionRemoteDataSource sessionRemoteDataSource = new SessionRemoteDataSource(ApiClientModule_ProvideSessionServiceApiFactory.provideSessionServiceApi(apiClientModule, retrofit), SessionModule_ProvideSessionMapperFactory.provideSessionMapper(sessionModule), SessionModule_ProvideSessionRequestMapperFactory.provideSessionRequestMapper(sessionModule), SessionModule_ProvideParamsBuilderFactory.provideParamsBuilder(sessionModule));
      SessionCacheDataSource sessionCacheDataSource = new SessionCacheDataSource(new SessionSharedPreferenceCache(sharedPreferences()));
      return new SessionUseCase(new SessionRepositoryImpl(sessionCacheDataSource, sessionRemoteDataSource));
    }

    /**
     * Built once. Construction pulls in a data store, a clear-user-context use case from the
     * cached UserContextModule, a fresh session use case, an ad id loader and a privacy manager.
     * privacyPolicyManager() uses the cached event manager, so the auth manager shares that event
     * manager with every other privacy manager this graph hands out.
     */
    private synchronized AuthManager authManager() {
      if (authManager == null) {
        authManager = AuthManager_Factory.newInstance(context, appId, dataStore(), BuzzAdBenefitBaseModule_ProvideClearUserContextUseCaseFactory.provideClearUserContextUseCase(userContextModule()), sessionUseCase(), BuzzAdBenefitBaseModule_ProvideLoadAdIdUseCaseFactory.provideLoadAdIdUseCase(), privacyPolicyManager(), retrofit, config);
      }
      return authManager;
    }

    private CampaignEventServiceApi campaignEventServiceApi() {
      return BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory.provideCampaignEventHttpClient(retrofit);
    }

    /**
     * Each call wires a new use case to a new data source over a new campaign event API taken from
     * Retrofit.
     */
    private RequestEventUrlUseCase requestEventUrlUseCase() {
      return RequestEventUrlUseCase_Factory.newInstance(EventUrlRepositoryImpl_Factory.newInstance(EventUrlDataSourceRetrofit_Factory.newInstance(campaignEventServiceApi())));
    }

    /**
     * The reward data source gets the app id, the graph's only String.
     */
    private RewardRepository rewardRepository() {
      return RewardRepositoryImpl_Factory.newInstance(RewardDataSourceRetrofit_Factory.newInstance(campaignEventServiceApi(), PostRewardParamBuilder_Factory.newInstance(), appId));
    }

    /**
     * One RewardRepository is shared by this dispatcher's four reward use cases, while the event
     * URL use case gets its own repository chain.
     */
    private CampaignEventDispatcher campaignEventDispatcher() {
      RewardRepository rewardRepository = rewardRepository();
      return CampaignEventDispatcher_Factory.newInstance(requestEventUrlUseCase(), RequestRewardUseCase_Factory.newInstance(rewardRepository), RequestRewardEventUseCase_Factory.newInstance(rewardRepository), RequestConversionCheckUseCase_Factory.newInstance(rewardRepository), RequestRewardCheckStatusUseCase_Factory.newInstance(rewardRepository), RewardErrorFactory_Factory.newInstance());
    }

    /**
     * One VideoEventServiceApi feeds the video fetch, play-time and postback sources, so one
     * Retrofit proxy serves all three. The event URL use case is built anew.
     */
    private VideoEventDispatcher videoEventDispatcher() {
      VideoEventServiceApi videoEventServiceApi = retrofit.create(VideoEventServiceApi.class);
      return VideoEventDispatcher_Factory.newInstance(FetchVideoUseCase_Factory.newInstance(VideoRepositoryImpl_Factory.newInstance(VideoDataSourceRetrofit_Factory.newInstance(videoEventServiceApi))), FetchVideoPlayTimeUseCase_Factory.newInstance(VideoPlayTimeRepositoryImpl_Factory.newInstance(VideoPlayTimeDataSourceRetrofit_Factory.newInstance(videoEventServiceApi))), SendPostbackUseCase_Factory.newInstance(VideoPostbackRepositoryImpl_Factory.newInstance(VideoPostbackDataSourceRetrofit_Factory.newInstance(videoEventServiceApi))), requestEventUrlUseCase(), RewardErrorFactory_Factory.newInstance());
    }

    /**
     * Order matters: the core needs the auth manager, which needs the user context module, so
     * those cached instances are created inside this call if they are absent. The campaign and
     * video dispatchers are built only here, so the core holds the graph's single pair of them.
     */
    private synchronized BuzzAdBenefitCore buzzAdBenefitCore() {
      if (buzzAdBenefitCore == null) {
        buzzAdBenefitCore = BuzzAdBenefitCore_Factory.newInstance(context, appId, dataStore(), authManager(), VersionContext_Factory.newInstance(dataStore()), BuzzAdBenefitBaseModule_ProvideGetUserContextUseCaseFactory.provideGetUserContextUseCase(userContextModule()), BuzzAdBenefitBaseModule_ProvideSetPointInfoUseCaseFactory.provideSetPointInfoUseCase(userContextModule()), BuzzAdBenefitBaseModule_ProvideHeaderBuilderFactory.provideHeaderBuilder(appId), campaignEventDispatcher(), videoEventDispatcher());
      }
      return buzzAdBenefitCore;
    }

    /**
     * Every call goes through buzzAdBenefitCore(), so injecting a loader creates the core and its
     * whole chain on first use.
     */
    private BuzzAdSessionRepository buzzAdSessionRepository() {
      return BuzzAdBenefitBaseModule_ProvideBuzzAdSessionRepositoryFactory.provideBuzzAdSessionRepository(buzzAdBenefitCore());
    }

    /**
     * Also read off the core on each call. UnitManager, the network blocker, fetchAdUseCase and
     * ArticlesLoader all get the use case this way.
     */
    private IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase() {
      return BuzzAdBenefitBaseModule_ProvideIsRestrictedByFamiliesPolicyUseCaseFactory.provideIsRestrictedByFamiliesPolicyUseCase(buzzAdBenefitCore());
    }

    /**
     * Cached, and given the same cached AuthManager instance that the core holds.
     */
    private synchronized BuzzAdBenefitRemoteConfigImpl buzzAdBenefitRemoteConfig() {
      if (buzzAdBenefitRemoteConfig == null) {
        buzzAdBenefitRemoteConfig = BuzzAdBenefitRemoteConfigImpl_Factory.newInstance(context, appId, authManager());
      }
      return buzzAdBenefitRemoteConfig;
    }

    /**
     * A new helper per call, given a preference store over the shared preferences and a fresh
     * BuzzPermission.
     */
    private PostNotificationPermissionHelper postNotificationPermissionHelper() {
      return PostNotificationPermissionHelper_Factory.newInstance(context, PostNotificationPreferenceStore_Factory.newInstance(sharedPreferences()), BuzzAdBenefitBaseModule_ProvideBuzzPermissionFactory.provideBuzzPermission());
    }

    /**
     * The same session repository, which is the core's auth manager, goes to both the use case and
     * the creative supplement service. The ad data source is given the context, app id and
     * Retrofit.
     */
    private FetchAdUseCase fetchAdUseCase() {
      BuzzAdSessionRepository sessionRepository = buzzAdSessionRepository();
      return FetchAdUseCase_Factory.newInstance(AdRepositoryImpl_Factory.newInstance(AdRemoteDataSourceRetrofit_Factory.newInstance(context, appId, retrofit)), sessionRepository, CreativeSupplementServiceImpl_Factory.newInstance(new BuzzCoviAgent(), sessionRepository), isRestrictedByFamiliesPolicyUseCase());
    }

    @Override
    public BaseRewardManager baseRewardManager() {
      // Each call gives a new manager with a new BaseRewardUseCase, though every manager shares
      // the cached core.
      return BaseRewardManager_Factory.newInstance(baseRewardUseCase(), buzzAdBenefitCore());
    }

    @Override
    public UnitManager unitManager() {
      // Each call builds a new UnitRepositoryImpl with its own MemoryCache, so two UnitManager
      // instances do not share cached units. The fetch and get use cases inside one manager do
      // share it.
      UnitRepositoryImpl unitRepository = new UnitRepositoryImpl(ApiClientModule_ProvideUnitServiceApiFactory.provideUnitServiceApi(apiClientModule, retrofit), new UnitLocalDataSource(new MemoryCache()), unitModule.provideIoScheduler(), new UnitMapper(new com.zenvitec.lib.unit.data.mapper.BenefitSettingsMapper(), new LockScreenSettingsMapper(), new UnitTypeMapper()), new ErrorTypeMapper());
      // The families-policy use case comes from the core, so building a UnitManager also builds
      // the core on first use.
      return UnitManager_Factory.newInstance(BenefitSettingsMapper_Factory.newInstance(), new FetchBenefitUnitUseCase(unitRepository), new GetBenefitUnitUseCase(unitRepository), isRestrictedByFamiliesPolicyUseCase());
    }

    @Override
    public BaseRewardUseCase baseRewardUseCase() {
      // The chain runs from the Retrofit service up to the use case and is built anew on each
      // call. The app id is its only other input.
      return BaseRewardUseCase_Factory.newInstance(appId, BaseRewardRepositoryImpl_Factory.newInstance(BaseRewardDataSourceRetrofit_Factory.newInstance(BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory.provideBaseRewardHttpClient(retrofit))));
    }

    @Override
    public BaseRewardUseCase fetchBaseRewardUseCase() {
      // The same binding as baseRewardUseCase under a second accessor name; both return a new
      // object on each call.
      return baseRewardUseCase();
    }

    @Override
    public BIFamiliesPolicyNetworkBlocker getBIFamiliesPolicyNetworkBlocker() {
      // Wraps the core's families-policy use case, so creating a blocker first builds the core if
      // it does not yet exist.
      return BIFamiliesPolicyNetworkBlocker_Factory.newInstance(isRestrictedByFamiliesPolicyUseCase());
    }

    @Override
    public BuzzAdNavigator feedLink() {
      // Returned exactly as given at creation, so null stays null.
      return defaultBuzzAdNavigator;
    }

    @Override
    public PrivacyPolicyManager privacyPolicyManager() {
      // One repository goes to both the grant and UI use cases. The event manager is the
      // component-wide cached one, so every PrivacyPolicyManager returned shares it.
      PrivacyPolicyRepositoryImpl repository = privacyPolicyRepositoryImpl();
      return new PrivacyPolicyManager(PrivacyPolicyGrantUseCase_Factory.newInstance(repository, privacyPolicyEventManager()), PrivacyPolicyUiUseCase_Factory.newInstance(repository));
    }

    @Override
    public GetExternalProfileUseCase getExternalProfileUseCase() {
      // New on each call, over a new ExternalProfileServiceApi proxy.
      return new GetExternalProfileUseCase(BuzzAdBenefitBaseModule_ProvideExternalProfileHttpClientFactory.provideExternalProfileHttpClient(retrofit));
    }

    @Override
    public void inject(BuzzAdBenefitBase buzzAdBenefitBase) {
      // Injects the core first, then the config, remote config and permission helper. Asking for
      // the core here creates it, together with the auth manager, if it is not built yet.
      BuzzAdBenefitBase_MembersInjector.injectCore(buzzAdBenefitBase, buzzAdBenefitCore());
      // This is the config instance passed to the factory, unchanged.
      BuzzAdBenefitBase_MembersInjector.injectConfig(buzzAdBenefitBase, config);
      BuzzAdBenefitBase_MembersInjector.injectBuzzAdBenefitRemoteConfig(buzzAdBenefitBase, buzzAdBenefitRemoteConfig());
      BuzzAdBenefitBase_MembersInjector.injectPostNotificationPermissionHelper(buzzAdBenefitBase, postNotificationPermissionHelper());
    }

    @Override
    public void inject(AdsLoader adsLoader) {
      // The context and app id are passed as held. The session repository and the fetch use case
      // both resolve through the cached core.
      AdsLoader_MembersInjector.injectContext(adsLoader, context);
      AdsLoader_MembersInjector.injectAppId(adsLoader, appId);
      AdsLoader_MembersInjector.injectBuzzAdSessionRepository(adsLoader, buzzAdSessionRepository());
      AdsLoader_MembersInjector.injectFetchAdUseCase(adsLoader, fetchAdUseCase());
    }

    /**
     * The dispatcher has no injected members.
     */
    @Override
    public void inject(CampaignEventDispatcher campaignEventDispatcher) {
    }

    @Override
    public void inject(ArticlesLoader articlesLoader) {
      // The loader gets a new FetchArticleUseCase chain on each inject, but the session repository
      // and families-policy use case come from the cached core.
      ArticlesLoader_MembersInjector.injectBuzzAdSessionRepository(articlesLoader, buzzAdSessionRepository());
      ArticlesLoader_MembersInjector.injectFetchArticleUseCase(articlesLoader, FetchArticleUseCase_Factory.newInstance(ArticleRepositoryImpl_Factory.newInstance(ArticleRemoteDataSourceRetrofit_Factory.newInstance(context, appId, retrofit))));
      ArticlesLoader_MembersInjector.injectIsRestrictedByFamiliesPolicyUseCase(articlesLoader, isRestrictedByFamiliesPolicyUseCase());
    }
  }
}
