/*
 * Holds one unit's interstitial settings in three final fields that only the constructor sets.
 * InterstitialAdDataManager stores one config per unit and falls back to a null navigator, the
 * global theme and the inquiry button turned off.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme;

/**
 * How the interstitial sheet of one unit looks. Without a navigator the sheet shows no link to
 * the feed.
 */
public class InterstitialAdConfig {
    @Nullable
    private final BuzzAdNavigator buzzAdNavigator;
    /**
     * The wildcard lets any concrete theme subclass be stored here.
     */
    @NonNull
    private final ZenvitecTheme<?> buzzAdInterstitialTheme;
    /**
     * Whether the sheet offers the inquiry button; it is false in the fallback config.
     */
    private final boolean inquiryButtonEnabled;

    public InterstitialAdConfig(@Nullable BuzzAdNavigator buzzAdNavigator,
                                @NonNull ZenvitecTheme<?> buzzAdInterstitialTheme,
                                boolean inquiryButtonEnabled) {
        this.buzzAdNavigator = buzzAdNavigator;
        this.buzzAdInterstitialTheme = buzzAdInterstitialTheme;
        this.inquiryButtonEnabled = inquiryButtonEnabled;
    }

    @Nullable
    public BuzzAdNavigator getBuzzAdNavigator() {
        return buzzAdNavigator;
    }

    @NonNull
    public ZenvitecTheme<?> getBuzzAdInterstitialTheme() {
        return buzzAdInterstitialTheme;
    }

    public boolean isInquiryButtonEnabled() {
        return inquiryButtonEnabled;
    }
}
