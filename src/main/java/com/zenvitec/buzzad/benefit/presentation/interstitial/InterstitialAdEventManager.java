/*
 * Keeps one process-wide set of interstitial close listeners, which callers add and remove through
 * the two static methods.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the close listeners of the open interstitial sheets.
 */
public class InterstitialAdEventManager {

    /**
     * The LinkedHashSet keeps registration order and holds each listener once, so registering
     * twice needs only one unregister.
     */
    private static final Set<InterstitialCloseEventListener> closeEventListeners = new LinkedHashSet<>();

    public static void registerInterstitialCloseEventListener(InterstitialCloseEventListener listener) {
        closeEventListeners.add(listener);
    }

    public static void unregisterInterstitialCloseEventListener(InterstitialCloseEventListener listener) {
        // Removing a listener that was never registered leaves the set unchanged.
        closeEventListeners.remove(listener);
    }
}
