/*
 * Adapts RxBus session events to the BroadcastReceiver callback style without the system broadcast
 * machinery: each registration subscribes to one event type and, per event, calls onReceive with a
 * new Intent carrying the matching action. Two static maps, one per event type, keep each
 * receiver's subscription so it can be disposed later, and every public method is synchronized on
 * the class to guard them.
 */
package com.zenvitec.buzzad.benefit.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.event.SessionChangedEvent;
import com.zenvitec.buzzad.benefit.event.SessionReadyEvent;
import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.rxbus.RxBus;
import com.zenvitec.lib.rxbus.RxEvent;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Hands the session events that AuthManager publishes on the RxBus to BroadcastReceivers, on the
 * main thread. Each receiver is registered at most once per event.
 */
public class SessionEventBroadcastManager {
    private static final String TAG = "SessionEventBroadcastManager";
    /**
     * Action of the Intents given to session-changed receivers; session-ready receivers get
     * AuthManager.SESSION_READY_INTENT_FILTER instead.
     */
    public static final String SESSION_CHANGED_ACTION = "com.zenvitec.buzzad.benefit.core.auth.SESSION_CHANGED";

    /**
     * Receiver to its live subscription; being static, an entry stays until that receiver is
     * unregistered.
     */
    private static final Map<BroadcastReceiver, Disposable> readyReceivers = new HashMap<>();
    private static final Map<BroadcastReceiver, Disposable> changedReceivers = new HashMap<>();

    /**
     * When the given profile already has a session, the receiver is also called right away.
     */
    public static synchronized void registerSessionReadyBroadcastReceiver(Context context, BroadcastReceiver receiver, UserProfile userProfile) {
        register(readyReceivers, SessionReadyEvent.class, context, receiver, AuthManager.SESSION_READY_INTENT_FILTER);
        // A null profile or an empty session key means no session yet, so only later events reach
        // the receiver.
        if (userProfile != null && !TextUtils.isEmpty(userProfile.getSessionKey())) {
            final Context appContext = context.getApplicationContext();
            // Posted rather than called, so onReceive runs on the main thread and only after this
            // method returns; the receiver may still get a later event too.
            AndroidSchedulers.mainThread().scheduleDirect(() ->
                    receiver.onReceive(appContext, new Intent(AuthManager.SESSION_READY_INTENT_FILTER)));
        }
    }

    public static synchronized void registerSessionChangedBroadcastReceiver(Context context, BroadcastReceiver receiver) {
        register(changedReceivers, SessionChangedEvent.class, context, receiver, SESSION_CHANGED_ACTION);
    }

    public static synchronized void unregisterSessionReadyBroadcastReceiver(BroadcastReceiver receiver) {
        unregister(readyReceivers, receiver);
    }

    public static synchronized void unregisterSessionChangedBroadcastReceiver(BroadcastReceiver receiver) {
        unregister(changedReceivers, receiver);
    }

    private static <T extends RxEvent> void register(Map<BroadcastReceiver, Disposable> receivers, Class<T> eventType,
                                                     Context context, final BroadcastReceiver receiver, final String action) {
        // Disposing any earlier subscription first keeps one per receiver, so registering twice
        // does not deliver each event twice.
        unregister(receivers, receiver);
        // The subscription holds the application context, so a passed Activity is not kept by it.
        final Context appContext = context.getApplicationContext();
        // Errors are logged; an RxJava error ends the subscription, so the receiver hears nothing
        // after one.
        Disposable disposable = RxBus.INSTANCE.register(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        event -> receiver.onReceive(appContext, new Intent(action)),
                        throwable -> BuzzLog.e(TAG, throwable));
        receivers.put(receiver, disposable);
    }

    private static void unregister(Map<BroadcastReceiver, Disposable> receivers, BroadcastReceiver receiver) {
        // A receiver that was never registered is ignored.
        Disposable disposable = receivers.remove(receiver);
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
