package com.zenvitec.buzzad.benefit.presentation;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.browser.BuzzAdJavascriptInterface;

import java.util.List;

/**
 * Opens the landing of a campaign. A launcher set through BuzzAdBenefit.setLauncher must also be
 * Serializable.
 */
public abstract class Launcher {

    /**
     * Subclasses open the landing and report its outcome to the listener; the base does nothing.
     */
    public void launch(@NonNull Context context, @NonNull LaunchInfo launchInfo, @Nullable LauncherEventListener eventListener, @Nullable List<? extends Class<? extends BuzzAdJavascriptInterface>> interfaces) {
    }

    public interface LauncherEventListener {
        void onLandingSucceeded(Launcher launcher, LaunchInfo launchInfo);

        void onLandingFailed(Launcher launcher, LaunchInfo launchInfo, Status status);

        void onOtherAppLaunched(Launcher launcher, LaunchInfo launchInfo);
    }

    public enum Status {
        PageLoadFailed,
        LandingConditionNotSatisfied
    }
}
