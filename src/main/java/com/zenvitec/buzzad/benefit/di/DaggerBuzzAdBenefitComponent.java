/*
 * Builds the SDK's object graph from a Context, an app id and a BuzzAdBenefitConfig, and hands out
 * its services either through getters or by setting fields on BuzzAdBenefit, NativeAdView and
 * TickerView. The static factory() returns a creator whose create() checks its three arguments and
 * builds BuzzAdBenefitComponentImpl. That object keeps the arguments, caches the base component
 * and the privacy event manager, and builds everything else anew on each request. Native
 * subcomponents keep a reference to that parent so they can read its config, while interstitial
 * subcomponents keep only their unit id.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BaseRewardManager;
import com.zenvitec.buzzad.benefit.BaseRewardManager_Factory;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit_MembersInjector;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponent;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.interstitial.di.InterstitialComponent;
import com.zenvitec.buzzad.benefit.presentation.media.TickerView;
import com.zenvitec.buzzad.benefit.presentation.media.TickerView_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdTickerManager_Factory;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView_MembersInjector;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.data.repository.PrivacyPolicyRepositoryImpl;
import com.zenvitec.buzzad.benefit.privacy.data.source.PrivacyPolicyLocalDataSource;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase_Factory;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase_Factory;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService_Factory;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DaggerBuzzAdBenefitComponent {
  private DaggerBuzzAdBenefitComponent() {
  }

  /**
   * Each call returns a new, stateless creator, so separate create() calls give separate graphs,
   * each with its own cached base component and privacy event manager.
   */
  public static BuzzAdBenefitComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements BuzzAdBenefitComponent.Factory {
    @Override
    public BuzzAdBenefitComponent create(Context context, String appId,
        BuzzAdBenefitConfig config) {
      // A null argument stops creation here with an exception, before any part of the graph
      // exists.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(config);
      return new BuzzAdBenefitComponentImpl(context, appId, config);
    }
  }

  /**
   * Each native or interstitial subcomponent holds only its unit id; what it injects comes from
   * the parent graph.
   */
  private static final class NativeComponentFactory implements NativeComponent.Factory {
    private final BuzzAdBenefitComponentImpl buzzAdBenefitComponentImpl;

    /**
     * Keeps the parent graph so that each NativeComponentImpl it makes can reach the parent's
     * config.
     */
    private NativeComponentFactory(BuzzAdBenefitComponentImpl buzzAdBenefitComponentImpl) {
      this.buzzAdBenefitComponentImpl = buzzAdBenefitComponentImpl;
    }

    @Override
    public NativeComponent create(String unitId) {
      Preconditions.checkNotNull(unitId);
      return new NativeComponentImpl(buzzAdBenefitComponentImpl, unitId);
    }
  }

  private static final class NativeComponentImpl implements NativeComponent {
    private final BuzzAdBenefitComponentImpl buzzAdBenefitComponentImpl;

    private final String unitId;

    private NativeComponentImpl(BuzzAdBenefitComponentImpl buzzAdBenefitComponentImpl,
        String unitIdParam) {
      this.buzzAdBenefitComponentImpl = buzzAdBenefitComponentImpl;
      this.unitId = unitIdParam;
    }

    @Override
    public void inject(TickerView tickerView) {
      // A fresh ticker manager is made for every TickerView, and nothing in this call is taken
      // from the parent graph.
      TickerView_MembersInjector.injectNativeAdTickerManager(tickerView, NativeAdTickerManager_Factory.newInstance());
    }

    /**
     * The navigator opens the default feed; it is null when no feed is configured.
     */
    @Override
    public void inject(NativeAdView nativeAdView) {
      // provideFeedNavigator is called anew at each injection, always from the parent's
      // BuzzAdBenefitConfig.
      NativeAdView_MembersInjector.injectSetBuzzAdNavigator(nativeAdView, BuzzAdBenefitModule.INSTANCE.provideFeedNavigator(buzzAdBenefitComponentImpl.config));
    }
  }

  /**
   * Unlike NativeComponentFactory, this holds no reference to the parent graph, so the components
   * it makes cannot read the parent's config or services.
   */
  private static final class InterstitialComponentFactory implements InterstitialComponent.Factory {
    @Override
    public InterstitialComponent create(String unitId) {
      Preconditions.checkNotNull(unitId);
      return new InterstitialComponentImpl(unitId);
    }
  }

  private static final class InterstitialComponentImpl implements InterstitialComponent {
    private final String unitId;

    private InterstitialComponentImpl(String unitIdParam) {
      this.unitId = unitIdParam;
    }
  }

  /**
   * The base component and the privacy event manager are made once, on first use. The core and
   * what comes from it are read from BuzzAdBenefitBase on each request.
   */
  private static final class BuzzAdBenefitComponentImpl implements BuzzAdBenefitComponent {
    private final Context context;

    private final String appId;

    private final BuzzAdBenefitConfig config;

    private BuzzAdBenefitBaseComponent buzzAdBenefitBaseComponent;

    private PrivacyPolicyEventManager privacyPolicyEventManager;

    private BuzzAdBenefitComponentImpl(Context contextParam, String appIdParam,
        BuzzAdBenefitConfig configParam) {
      this.context = contextParam;
      this.appId = appIdParam;
      this.config = configParam;
    }

    /**
     * Synchronized on the component, the same lock as getBuzzAdBenefitBaseComponent, so concurrent
     * first calls still make one manager. Both places that build a grant use case in this graph
     * pass this one manager.
     */
    private synchronized PrivacyPolicyEventManager privacyPolicyEventManager() {
      if (privacyPolicyEventManager == null) {
        privacyPolicyEventManager = new PrivacyPolicyEventManager();
      }
      return privacyPolicyEventManager;
    }

    /**
     * Each call builds a new repository, local data source and remote config service, so two
     * callers never share a repository object. The preferences come from provideSharedPreferences
     * for this context and app id.
     */
    private PrivacyPolicyRepositoryImpl privacyPolicyRepositoryImpl() {
      return new PrivacyPolicyRepositoryImpl(new PrivacyPolicyLocalDataSource(BuzzAdBenefitModule.INSTANCE.provideSharedPreferences(context, appId)), BuzzAdBenefitRemoteConfigService_Factory.newInstance());
    }

    private PrivacyPolicyManager privacyPolicyManager() {
      // One repository is built and passed to both the grant and the UI use case, so within a
      // PrivacyPolicyManager both work on the same object. The separate getters below each build
      // their own repository.
      PrivacyPolicyRepositoryImpl repository = privacyPolicyRepositoryImpl();
      return new PrivacyPolicyManager(PrivacyPolicyGrantUseCase_Factory.newInstance(repository, privacyPolicyEventManager()), PrivacyPolicyUiUseCase_Factory.newInstance(repository));
    }

    @Override
    public Context getContext() {
      return context;
    }

    @Override
    public String getAppId() {
      return appId;
    }

    @Override
    public BuzzAdBenefitConfig getBuzzAdBenefitConfig() {
      return config;
    }

    @Override
    public Retrofit getRetrofit() {
      // Not cached: each call asks provideRetrofit again, and the base component only ever
      // receives the Retrofit made at its first creation.
      return BuzzAdBenefitModule.INSTANCE.provideRetrofit(context);
    }

    @Override
    public UnitManager getUnitManager() {
      // Goes through the lazily built base component, so the first call here can create it, and a
      // Retrofit along with it.
      return getBuzzAdBenefitBaseComponent().unitManager();
    }

    @Override
    public AuthManager getAuthManager() {
      // provideCore() is asked again on each call rather than kept in this graph.
      return BuzzAdBenefitModule.INSTANCE.providesAuthManager(BuzzAdBenefitModule.INSTANCE.provideCore());
    }

    @Override
    public IsRestrictedByFamiliesPolicyUseCase getIsRestrictedByFamiliesPolicyUseCase() {
      return BuzzAdBenefitModule.INSTANCE.providesIsRestrictedByFamiliesPolicyUseCase(BuzzAdBenefitModule.INSTANCE.provideCore());
    }

    @Override
    public BaseRewardUseCase getBaseRewardUseCase() {
      // Calling this forces the base component into existence, as does getBaseRewardManager, which
      // calls it.
      return BuzzAdBenefitModule.INSTANCE.providesBaseRewardUseCase(getBuzzAdBenefitBaseComponent());
    }

    @Override
    public GetExternalProfileUseCase getGetExternalProfileUseCase() {
      return BuzzAdBenefitModule.INSTANCE.providesGetExternalProfileUseCase(getBuzzAdBenefitBaseComponent());
    }

    @Override
    public SdkFeedGame getBuzzRoulette() {
      return BuzzAdBenefitModule.INSTANCE.providesBuzzRoulette();
    }

    @Override
    public DataStore getDataStore() {
      return BuzzAdBenefitModule.INSTANCE.provideDataStore(context, appId);
    }

    @Override
    public OptInAndShowCommand getOptInAndShowPopCommand() {
      // Each call builds its own DataStore through getDataStore() before building the command.
      return BuzzAdBenefitModule.INSTANCE.provideOptInAndShowPopCommand(config, getDataStore(), context);
    }

    @Override
    public PrivacyPolicyGrantUseCase getPrivacyPolicyGrantUseCase() {
      return PrivacyPolicyGrantUseCase_Factory.newInstance(privacyPolicyRepositoryImpl(), privacyPolicyEventManager());
    }

    @Override
    public PrivacyPolicyUiUseCase getPrivacyPolicyUiUseCase() {
      return PrivacyPolicyUiUseCase_Factory.newInstance(privacyPolicyRepositoryImpl());
    }

    @Override
    public BaseRewardManager getBaseRewardManager() {
      return BaseRewardManager_Factory.newInstance(getBaseRewardUseCase(), BuzzAdBenefitModule.INSTANCE.provideCore());
    }

    @Override
    public synchronized BuzzAdBenefitBaseComponent getBuzzAdBenefitBaseComponent() {
      if (buzzAdBenefitBaseComponent == null) {
        buzzAdBenefitBaseComponent = BuzzAdBenefitModule.INSTANCE.provideBaseComponent(context, appId, config, getRetrofit());
      }
      return buzzAdBenefitBaseComponent;
    }

    @Override
    public NativeComponent.Factory getNativeComponentFactory() {
      // Each call gives a new factory, and all of them point at this graph and so read its config.
      return new NativeComponentFactory(this);
    }

    @Override
    public InterstitialComponent.Factory getInterstitialComponentFactory() {
      return new InterstitialComponentFactory();
    }

    @Override
    public void inject(BuzzAdBenefit buzzAdBenefit) {
      // Fields are set in this order. The external profile step creates the base component if no
      // earlier call did, so injecting BuzzAdBenefit also builds it and a Retrofit.
      BuzzAdBenefit_MembersInjector.injectErrorTracker(buzzAdBenefit, BuzzAdBenefitModule.INSTANCE.provideBuzzErrorTracker(context));
      BuzzAdBenefit_MembersInjector.injectPrivacyPolicyManager(buzzAdBenefit, privacyPolicyManager());
      BuzzAdBenefit_MembersInjector.injectGetExternalProfileUseCase(buzzAdBenefit, getGetExternalProfileUseCase());
      // This is a new remote config service, separate from the one each privacy repository builds
      // for itself.
      BuzzAdBenefit_MembersInjector.injectBuzzAdBenefitRemoteConfigService(buzzAdBenefit, BuzzAdBenefitRemoteConfigService_Factory.newInstance());
    }
  }
}
