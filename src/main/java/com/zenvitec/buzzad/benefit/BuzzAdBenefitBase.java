/*
 * A process-wide singleton whose core, config, remote config and notification-permission helper
 * are filled in by a Dagger component. init builds the object, injects it, and only then publishes
 * it to the static field, so getInstance never hands out an object with empty fields. The launcher
 * is created on first read unless setLauncher replaced it. Per-unit remote config lookups go to
 * the injected BuzzAdBenefitRemoteConfig.
 */
package com.zenvitec.buzzad.benefit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitRemoteConfig;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.permission.notification.PostNotificationPermissionHelper;
import com.zenvitec.buzzad.benefit.presentation.DefaultLauncher;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.lib.config.RemoteConfig;

import javax.inject.Inject;

/**
 * Holds the SDK core once BuzzAdBenefit.init has built the base component. getInstance throws
 * IllegalStateException before that.
 */
public class BuzzAdBenefitBase {
    /**
     * Volatile, so a thread that calls getInstance without the init lock still sees the instance
     * that init fully injected.
     */
    public static volatile BuzzAdBenefitBase instance;

    @Inject
    public BuzzAdBenefitCore core;

    @Inject
    public BuzzAdBenefitBaseConfig config;

    @Inject
    BuzzAdBenefitRemoteConfig buzzAdBenefitRemoteConfig;

    @Inject
    PostNotificationPermissionHelper postNotificationPermissionHelper;

    private final BuzzAdBenefitBaseComponent benefitBaseComponent;
    private Launcher launcher;

    private BuzzAdBenefitBase(BuzzAdBenefitBaseComponent benefitBaseComponent) {
        this.benefitBaseComponent = benefitBaseComponent;
    }

    /**
     * The first call wins; later calls keep the instance they find.
     */
    public static synchronized void init(@NonNull BuzzAdBenefitBaseComponent component) {
        if (instance == null) {
            BuzzAdBenefitBase base = new BuzzAdBenefitBase(component);
            // Injection must come before the assignment below; otherwise another thread could read
            // an instance whose fields are still null.
            component.inject(base);
            instance = base;
        }
    }

    @NonNull
    public static BuzzAdBenefitBase getInstance() {
        if (instance == null) {
            throw new IllegalStateException("BuzzAdBenefit is not initialized. Check `BuzzAdBenefit.init` method.");
        }
        return instance;
    }

    @NonNull
    public BuzzAdBenefitCore getCore() {
        return core;
    }

    @NonNull
    public BuzzAdBenefitBaseConfig getConfig() {
        return config;
    }

    @NonNull
    public BuzzAdBenefitBaseComponent getBenefitBaseComponent() {
        return benefitBaseComponent;
    }

    /**
     * The launcher set through setLauncher, or the default one.
     */
    @NonNull
    public Launcher getLauncher() {
        // Created lazily, so the default launcher is only built when nothing was set before the
        // first read.
        if (launcher == null) {
            launcher = new DefaultLauncher();
        }
        return launcher;
    }

    public void setLauncher(@NonNull Launcher launcher) {
        this.launcher = launcher;
    }

    @NonNull
    public RemoteConfig getRemoteConfig(@Nullable String unitId) {
        // A null unitId is passed through as is and selects the app-wide config.
        return buzzAdBenefitRemoteConfig.getUnitConfig(unitId);
    }
}
