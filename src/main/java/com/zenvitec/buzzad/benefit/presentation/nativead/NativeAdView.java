/*
 * Root view of one native ad that carries per-view collaborators: a BI session provider, an
 * optional launcher override and an injected navigator. When no launcher is set on the view,
 * getLauncher falls back to the SDK-wide one.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;

import javax.inject.Inject;

/**
 * Root view of one native ad. NativeAdViewBinder fills its children; the launcher and BI session
 * provider set here are read at bind time.
 */
public class NativeAdView extends FrameLayout implements NativeAdContract.View {
    private BiSessionProvider biSessionProvider;
    /**
     * Null means no override, so getLauncher answers the SDK instance's launcher.
     */
    private Launcher launcher;
    private BuzzAdNavigator buzzAdNavigator;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BiSessionProvider getBiSessionProvider() {
        return biSessionProvider;
    }

    public void setBiSessionProvider(BiSessionProvider biSessionProvider) {
        this.biSessionProvider = biSessionProvider;
    }

    public Launcher getLauncher() {
        if (launcher != null) {
            return launcher;
        }
        // Read on each call rather than cached, so the view sees whatever launcher the SDK
        // instance holds at that moment.
        return BuzzAdBenefitBase.getInstance().getLauncher();
    }

    /**
     * Passing null restores the SDK-wide fallback.
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Inject
    public void setBuzzAdNavigator(BuzzAdNavigator buzzAdNavigator) {
        this.buzzAdNavigator = buzzAdNavigator;
    }
}
