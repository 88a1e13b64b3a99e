package com.zenvitec.buzzad.benefit.presentation.interstitial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what the interstitial sheet of each unit shows: the loaded ads and the config. The sheet
 * reads them when it starts, so they are set before it is launched.
 */
public class InterstitialAdDataManager {
    private static final InterstitialAdDataManager instance = new InterstitialAdDataManager();

    private final Map<String, List<NativeAd>> nativeAdsMap = new HashMap<>();
    private final Map<String, InterstitialAdConfig> configMap = new HashMap<>();
    @Nullable
    private InterstitialAdListener interstitialAdEventListener;

    private InterstitialAdDataManager() {
    }

    @NonNull
    public static InterstitialAdDataManager getInstance() {
        return instance;
    }

    @Nullable
    public InterstitialAdListener getInterstitialAdEventListener() {
        return interstitialAdEventListener;
    }

    public void setInterstitialAdEventListener(@Nullable InterstitialAdListener listener) {
        this.interstitialAdEventListener = listener;
    }

    /**
     * A unit without a config of its own gets the global theme, no feed link and no inquiry button.
     */
    @NonNull
    public InterstitialAdConfig getConfig(@NonNull String unitId) {
        InterstitialAdConfig config = configMap.get(unitId);
        return config != null ? config : new InterstitialAdConfig(null, BuzzAdTheme.getGlobalTheme(), false);
    }

    public void setConfig(@NonNull String unitId, @NonNull InterstitialAdConfig config) {
        configMap.put(unitId, config);
    }

    /**
     * Null when no ads were set for the unit.
     */
    @Nullable
    public List<NativeAd> getNativeAds(@NonNull String unitId) {
        return nativeAdsMap.get(unitId);
    }

    public void setNativeAds(@NonNull String unitId, @NonNull List<NativeAd> nativeAds) {
        nativeAdsMap.put(unitId, nativeAds);
    }
}
