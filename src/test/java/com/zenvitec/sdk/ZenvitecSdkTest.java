/*
 * Drives the SDK the way the page bridge does, through PaasWebAppInterface.changeMainCompanyCode,
 * and checks three things against the local servers started by Servers: the user session, the
 * cached unit settings and remote config. setUp starts the servers and a resumed Activity.
 * tearDown stops the servers and clears the SDK's static singletons, so each test's initialise
 * builds new instances. The static helpers initialise and logIn are public for use elsewhere.
 * initialise must run before logIn, the UnitManager or getRemoteConfig, since those read the SDK
 * instance that initialise creates.
 */
package com.zenvitec.sdk;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lorrolor.scg.hybrid.PaasWebAppInterface;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.ad.AdsLoader;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.browser.BuzzAdBrowser;
import com.zenvitec.lib.config.RemoteConfig;

import dev.launcher.PlayServicesAdId;
import dev.launcher.Servers;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK started as the page starts it, its session against the stand-in, unit settings and remote config. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesAdId.class,
        instrumentedPackages = "com.google.android.gms.ads.identifier")
public class ZenvitecSdkTest {
    /**
     * Taken from the PlayServicesAdId shadow, so the ad id in the profile can be compared with the
     * one the shadow supplies.
     */
    public static final String AD_ID = PlayServicesAdId.AD_ID;
    /**
     * The native feed unit id put into the initialise JSON. It is later parsed to a long for
     * Servers.setUnit and passed as a string to AdsLoader, UnitManager and getRemoteConfig.
     */
    public static final String UNIT = "277";

    /**
     * JUnit creates a new test object for each test, so every test gets its own Servers instance.
     */
    final Servers servers = new Servers();
    Activity activity;

    @Before
    public void setUp() throws Exception {
        servers.start();
        // setup() takes the activity through create, start and resume, so initialise gets a live
        // Activity for the interface and its WebView.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        // Runs after the servers stop, so the next test's initialise starts from empty singletons.
        reset();
    }

    /** The SDK and its browser keep their instances for the process; each test starts them anew. */
    public static void reset() throws ReflectiveOperationException {
        // Each listed class must declare a static field named "instance". Otherwise
        // getDeclaredField throws NoSuchFieldException, which the throws clause covers as a
        // ReflectiveOperationException.
        for (Class<?> singleton : new Class<?>[]{BuzzAdBenefit.class, BuzzAdBenefitBase.class, BuzzAdBrowser.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            // The null receiver is what Field.set takes for a static field, and the null value
            // drops the held instance.
            instance.set(null, null);
        }
    }

    /** The page's changeMainCompanyCode with a native feed unit: the app initialises the SDK. */
    public static void initialise(Activity activity) {
        new PaasWebAppInterface(activity, new WebView(activity))
                .changeMainCompanyCode("{\"companyCode\":\"01\",\"nativeFeedUnitId\":\"" + UNIT + "\"}");
        // Runs the tasks queued on the main looper, so work that the call posted there is done
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user id handed to the SDK, then the session that the stand-in answers. */
    public static UserProfile logIn(Context context, String userId) throws InterruptedException {
        // Counts broadcasts. Any count above zero ends the wait, and an atomic is used because
        // onReceive and the waiting thread need not share a thread.
        AtomicInteger ready = new AtomicInteger();
        // Registered before setUserProfile, so a session-ready broadcast sent during that call
        // cannot be missed.
        BuzzAdBenefit.registerSessionReadyBroadcastReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ready.incrementAndGet();
            }
        });
        ZenvitecSdk.setUserProfile(userId, "F", 1990, null, null, null);
        // Blocks until the receiver has run at least once, so the profile read next already holds
        // the server's session.
        await(() -> ready.get() > 0);
        return BuzzAdBenefit.getUserProfile();
    }

    @Test
    public void initialiseThenSessionThenLogoutClearsIt() throws Exception {
        ZenvitecSdk.setUserProfile(null, null, null, null, null, null);   // logout before initialise: nothing to clear
        initialise(activity);
        assertTrue(BuzzAdBenefit.isInitialized());
        assertTrue(new AdsLoader(UNIT).isAnonymousRequest());   // no user id in the session yet
        // The app id reported by the core after initialise, compared as the exact string the test
        // expects.
        assertEquals("100000000000001", BuzzAdBenefitBase.getInstance().getCore().getAppId());

        UserProfile profile = logIn(activity, "u1");
        assertEquals("u1", profile.getUserId());
        assertEquals(AD_ID, profile.getAdId());
        assertFalse(profile.getSessionKey().isEmpty());
        assertFalse(new AdsLoader(UNIT).isAnonymousRequest());
        // The device id and gender come back in the session the server answers, not from the local
        // call alone.
        assertEquals(1000, profile.getUserDeviceId());
        assertEquals("F", profile.getGender());
        assertNotNull(BuzzAdBenefitBase.getInstance().getCore().getAuthManager().getAuthToken());

        // A profile of all nulls is a logout. It clears the user id and session key but keeps the
        // ad id, so requests turn anonymous again.
        ZenvitecSdk.setUserProfile(null, null, null, null, null, null);
        profile = BuzzAdBenefit.getUserProfile();
        assertNull(profile.getUserId());
        assertNull(profile.getSessionKey());
        assertEquals(AD_ID, profile.getAdId());
        assertTrue(new AdsLoader(UNIT).isAnonymousRequest());
    }

    @Test
    public void unitSettingsAreFetchedThenServedFromTheCache() throws Exception {
        initialise(activity);
        servers.zenvitec.setUnit(Long.parseLong(UNIT), "BENEFIT_FEED", Map.of("base_reward", 9, "base_init_period", 24, "base_hour_limit", 24, "feed_ratio", Map.of()));
        UnitManager units = BuzzAdBenefit.getInstance().buzzAdBenefitProvider.getBuzzAdBenefitComponent().getUnitManager();
        // fetchBenefitSettings goes to the server, and blockingGet waits for its answer.
        assertEquals(9, units.fetchBenefitSettings(UNIT).blockingGet().getBaseReward());

        servers.zenvitec.stop();
        // With the server stopped, getBenefitSettings still answers 9, so the earlier fetch was
        // kept in the cache.
        assertEquals(9, units.getBenefitSettings(UNIT).getBaseReward());
        // Unit 278 was never fetched, so with the server down it falls back to defaults:
        // base_reward 0, and the next line expects base_init_period 3600.
        assertEquals(0, units.fetchBenefitSettings("278").blockingGet().getBaseReward());   // server down: defaults
        assertEquals(3600, units.getBenefitSettings("278").getBaseInitPeriod());
    }

    @Test
    public void remoteConfigKeepsItsValuesOrDefaultsWhenTheServerFails() throws Exception {
        initialise(activity);
        servers.zenvitec.setRemoteConfig("buzzad_feed_roulette_enabled", "true");
        // A null unit selects the app-wide config. The unit-specific one is fetched separately
        // below.
        RemoteConfig config = BuzzAdBenefitBase.getInstance().getRemoteConfig(null);
        // blockingAwait throws if the update fails, so passing this line means the server
        // answered.
        config.update().blockingAwait();
        assertTrue(config.getBoolean("buzzad_feed_roulette_enabled", false));

        servers.zenvitec.stop();
        // RxJava's Completable.blockingGet returns the error rather than throwing it, so a
        // non-null result means the update ended in failure.
        assertNotNull(config.update().blockingGet());   // the failure reaches the caller
        assertTrue(config.getBoolean("buzzad_feed_roulette_enabled", false));
        RemoteConfig unitConfig = BuzzAdBenefitBase.getInstance().getRemoteConfig(UNIT);
        // The unit config's first update fails, so it holds no value for the key and the given
        // default "none" comes back.
        assertNotNull(unitConfig.update().blockingGet());
        assertEquals("none", unitConfig.getString("buzz_banner_app_key", "none"));
    }
}
