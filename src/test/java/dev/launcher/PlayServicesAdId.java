package dev.launcher;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Play services, which hand out the advertising id (Robolectric has no Play services).
 * Used with instrumentedPackages = "com.google.android.gms.ads.identifier".
 */
@Implements(AdvertisingIdClient.class)
public class PlayServicesAdId {
    public static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    @Implementation
    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(AD_ID, false);
    }
}
