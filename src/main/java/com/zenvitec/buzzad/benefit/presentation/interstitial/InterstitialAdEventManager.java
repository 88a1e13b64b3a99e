package com.zenvitec.buzzad.benefit.presentation.interstitial;

import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.rxbus.RxBus;
import com.zenvitec.lib.rxbus.RxEvent;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Relays close requests over the shared RxBus to the open interstitial sheets, one subscription
 * per listener.
 */
public class InterstitialAdEventManager {

    private static final HashMap<Object, Disposable> subscriptions = new HashMap<>();

    public static void registerInterstitialCloseEventListener(final InterstitialCloseEventListener listener) {
        unregisterInterstitialCloseEventListener(listener);
        Disposable disposable = RxBus.INSTANCE.register(AdCloseRequestEvent.class)
                .subscribe(event -> listener.onAdCloseRequest(),
                        throwable -> BuzzLog.e("InterstitialAdEventManager", throwable));
        subscriptions.put(listener, disposable);
    }

    /**
     * Unregistering a listener that is not registered does nothing.
     */
    public static void unregisterInterstitialCloseEventListener(InterstitialCloseEventListener listener) {
        Disposable disposable = subscriptions.remove(listener);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Asks every open interstitial sheet to close.
     */
    public static void requestAdClose() {
        RxBus.INSTANCE.publish(new AdCloseRequestEvent());
    }

    private static class AdCloseRequestEvent extends RxEvent {
    }
}
