/*
 * Static event hub that links browser components and listeners through the shared RxBus.
 * sendBrowserEvent tags a parameter map with a BrowserEvent and publishes it as an
 * ActionBrowserEvent. registerBrowserEventListener opens one bus subscription per listener, reads
 * the event and the optional URL back out of the map, and calls the matching listener method.
 * Subscriptions are kept in a static map keyed by listener, so they can be disposed on unregister,
 * or automatically after BROWSER_CLOSED.
 */
package com.zenvitec.buzzad.browser;

import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.rxbus.RxBus;
import com.zenvitec.lib.rxbus.RxEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class BuzzAdBrowserEventManager {
    private static final String TAG = "BuzzAdBrowserEventManager";
    static final String EXTRA_BROWSER_EVENT = "com.zenvitec.buzzad.benefit.presentation.web.BuzzAdBrowserEventManager.EXTRA_BROWSER_EVENT";
    static final String EXTRA_URL = "com.zenvitec.buzzad.benefit.presentation.web.BuzzAdBrowserEventManager.EXTRA_URL";

    /**
     * Keyed by listener instance; it is a plain HashMap with no locking, shared by all
     * registrations.
     */
    private static HashMap<Object, Disposable> disposableMap = new HashMap<>();

    public enum BrowserEvent {
        BROWSER_OPENED,
        BROWSER_CLOSED,
        PAGE_LOADED,
        PAGE_LOAD_ERROR,
        URL_LOADED,
        DEEP_LINK_OPENED,
        LANDING
    }

    public static void registerBrowserEventListener(BuzzAdBrowser.OnBrowserEventListener onBrowserEventListener) {
        Disposable eventOpenedDisposable = RxBus.INSTANCE.register(ActionBrowserEvent.class)
                .subscribe(new Consumer<ActionBrowserEvent>() {
                            @Override
                            public void accept(ActionBrowserEvent event) throws Exception {
                                // Events without the tag are ignored. The URL is optional and is
                                // null for events sent without one.
                                BrowserEvent browserEvent = (BrowserEvent) event.getEventMap().get(BuzzAdBrowserEventManager.EXTRA_BROWSER_EVENT);
                                if (browserEvent == null) {
                                    return;
                                }
                                String url = (String) event.getEventMap().get(BuzzAdBrowserEventManager.EXTRA_URL);
                                switch (browserEvent) {
                                    case BROWSER_OPENED:
                                        onBrowserEventListener.onBrowserOpened();
                                        break;
                                    case BROWSER_CLOSED:
                                        onBrowserEventListener.onBrowserClosed();
                                        // A close ends this listener's subscription, so the
                                        // listener must register again to hear the next browser
                                        // session.
                                        unregisterBrowserEventListener(onBrowserEventListener);
                                        break;
                                    case PAGE_LOADED:
                                        onBrowserEventListener.onPageLoaded(url);
                                        break;
                                    case PAGE_LOAD_ERROR:
                                        onBrowserEventListener.onPageLoadError();
                                        break;
                                    case URL_LOADED:
                                        onBrowserEventListener.onUrlLoading(url);
                                        break;
                                    case DEEP_LINK_OPENED:
                                        onBrowserEventListener.onDeepLinkOpened();
                                        break;
                                    case LANDING:
                                        onBrowserEventListener.onLanding();
                                        break;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors thrown while handling an event land here and are only
                                // logged; in RxJava such an error also ends this subscription.
                                BuzzLog.e(TAG, throwable);
                            }
                        }

                );

        // Stored so unregister can dispose it; the key is the listener itself, so matching uses
        // the listener's equals.
        disposableMap.put(onBrowserEventListener, eventOpenedDisposable);

    }

    public static void unregisterBrowserEventListener(BuzzAdBrowser.OnBrowserEventListener onBrowserEventListener) {
        if (disposableMap.containsKey(onBrowserEventListener)) {
            // The subscription is disposed before its entry is removed, so the listener gets no
            // more events.
            disposableMap.get(onBrowserEventListener).dispose();
            disposableMap.remove(onBrowserEventListener);
        }
    }

    static void sendBrowserEvent(BrowserEvent browserEvent) {
        // A fresh mutable map is needed because the two-argument form writes the event tag into
        // it.
        sendBrowserEvent(browserEvent, new HashMap<>());
    }

    static void sendBrowserEvent(BrowserEvent browserEvent,
                                 Map<String, Object> extraParams) {
        // Writes into the caller's map, so callers must pass a mutable map; the tag replaces any
        // value already under that key.
        extraParams.put(BuzzAdBrowserEventManager.EXTRA_BROWSER_EVENT, browserEvent);
        RxBus.INSTANCE.publish(new ActionBrowserEvent(extraParams));
    }

    /**
     * Bus payload type: listeners subscribe by this class, and the event holds the caller's map by
     * reference without copying it.
     */
    public static class ActionBrowserEvent extends RxEvent {
        private Map<String, Object> eventMap;

        public ActionBrowserEvent(Map<String, Object> eventMap) {
            super();
            this.eventMap = eventMap;
        }

        public Map<String, Object> getEventMap() {
            return eventMap;
        }
    }
}
