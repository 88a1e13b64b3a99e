/*
 * Tests the reward feed that the web page's bridge opens, and the lock-screen data handoff, under
 * Robolectric with the Zenvitec server from Servers. setUp clears the SDK singletons with reset(),
 * starts the servers, sets up unit 3101 as a benefit feed with a visit reward of 1 and an
 * ad-to-article ratio of 2 to 1, and builds a plain page activity with a PaasWebAppInterface.
 * openFeed() passes the company code JSON to the bridge, sets a user and calls benefit(), then
 * builds the ZenvitecActivity that the page started. texts() and reward() read what is on screen
 * so tests can await it; SheetsTest reuses texts() and reset().
 */
package com.zenvitec;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.R;
import com.lorrolor.scg.ZenvitecActivity;
import com.lorrolor.scg.buzz.DataStorageKeys;
import com.lorrolor.scg.buzz.DataStorageWrapper;
import com.lorrolor.scg.hybrid.PaasWebAppInterface;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzscreen.bridge.DataStorage;
import com.zenvitec.sdk.ZenvitecSdk;

import dev.launcher.PlayServicesAdId;
import dev.launcher.Servers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The feed that the page opens (ZenvitecActivity) against the reward-ad stand-in, and the lock-screen bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesAdId.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
public class FeedTest {
    /**
     * Kept as a string for the bridge's JSON and parsed to a long for the server's unit setup.
     */
    static final String UNIT = "3101";
    final Servers servers = new Servers();
    Activity page;
    PaasWebAppInterface bridge;

    @Before
    public void setUp() throws Exception {
        // reset() also runs before the servers start, so a singleton left by an earlier test in
        // the same process is cleared here too.
        reset();
        servers.start();
        // base_reward 1 is the visit reward that the toast reports later, and feed_ratio 2 to 1 is
        // the mix of item types the first test checks.
        servers.zenvitec.setUnit(Long.parseLong(UNIT), "BENEFIT_FEED", Map.of("base_reward", 1, "base_init_period", 24,
                "base_hour_limit", 24, "feed_ratio", Map.of("ad", 2, "content", 1)));
        page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The bridge gets page as its context, so the activities it starts are recorded on page's
        // shadow.
        bridge = new PaasWebAppInterface(page, new WebView(page));
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        reset();
    }

    /** The SDK keeps its instance (and the feed loaders theirs) for the process; each test starts it anew. */
    static void reset() throws ReflectiveOperationException {
        // The instance field is private, so reflection makes it accessible; set takes a null
        // target because the field is static.
        Field instance = BuzzAdBenefit.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BuzzAdBenefitBase.instance = null;
        // FeedItemLoaderManager is reached by class name, and its static instance field is cleared
        // the same way.
        Field loaders = Class.forName("com.zenvitec.buzzad.benefit.presentation.feed.FeedItemLoaderManager").getDeclaredField("instance");
        loaders.setAccessible(true);
        loaders.set(null, null);
    }

    static List<String> texts(View v, List<String> out) {
        // A view that isn't VISIBLE is skipped together with all its children, so text in hidden
        // rows never counts.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Depth-first walk; texts come out in child order, and out is returned so the caller can
        // chain contains.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The header's total reward, as CustomFeedHeaderViewAdapter shows it. */
    static String reward(Activity feed) {
        return ((TextView) feed.findViewById(R.id.rewardText)).getText().toString();
    }

    /** The page hands over the units (changeMainCompanyCode) and the user, then opens the feed (benefit). */
    Activity openFeed() {
        // Both feedUnitId and nativeFeedUnitId name the same unit, the one configured on the
        // server.
        bridge.changeMainCompanyCode("{\"companyCode\":\"01\",\"feedUnitId\":\"" + UNIT + "\",\"nativeFeedUnitId\":\"" + UNIT + "\"}");
        ZenvitecSdk.setUserProfile("u1", null, null, null, null, null);
        bridge.benefit();
        // benefit() posts the start, so the looper is idled before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ZenvitecActivity.class.getName(), intent.getComponent().getClassName());
        // The assertion above fails if something else was started; the feed is then built from
        // that exact intent.
        return Robolectric.buildActivity(ZenvitecActivity.class, intent).setup().get();
    }

    @Test
    public void feedShowsTheAdsAndTheTotalReward() throws Exception {
        // Reward 12300 for ad 1, which appears as the 12300P button text and counts toward the
        // header total.
        servers.zenvitec.setReward(1, 12300);
        Activity feed = openFeed();
        await(() -> texts(feed.getWindow().getDecorView(), new ArrayList<>()).contains("가스안전 점검 예약")
                && reward(feed).equals("12,342"));                   // 12300 + 10 + 3 + 2 + 7 + 20
        List<String> shown = texts(feed.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.containsAll(List.of("광고보고 가스비 할인 받기", "안전점검 일정을 앱에서 예약하세요", "12300P 받기")));
        assertEquals("12,342", reward(feed));
        await(() -> "피드 방문 적립금 1이(가) 적립되었습니다.".equals(ShadowToast.getTextOfLatestToast()));   // the unit's visit reward
        // mixed by the unit's ratio as set (2 ads, then 1 article), on the unit's first open too
        RecyclerView.Adapter<?> rows = ((RecyclerView) feed.findViewById(R.id.feedRecyclerView)).getAdapter();
        // Position 0 is not compared; positions 1 and 3 provide the two view types, which must
        // differ.
        int ad = rows.getItemViewType(1), article = rows.getItemViewType(3);
        assertTrue(article != ad);
        // Positions 1 to 6 repeat ad, ad, article twice, the 2 to 1 ratio set in setUp.
        assertEquals(List.of(ad, ad, article, ad, ad, article), List.of(rows.getItemViewType(1), rows.getItemViewType(2),
                rows.getItemViewType(3), rows.getItemViewType(4), rows.getItemViewType(5), rows.getItemViewType(6)));
    }

    @Test
    public void feedShowsAnErrorRowAndRetries() throws Exception {
        // The port is saved so the server can return later on the address the SDK already uses.
        int port = servers.zenvitec.port();
        servers.zenvitec.stop();
        Activity feed = openFeed();
        // The retry button exists only in the error row, so its appearance marks the failed load.
        await(() -> feed.findViewById(R.id.retryButton) != null);
        assertTrue(texts(feed.getWindow().getDecorView(), new ArrayList<>()).contains("목록을 불러오지 못했습니다."));

        servers.zenvitec.start(port);
        feed.findViewById(R.id.retryButton).performClick();
        await(() -> texts(feed.getWindow().getDecorView(), new ArrayList<>()).contains("가스안전 점검 예약") && reward(feed).equals("47"));
        // findViewById returns null once the error row has been replaced by the loaded feed.
        assertNull(feed.findViewById(R.id.retryButton));
        assertEquals("47", reward(feed));
    }

    @Test
    public void lockScreenDataIsPrefixedAndHandedToTheInstalledClient() throws Exception {
        bridge.changeMainCompanyCode("{\"companyCode\":\"01\",\"gasLockUnitId\":\"77\",\"gasLockAppId\":\"com.example.gaslock\",\"gasLockUnitName\":\"서울\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The app id is read back through DataStorageWrapper by its key.
        assertEquals("com.example.gaslock", new DataStorageWrapper(page).get(DataStorageKeys.KEY_APP_ID));
        // In the raw DataStorage, the unit id is stored only under the scgGasLock_ prefix and not
        // under the plain key.
        assertEquals("77", new DataStorage(page).get("scgGasLock_KEY_UNIT_ID"));
        assertNull(new DataStorage(page).get("KEY_UNIT_ID"));

        // While no package with the stored app id is installed, gasLockOpen shows a toast and
        // starts nothing.
        bridge.gasLockOpen();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("잠금화면 앱이 설치되어 있지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        ComponentName client = new ComponentName("com.example.gaslock", "com.example.gaslock.LockActivity");
        ShadowPackageManager pm = shadowOf(page.getPackageManager());
        // Registering the activity with a MAIN/LAUNCHER filter makes the package resolve a launch
        // intent, so the second gasLockOpen can start it.
        pm.addActivityIfNotPresent(client);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(client, launcher);
        bridge.gasLockOpen();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent targets the client package and carries the stored city name under the
        // prefixed key.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("com.example.gaslock", started.getComponent().getPackageName());
        assertEquals("서울", started.getStringExtra("scgGasLock_KEY_CITY_NAME"));
    }
}
