package dev.launcher;

import android.app.Activity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Play services SMS retriever (Robolectric has no Play services): starting it succeeds and
 * leaves it waiting for one message, which {@link Phone}'s {@code sms} command delivers. Used with
 * instrumentedPackages = "com.google.android.gms.auth.api.phone".
 */
@Implements(SmsRetriever.class)
public class PlayServicesSms {
    static boolean waiting;

    @Implementation
    protected static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverClient(activity) {
            @Override
            public Task<Void> startSmsRetriever() {
                waiting = true;
                return Tasks.forResult(null);
            }

            @Override
            public Task<Void> startSmsUserConsent(String senderPhoneNumber) {
                return Tasks.forException(new UnsupportedOperationException("user consent"));
            }
        };
    }
}
