package dev.launcher;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Remembers which context (screen, service or application) registered each receiver through ContextCompat, the
 * app's way, so that {@link Phone} can hand a system broadcast to it with that context, as a device does: Robolectric
 * keeps only the application's base context for every registration. A receiver registered again with the same filter
 * stays registered once, as the system keeps it.
 */
@Implements(ContextCompat.class)
public class PhoneReceivers {
    static final Map<BroadcastReceiver, Context> OWNERS = new WeakHashMap<>();

    @Implementation
    protected static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                             String permission, Handler scheduler, int flags) {
        if (receiver != null) OWNERS.put(receiver, context);
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver == receiver && same(w.intentFilter, filter)) return null;   // the system keeps one
        }
        return reflector(Real.class).registerReceiver(context, receiver, filter, permission, scheduler, flags);
    }

    private static boolean same(IntentFilter a, IntentFilter b) {
        return list(a.actionsIterator()).equals(list(b.actionsIterator())) && list(a.categoriesIterator()).equals(list(b.categoriesIterator()))
                && list(a.schemesIterator()).equals(list(b.schemesIterator())) && list(a.typesIterator()).equals(list(b.typesIterator()));
    }

    private static List<String> list(Iterator<String> i) {
        List<String> list = new ArrayList<>();
        while (i != null && i.hasNext()) list.add(i.next());
        return list;
    }

    @ForType(ContextCompat.class)
    interface Real {
        @Static
        @Direct
        Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler scheduler, int flags);
    }
}
