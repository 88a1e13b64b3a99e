/*
 * Implements FeedComponent. The factory null-checks its arguments and keeps six of them; the
 * component then builds new FeedHandler objects or fills the fields of one the caller already
 * made. Each helper call makes a fresh object, so one inject call yields several
 * FeedItemLoaderManager lookups and a new PrivacyPolicyManager.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyGrantUseCase;
import com.zenvitec.buzzad.benefit.privacy.domain.usecase.PrivacyPolicyUiUseCase;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

/**
 * The only entry is factory(); the private constructor means no instance of this class is ever
 * made.
 */
public final class DaggerFeedComponent {
  private DaggerFeedComponent() {
  }

  /**
   * Each call returns a new, stateless Factory.
   */
  public static FeedComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements FeedComponent.Factory {
    /**
     * Every argument but the opt-in command and the roulette must be non-null; those two are null
     * when pop or the roulette is not integrated.
     */
    @Override
    public FeedComponent create(Context context, String appId, String unitId,
        FeedConfig feedConfig, BuzzAdBenefitConfig buzzAdBenefitConfig,
        PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase,
        PrivacyPolicyUiUseCase privacyPolicyUiUseCase, Retrofit retrofit, UnitManager unitManager,
        OptInAndShowCommand optInAndShowCommand, AuthManager authManager,
        IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase,
        BaseRewardUseCase baseRewardUseCase, GetExternalProfileUseCase getExternalProfileUseCase,
        SdkFeedGame buzzRoulette, DataStore dataStore) {
      // These checks fail fast with NullPointerException before anything is built;
      // optInAndShowCommand and buzzRoulette are the two arguments not checked.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(unitId);
      Preconditions.checkNotNull(feedConfig);
      Preconditions.checkNotNull(buzzAdBenefitConfig);
      Preconditions.checkNotNull(privacyPolicyGrantUseCase);
      Preconditions.checkNotNull(privacyPolicyUiUseCase);
      Preconditions.checkNotNull(retrofit);
      Preconditions.checkNotNull(unitManager);
      Preconditions.checkNotNull(authManager);
      Preconditions.checkNotNull(isRestrictedByFamiliesPolicyUseCase);
      Preconditions.checkNotNull(baseRewardUseCase);
      Preconditions.checkNotNull(getExternalProfileUseCase);
      Preconditions.checkNotNull(dataStore);
      // The component is built from appId, feedConfig, both privacy use cases, unitManager and the
      // families-policy use case.
      return new FeedComponentImpl(appId, feedConfig, privacyPolicyGrantUseCase,
          privacyPolicyUiUseCase, unitManager, isRestrictedByFamiliesPolicyUseCase);
    }
  }

  /**
   * Unscoped: every request makes its objects anew, apart from what FeedItemLoaderManager keeps
   * per unit.
   */
  private static final class FeedComponentImpl implements FeedComponent {
    private final String appId;

    private final FeedConfig feedConfig;

    private final PrivacyPolicyGrantUseCase privacyPolicyGrantUseCase;

    private final PrivacyPolicyUiUseCase privacyPolicyUiUseCase;

    private final UnitManager unitManager;

    private final IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase;

    private FeedComponentImpl(String appIdParam, FeedConfig feedConfigParam,
        PrivacyPolicyGrantUseCase privacyPolicyGrantUseCaseParam,
        PrivacyPolicyUiUseCase privacyPolicyUiUseCaseParam, UnitManager unitManagerParam,
        IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCaseParam) {
      this.appId = appIdParam;
      this.feedConfig = feedConfigParam;
      this.privacyPolicyGrantUseCase = privacyPolicyGrantUseCaseParam;
      this.privacyPolicyUiUseCase = privacyPolicyUiUseCaseParam;
      this.unitManager = unitManagerParam;
      this.isRestrictedByFamiliesPolicyUseCase = isRestrictedByFamiliesPolicyUseCaseParam;
    }

    /**
     * Asks FeedModule again on every call. injectFeedHandler calls this four times: once for the
     * field and once for each of the three use cases.
     */
    private FeedItemLoaderManager feedItemLoaderManager() {
      return FeedModule.INSTANCE.provideFeedItemLoaderManager(unitManager);
    }

    /**
     * A new PrivacyPolicyManager on each call, built from the two bound privacy use cases.
     */
    private PrivacyPolicyManager privacyPolicyManager() {
      return new PrivacyPolicyManager(privacyPolicyGrantUseCase, privacyPolicyUiUseCase);
    }

    @Override
    public FeedHandler feedHandler() {
      // Each call builds a new handler with its own fresh PrivacyPolicyManager.
      return new FeedHandler(feedConfig, unitManager, appId, privacyPolicyManager());
    }

    @Override
    public void inject(FeedHandler feedHandler) {
      // Fills the fields of a handler the caller already made; nothing is returned.
      injectFeedHandler(feedHandler);
    }

    private FeedHandler injectFeedHandler(FeedHandler instance) {
      // The field and each of the three use cases below get their own FeedItemLoaderManager from
      // FeedModule, not the one stored in this field.
      instance.feedItemLoaderManager = feedItemLoaderManager();
      instance.localComputeTotalRewardUseCase = FeedModule.INSTANCE.provideLocalComputeTotalRewardUseCase(feedItemLoaderManager(), feedConfig);
      instance.remoteRetrieveTotalRewardUseCase = FeedModule.INSTANCE.provideRemoteRetrieveTotalRewardUseCase(feedItemLoaderManager(), feedConfig);
      instance.preloaderUseCase = FeedModule.INSTANCE.providePreloaderUseCase(feedItemLoaderManager(), feedConfig);
      // Overwrites feedConfig, unitManager and appId with the graph's bound values, whatever the
      // handler held before.
      instance.feedConfig = feedConfig;
      instance.unitManager = unitManager;
      instance.appId = appId;
      // Yet another PrivacyPolicyManager, separate from the one made by feedHandler().
      instance.privacyPolicyManager = privacyPolicyManager();
      instance.isRestrictedByFamiliesPolicyUseCase = isRestrictedByFamiliesPolicyUseCase;
      return instance;
    }
  }
}
