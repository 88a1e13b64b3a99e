/*
 * Relays ad data change notices over the shared RxBus. publish posts an integer, and each
 * registered listener receives it through onAdDataChanged. Subscriptions are kept in a static map
 * keyed by listener, so unregister can find and dispose the matching one. A listener keeps getting
 * callbacks and stays in the map until it is unregistered. Stream errors are logged and not
 * rethrown.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.rxbus.RxBus;
import com.zenvitec.lib.rxbus.RxEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class NativeAdEventManager {

    private static HashMap<Object, Disposable> subscriptions = new HashMap<>();

    static void register(final NativeAdInternalEventListener listener) {
        Disposable disposable = RxBus.INSTANCE.register(AdDataChangedEvent.class)
                .subscribe(new Consumer<AdDataChangedEvent>() {
                    @Override
                    public void accept(AdDataChangedEvent event) throws Exception {
                        // A null published value reaches listeners as -1, so onAdDataChanged
                        // always receives a plain number.
                        Integer value = event.getValue();
                        listener.onAdDataChanged(value == null ? -1 : value);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e("NativeAdEventManager", throwable);
                    }
                });
        subscriptions.put(listener, disposable);
    }

    static void unregister(NativeAdInternalEventListener listener) {
        if (subscriptions.containsKey(listener)) {
            Disposable disposable = subscriptions.get(listener);
            disposable.dispose();
            subscriptions.remove(listener);
        }
    }

    static void publish(Integer value) {
        RxBus.INSTANCE.publish(new AdDataChangedEvent(value));
    }

    private static class AdDataChangedEvent extends RxEvent {
        private Integer value;

        public AdDataChangedEvent(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }
}
