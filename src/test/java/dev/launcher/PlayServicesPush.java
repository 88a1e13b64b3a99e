package dev.launcher;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.security.SecureRandom;
import java.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Play services as the push service (Robolectric has no Play services): they are present
 * and up to date, and Firebase Messaging's registration through them gives this install its token, made anew at each
 * start of the launcher (each run installs the app anew). Used with instrumentedPackages =
 * "com.google.android.gms.common.GoogleApiAvailability", "com.google.firebase.messaging.FirebaseMessaging" (the two classes alone).
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesPush {
    static final String TOKEN = random(16) + ":APA91b" + random(100);

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    @Implements(FirebaseMessaging.class)
    public static class Messaging {
        @Implementation
        protected Task<String> getToken() {
            return Tasks.forResult(TOKEN);
        }
    }
}
