package dev.launcher;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Remembers which context (screen, service or application) registered each receiver through ContextCompat, the
 * app's way, so that {@link Phone} can hand a system broadcast to it with that context, as a device does: Robolectric
 * keeps only the application's base context for every registration.
 */
@Implements(ContextCompat.class)
public class PhoneReceivers {
    static final Map<BroadcastReceiver, Context> OWNERS = new WeakHashMap<>();

    @Implementation
    protected static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                             String permission, Handler scheduler, int flags) {
        if (receiver != null) OWNERS.put(receiver, context);
        return reflector(Real.class).registerReceiver(context, receiver, filter, permission, scheduler, flags);
    }

    @ForType(ContextCompat.class)
    interface Real {
        @Static
        @Direct
        Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler, int flags);
    }
}
