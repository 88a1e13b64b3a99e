/*
 * Exposes the SDK's public static entry points and keeps one shared instance that init builds.
 * init turns the caller's config into an applied config, adding or completing a pop unit config,
 * and builds the dependency graph from it. It then injects this instance's fields, starts the base
 * layer and the roulette, and registers for the session-ready broadcast, which later starts the
 * banner key fetch and the privacy UI state. Most static methods go through getInstance and throw
 * IllegalStateException before init. The roulette entry points first ask the families policy use
 * case and stop when it reports a restriction.
 */
package com.zenvitec.buzzad.benefit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.base.internal.bi_event.AppResumeBiEventCallbacks;
import com.zenvitec.buzzad.benefit.base.internal.bi_event.GeneralEventTracker;
import com.zenvitec.buzzad.benefit.buzzbanner.BuzzBannerFamiliesAgeVerifier;
import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.auth.SessionReadyListener;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitComponent;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitProvider;
import com.zenvitec.buzzad.benefit.externalprofile.domain.usecase.GetExternalProfileUseCase;
import com.zenvitec.buzzad.benefit.interactor.BuzzRouletteInteractor;
import com.zenvitec.buzzad.benefit.interactor.PopInteractor;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.restart.RestartReceiver;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.config.OptInFeature;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.remoteconfig.BuzzAdBenefitRemoteConfigService;
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationAction;
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationServiceConfig;
import com.zenvitec.buzzad.benefit.roulette.RouletteNotificationStatusListener;
import com.zenvitec.buzzad.benefit.util.InquiryManager;
import com.zenvitec.buzzad.benefit.util.SessionEventBroadcastManager;
import com.zenvitec.buzzbanner.BuzzBanner;
import com.zenvitec.dagger.base.Injection;
import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.errortracker.BuzzErrorTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import javax.inject.Inject;

public class BuzzAdBenefit {
    @Inject
    BuzzErrorTracker errorTracker;

    @Inject
    PrivacyPolicyManager privacyPolicyManager;

    @Inject
    BuzzAdBenefitRemoteConfigService remoteConfigService;
    @Inject
    public GetExternalProfileUseCase getExternalProfileUseCase;
    /**
     * Not injected: init sets it from the component after injection, so it stays null until then,
     * and the roulette entry points read it.
     */
    IsRestrictedByFamiliesPolicyUseCase familiesPolicyUseCase;
    /**
     * Chosen by getBuzzAdBenefitRoulette, depending on whether the roulette module reports it is
     * integrated.
     */
    private final BuzzAdBenefitRoulette roulette;
    private final BuzzAdBenefitConfig config;
    private final BuzzBanner banner;
    public final BuzzAdBenefitProvider buzzAdBenefitProvider;

    /**
     * Written in init before applyPopConfig, which reads it. It is true only when pop is
     * integrated, the caller gave no pop config and the feed config opts into Pop.
     */
    private static boolean popOptInEnabled;

    /** @hide */
    static volatile BuzzAdBenefit instance;

    BuzzAdBenefit(Context context, BuzzAdBenefitConfig config,
                  BuzzAdBenefitProvider buzzAdBenefitProvider,
                  BuzzAdBenefitRoulette buzzAdBenefitRoulette) {
        this.buzzAdBenefitProvider = buzzAdBenefitProvider;
        this.config = config;
        roulette = buzzAdBenefitRoulette;
        banner = new BuzzBanner();
    }

    /**
     * Initialize BuzzAdBenefit
     *
     * @param context The Context within which to work
     * @param config  BuzzAdBenefit configuration for ${@link BuzzAdBenefit}
     * @return {@link BuzzAdBenefit} instance
     */
    @NonNull
    public static BuzzAdBenefit init(@NonNull Context context, @NonNull BuzzAdBenefitConfig config) {
        // The lock plus the null check make init idempotent: a second call returns the first
        // instance and ignores its context and config.
        synchronized (BuzzAdBenefit.class) {
            if (instance == null) {
                BuzzLog.setEnabled(false);
                BuzzLog.d("BuzzAdBenefit", "BuzzAdBenefit:init()");
                // Must run before applyPopConfig, which reads this static flag instead of taking
                // it as a parameter.
                popOptInEnabled = isPopOptInEnabled(config);
                BuzzAdBenefitConfig applied = applyPopConfig(context, config);

                // Given the applied config, so a pop config that applyPopConfig added or filled is
                // seen when deciding whether to enable the restart receiver.
                updatePopRestartReceiver(context.getApplicationContext(), applied);
                BuzzAdBenefitProvider buzzAdBenefitProvider = new BuzzAdBenefitProvider();
                BuzzAdBenefitComponent buzzAdBenefitComponent = buzzAdBenefitProvider.createBuzzAdBenefitComponent(
                        context.getApplicationContext(),
                        applied
                );
                // Registers the provider in the shared injection map under the key
                // "BuzzAdBenefit", so other code can look it up by that name.
                Injection.INSTANCE.getProviderMap().put("BuzzAdBenefit", buzzAdBenefitProvider);
                PopInteractor.initPopProvider(buzzAdBenefitProvider);

                instance = new BuzzAdBenefit(
                        context.getApplicationContext(),
                        applied,
                        buzzAdBenefitProvider,
                        getBuzzAdBenefitRoulette(context, applied));
                // Injection fills errorTracker, privacyPolicyManager, getExternalProfileUseCase
                // and remoteConfigService. The roulette init below reads two of them, so it has to
                // come after this call.
                buzzAdBenefitComponent.inject(instance);
                final BuzzAdBenefitBaseComponent buzzAdBenefitBaseComponent = buzzAdBenefitComponent.getBuzzAdBenefitBaseComponent();
                BenefitBI.init(context, applied.getAppId(), buzzAdBenefitBaseComponent);
                // Must run before anything calls getCore, which reads the core field of
                // BuzzAdBenefitBase. The session-ready registration below does this through
                // getUserProfile.
                BuzzAdBenefitBase.init(buzzAdBenefitBaseComponent);
                applied.invokeOnInitialized(context);

                FeedConfig feedConfig = (FeedConfig) instance.config.getFeedConfig();
                instance.roulette.init(
                        feedConfig,
                        instance.getExternalProfileUseCase,
                        instance.remoteConfigService);

                instance.familiesPolicyUseCase = buzzAdBenefitComponent.getIsRestrictedByFamiliesPolicyUseCase();
                // 가족 정책 대응을 위해서 BuzzBanner에 age verifier를 주입한다.
                instance.banner.setBuzzBannerAgeVerifier(new BuzzBannerFamiliesAgeVerifier(instance.familiesPolicyUseCase));
                // Comes after BuzzAdBenefitBase.init because registering passes the result of
                // getUserProfile, which reads the core.
                instance.registerSessionReadyReceiver();

                GeneralEventTracker.INSTANCE.trackEventTypeInitSdkNameAppOpen();
                ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(new AppResumeBiEventCallbacks());
            }
        }
        return instance;
    }

    /**
     * Switches the restart receiver on or off only when pop is integrated; otherwise its current
     * state is left unchanged.
     */
    private static void updatePopRestartReceiver(@NonNull Context context, @NonNull BuzzAdBenefitConfig config) {
        if (PopInteractor.isPopIntegrated()) {
            if (PopInteractor.hasPopConfig(config)) {
                enableComponent(context, RestartReceiver.class);
            } else {
                disableComponent(context, RestartReceiver.class);
            }
        }
    }

    /**
     * When the families policy use case reports a restriction, the listener gets onNotAvailable
     * and the roulette is not asked. Otherwise the check uses the core's current user profile.
     */
    public static void checkRouletteAvailability(@NonNull Context context,
                                                 @NonNull RouletteAvailabilityListener listener) {
        if (getInstance().familiesPolicyUseCase.invoke()) {
            BuzzLog.e("BuzzAdBenefit", "[GOOGLE_AGE_POLICY] BuzzAdBenefit.checkRouletteAvailability() can not be run because families policy mode is enabled and the user is a child.");
            listener.onNotAvailable();
            return;
        }
        getInstance().roulette.checkRouletteAvailability(context, getInstance().getCore().getUserProfile(), listener);
    }

    /**
     * Get available roulette ticket count
     *
     * @param listener {@link RouletteAvailableTicketCountListener}
     */
    public static void getAvailableRouletteTicketCount(@NonNull RouletteAvailableTicketCountListener listener) {
        if (getInstance().familiesPolicyUseCase.invoke()) {
            BuzzLog.e("BuzzAdBenefit", "[GOOGLE_AGE_POLICY] BuzzAdBenefit.getAvailableRouletteTicketCount() can not be run because families policy mode is enabled and the user is a child.");
            return;
        }
        getInstance().roulette.getAvailableRouletteTicketCount(listener);
    }

    /**
     * @hide
     */
    public static BaseRewardManager getBaseRewardManager() {
        // Reads the manager from the component stored on the provider during init. Before init,
        // getInstance throws IllegalStateException.
        return getInstance().buzzAdBenefitProvider.buzzAdBenefitComponent.getBaseRewardManager();
    }

    /**
     * @hide
     */
    public static BuzzAdBenefitRoulette getBuzzAdBenefitRoulette(@NonNull Context context,
                                                                 @NonNull BuzzAdBenefitConfig config) {
        // The integrated variant is used when the roulette module reports it is integrated.
        // Otherwise the unintegrated variant gets the same app id and roulette object.
        if (BuzzRouletteInteractor.getBuzzRoulette().isIntegrated()) {
            return new IntegratedBuzzAdBenefitRoulette(context, config.getAppId(), BuzzRouletteInteractor.getBuzzRoulette());
        } else {
            return new UnintegratedBuzzAdBenefitRoulette(context, config.getAppId(), BuzzRouletteInteractor.getBuzzRoulette());
        }
    }

    public static BuzzAdBenefit getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BuzzAdBenefit is not initialized. Check `BuzzAdBenefit.init` method.");
        }
        return instance;
    }

    /**
     * Checks the instance directly before going through getInstance, so both paths throw the same
     * message.
     */
    public static PrivacyPolicyManager getPrivacyPolicyManager() {
        if (instance == null) {
            throw new IllegalStateException("BuzzAdBenefit is not initialized. Check `BuzzAdBenefit.init` method.");
        }
        return getInstance().privacyPolicyManager;
    }

    /**
     * Get boolean of roulette notification status
     *
     * @return roulette notification status
     */
    public static boolean getRouletteNotificationStatus() {
        return getInstance().roulette.getRouletteNotificationStatus();
    }

    /**
     * @deprecated We recommend using @{@code registerSessionReadyBroadcastReceiver} along with the build-in BroadcastReceiver in {@code BuzzAdBenefit}
     * @return IntentFilter
     */
    @Deprecated
    @NonNull
    public static IntentFilter getSessionReadyIntentFilter() {
        return BuzzAdBenefitCore.getSessionReadyIntentFilter();
    }

    public static UserPreferences getUserPreferences() {
        return getInstance().getCore().getUserPreferences();
    }

    public static UserProfile getUserProfile() {
        return getInstance().getCore().getUserProfile();
    }

    /**
     * Example: with pop integrated, no pop config and a feed config containing OptInFeature.Pop,
     * this returns true. A missing feed config, a given pop config or pop not being integrated
     * each give false.
     */
    private static boolean isPopOptInEnabled(BuzzAdBenefitConfig buzzAdBenefitConfig) {
        if (
                PopInteractor.isPopIntegrated()
                && !PopInteractor.hasPopConfig(buzzAdBenefitConfig)
        ) {
            FeedConfig feedConfig = buzzAdBenefitConfig.getUnitConfig(FeedConfig.class);
            return feedConfig != null && feedConfig.containsOptInFeature(OptInFeature.Pop);
        }
        return false;
    }

    /**
     * Copies the caller's config into a builder and overrides only the pop config, so other
     * settings pass through unchanged. Both checks below read the original config, not the
     * builder.
     */
    private static BuzzAdBenefitConfig applyPopConfig(
            Context context,
            BuzzAdBenefitConfig config
    ) {
        BuzzAdBenefitConfig.Builder builder = new BuzzAdBenefitConfig.Builder(config);
        // With opt-in on, a default pop config is derived from the feed config. A null result
        // leaves the pop config as it was copied.
        if (popOptInEnabled) {
            UnitConfig popConfig = PopInteractor.makeDefaultPopConfig(config.getUnitConfig(FeedConfig.class));
            if (popConfig != null) {
                builder.setPopConfig(popConfig);
            }
        }
        if (PopInteractor.isPopIntegrated()) {
            PopConfig popConfig = config.getUnitConfig(PopConfig.class);
            // A pop config with an empty unit id is completed from the feed config. Without a feed
            // config, init fails with IllegalStateException.
            if (popConfig != null && popConfig.getUnitId().isEmpty()) {
                FeedConfig feedConfig = config.getUnitConfig(FeedConfig.class);
                if (feedConfig != null) {
                    // fill the empty pop unit id from the feed config
                    builder.setPopConfig(PopConfig.Companion.copyOf(popConfig, context, feedConfig));
                } else {
                    throw new IllegalStateException("Feed must be configured.");
                }
            }
        }
        return builder.build();
    }

    /**
     * DONT_KILL_APP keeps the app process running when the component's enabled state changes.
     */
    private static void enableComponent(Context context, Class<?> clazz) {
        ComponentName component = new ComponentName(context, clazz);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(
                component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
        );
    }

    private void registerSessionReadyReceiver() {
        // Its onReceive runs the session-ready setup with the context that delivered the
        // broadcast.
        final BroadcastReceiver sessionReadyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onSessionReady(context);
                BuzzAdBenefit.unregisterSessionChangedBroadcastReceiver(this);
            }
        };
        // Registers with the context held by the component that init built, not with a caller's
        // context.
        registerSessionReadyBroadcastReceiver(getContext(), sessionReadyReceiver);
    }

    /**
     * Runs once the session is ready: it starts the banner key fetch, then sets up the privacy
     * policy UI state.
     */
    private void onSessionReady(@NonNull Context context) {
        initBannerAppKey(context);
        privacyPolicyManager.initPrivacyPolicyUiState();
    }

    /**
     * Register a receiver for session changed events
     *
     * @param context  The Context within which to receive
     * @param receiver A BroadcastReceiver to handle the broadcast intents sent by your app
     */
    public static void registerSessionChangedBroadcastReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        SessionEventBroadcastManager.registerSessionChangedBroadcastReceiver(context, receiver);
    }

    public static void registerSessionReadyBroadcastReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        // Passes the current user profile along with the receiver. getUserProfile goes through
        // getInstance, so this throws before init.
        SessionEventBroadcastManager.registerSessionReadyBroadcastReceiver(context, receiver, getUserProfile());
    }

    public static void setLauncher(@NonNull Launcher launcher) {
        // A launcher that does not implement Serializable is rejected with IllegalStateException
        // before it is stored.
        if (!(launcher instanceof Serializable)) {
            throw new IllegalStateException("Launcher should implement Serializable.");
        }

        // The launcher is stored on BuzzAdBenefitBase, and getLauncher reads it back from there.
        BuzzAdBenefitBase.getInstance().setLauncher(launcher);
    }

    /**
     * Set roulette notification action
     * @param action {@link RouletteNotificationAction}
     */
    public static void setRouletteNotificationAction(@NonNull RouletteNotificationAction action) {
        getInstance().roulette.setRouletteNotificationAction(action);
    }

    /**
     * Set roulette notification classes for showing roulette notifications
     *
     * @param notificationServiceConfig {@link RouletteNotificationServiceConfig}
     */
    public static void setRouletteNotificationServiceConfig(@Nullable RouletteNotificationServiceConfig notificationServiceConfig) {
        getInstance().roulette.setRouletteNotificationServiceConfig(notificationServiceConfig);
    }

    /**
     * Set enable roulette notification alarm
     *
     * @param context  {@link Context}
     * @param enabled  If this is true, set notification alarm and false, do not set notification alarm
     * @param listener {@link RouletteNotificationStatusListener}
     */
    public static void setRouletteNotificationStatus(@NonNull Context context,
                                                     boolean enabled,
                                                     @NonNull RouletteNotificationStatusListener listener) {
        getInstance().roulette.setRouletteNotificationStatus(context, enabled, listener);
    }

    public static void setUserPreferences(@NonNull UserPreferences preferences) {
        // Goes straight to BuzzAdBenefitBase rather than through getInstance, so it relies only on
        // the base layer being initialized.
        BuzzAdBenefitBase.getInstance().getCore().setUserPreferences(preferences);
    }

    public static void setUserProfile(@NonNull UserProfile userProfile) {
        // Same as the two-argument form, with no session-ready listener.
        setUserProfile(userProfile, null);
    }

    public static void setUserProfile(@NonNull UserProfile userProfile, @Nullable SessionReadyListener sessionReadyListener) {
        BuzzAdBenefitBase.getInstance().getCore().setUserProfile(userProfile, sessionReadyListener);
    }

    /**
     * @param activity       {@link Activity}
     * @param listener       {@link RouletteStartListener}
     */
    public static void startRoulette(@NonNull Activity activity, @NonNull RouletteStartListener listener) {
        // A restricted user gets onFailure, and the roulette is not started.
        if (getInstance().familiesPolicyUseCase.invoke()) {
            BuzzLog.e("BuzzAdBenefit", "[GOOGLE_AGE_POLICY] BuzzAdBenefit.startRoulette() can not be run because families policy mode is enabled and the user is a child.");
            listener.onFailure();
            return;
        }
        getInstance().roulette.startRoulette(activity, listener);
    }

    public static void unregisterSessionChangedBroadcastReceiver(@NonNull BroadcastReceiver receiver) {
        SessionEventBroadcastManager.unregisterSessionChangedBroadcastReceiver(receiver);
    }

    public static void unregisterSessionReadyBroadcastReceiver(@NonNull BroadcastReceiver receiver) {
        SessionEventBroadcastManager.unregisterSessionReadyBroadcastReceiver(receiver);
    }

    /**
     * @deprecated We recommend using @{@link BuzzAdBenefit#unregisterSessionReadyBroadcastReceiver(BroadcastReceiver)} instead because Context is not required for the method
     *
     * @param context  The Context within which to receive
     * @param receiver A BroadcastReceiver to handle the broadcast intents sent by your app
     */
    @Deprecated
    public static void unregisterSessionReadyBroadcastReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        // The context is ignored; this forwards to the one-argument form.
        unregisterSessionReadyBroadcastReceiver(receiver);
    }

    @NonNull
    public BuzzAdBenefitConfig getConfig() {
        return config;
    }

    public static String getSdkVersion() {
        return "5.13.9";
    }

    @NonNull
    public BuzzAdBenefitCore getCore() {
        // Reads the core field that BuzzAdBenefitBase's injector fills, so it is usable only after
        // init has run BuzzAdBenefitBase.init.
        return BuzzAdBenefitBase.getInstance().core;
    }

    @Nullable
    public Launcher getLauncher() {
        return BuzzAdBenefitBase.getInstance().getLauncher();
    }

    public void showInquiryPage(@NonNull Context context, @NonNull String url) {
        InquiryManager.showInquiryPage(context, url);
    }

    /**
     * True once init has assigned the instance. It does not take the class lock.
     */
    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Counterpart of enableComponent: it sets the disabled state, also without killing the app
     * process.
     */
    private static void disableComponent(Context context, Class<?> clazz) {
        ComponentName component = new ComponentName(context, clazz);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(
                component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
        );
    }

    /**
     * Returns the context held by the component that init built and stored on the provider.
     */
    private Context getContext() {
        return buzzAdBenefitProvider.buzzAdBenefitComponent.getContext();
    }

    @SuppressLint("CheckResult")
    private void initBannerAppKey(@NonNull Context context) {
        // Fetches the banner key and secret on the io scheduler and handles the result on the main
        // thread, where banner.init is called.
        remoteConfigService.getBannerAppKeyToSecret()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(keyToSecretPair -> {
                            String key = keyToSecretPair.getFirst();
                            String secret = keyToSecretPair.getSecond();
                            // Example: key "abc" with an empty secret skips banner.init, so the
                            // banner is not initialized with keys from this fetch.
                            if (!key.isEmpty() && !secret.isEmpty()) {
                                banner.init(key, secret);
                            }
                        },
                        throwable -> {
                            // String.valueOf turns a null message into the text "null" rather than
                            // passing null to the logger.
                            BuzzLog.e(
                                    "BuzzAdBenefit",
                                    String.valueOf(throwable.getMessage())
                            );
                        }
                );
    }
}
