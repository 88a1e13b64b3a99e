/*
 * Drives the banner, interstitial, ending and native ad views under Robolectric against local
 * servers that are started anew for each test. Each test gives the Lorrera server a sort list for
 * a zone and loads an ad. It then checks the callbacks recorded in events, the views that were
 * added and the requests the server logged. Loads answer asynchronously, so the tests wait with
 * await polling and by idling the main looper before they assert.
 */
package com.lorrera.sdk;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.lorrera.sdk.callback.iBannerCallback;
import com.lorrera.sdk.callback.iInterstitialCallback;

import dev.launcher.Servers;
import dev.server.LorreraServer;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner, interstitial, ending and native ads against the ad server stand-in, as an app uses them. */
@RunWith(RobolectricTestRunner.class)
public class LorreraAdsTest {
    private Servers servers;
    private LorreraServer ads;
    /**
     * Callbacks can arrive on other threads while the test thread polls and asserts, so a
     * copy-on-write list keeps those reads consistent.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    private final iBannerCallback bannerCallback = new iBannerCallback() {
        @Override
        public void onLoadedAdInfo(boolean result, String errorcode) {
            // Joins the result and the code with a space: a success with an empty code reads "true
            // ", and a no-fill failure reads "false No fill".
            events.add(result + " " + errorcode);
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }
    };

    private final iInterstitialCallback dialogCallback = new iInterstitialCallback() {
        @Override
        public void onLoadedAdInfo(boolean result, String errorcode) {
            events.add(result + " " + errorcode);
        }

        @Override
        public void onClickEvent(Key.INTERSTITIAL_KEYCODE keyCode) {
            // Logs the key code's name, such as CLOSE_APP or CLOSE_AD, so button presses land in
            // the same list as the opened and closed events.
            events.add(keyCode.name());
        }

        @Override
        public void onOpened() {
            events.add("opened");
        }

        @Override
        public void onClosed() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() throws IOException {
        // New servers for each test keep one test's sort lists and logged requests out of the next
        // test.
        servers = new Servers().start();
        ads = servers.lorrera;
        // setup() takes the activity through create, start and resume, so views can be attached to
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private static Map<String, String> entry(String type, String exId, String unitId) {
        // One sort-list row: the adapter type, the exId that reports carry, and the unit id for
        // the adapter. Map.of rejects nulls, so a missing unit id is given as an empty string.
        return Map.of("type", type, "exId", exId, "unitId", unitId);
    }

    private LorreraBannerView loadBanner(String zone) throws InterruptedException {
        LorreraBannerView banner = new LorreraBannerView(activity).setBannerUnitId(zone);
        banner.setAdListener(bannerCallback);
        banner.loadAd();
        await(() -> !events.isEmpty());
        Thread.sleep(300);   // a second report, if any, would come in meanwhile
        // Advances Robolectric's main-looper clock by half a second and runs the view work the
        // load posted, so child views are in place before the caller counts them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return banner;
    }

    private boolean reported(String prefix) {
        // Log entries start with the request path followed by its query, for example
        // "/v1/req-zone/sdk {zone=501", so a prefix can pin both.
        return ads.impressions().stream().anyMatch(s -> s.startsWith(prefix));
    }

    @Test
    public void bannerLoadsTheSortListThroughAnAdapter() throws Exception {
        // A single row of type NONE for zone 501 at size BANNER_320x50.
        ads.setSortList("501", "BANNER_320x50", List.of(entry("NONE", "LORRERA_501", "501")));
        LorreraBannerView banner = loadBanner("501");
        assertEquals(List.of("true "), events);
        assertEquals(1, banner.getChildCount());
        // Request reports can come after the callback, so the test waits for them before
        // asserting.
        await(() -> reported("/v1/req-zone/sdk {zone=501"));
        assertTrue(reported("/v1/req-zone/sdk {zone=501"));
        assertTrue(reported("/v1/req-dsp/sdk"));
    }

    @Test
    public void emptySortListEndsInTheFailureCallback() throws Exception {
        // An empty list leaves nothing to try: the test expects one "No fill" failure and no view
        // added.
        ads.setSortList("501", "BANNER_320x50", List.of());
        LorreraBannerView banner = loadBanner("501");
        assertEquals(List.of("false No fill"), events);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void sortListServerErrorEndsInTheFailureCallback() throws Exception {
        // Url's sort-list address is overwritten, so the list fetch itself fails and is reported
        // as "sortlist response error".
        Url.REQUEST_SORTLIST = ads.baseUrl() + "/sortlist/down";   // the server answers 404
        LorreraBannerView banner = loadBanner("501");
        assertEquals(List.of("false sortlist response error"), events);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void waterfallPassesFailedAdaptersOnAndFailsOncePastTheLast() throws Exception {
        // The KAKAO_BIZ row has an empty unit id and is expected to fail, which leaves the NONE
        // row to fill the banner. The failed row still yields a /v1/pb/sdk report naming KAKAO_1.
        ads.setSortList("501", "BANNER_320x50", List.of(entry("KAKAO_BIZ", "KAKAO_1", ""), entry("NONE", "LORRERA_1", "501")));
        LorreraBannerView banner = loadBanner("501");
        assertEquals(List.of("true "), events);
        assertFalse(banner.getChildAt(0) instanceof BannerAdView);
        await(() -> reported("/v1/pb/sdk"));
        assertTrue(ads.impressions().stream().anyMatch(s -> s.startsWith("/v1/pb/sdk") && s.contains("exId=KAKAO_1")));

        events.clear();   // past the last failed adapter: one failure
        // Both rows now fail, and the listener must hear a single "No fill", not one for each row.
        ads.setSortList("501", "BANNER_320x50", List.of(entry("KAKAO_BIZ", "KAKAO_1", ""), entry("KAKAO_BIZ", "KAKAO_2", "")));
        loadBanner("501");
        assertEquals(List.of("false No fill"), events);
    }

    @Test
    public void adServerErrorPassesTheWaterfallOn() throws Exception {
        // With the ad JSON address answering 404, the NONE row fails first and the load succeeds
        // on the KAKAO_BIZ row, whose view is a BannerAdView.
        Url.REQUEST_JSON_AD = ads.baseUrl() + "/v1/dsp/down";   // the exchange answers 404
        ads.setSortList("501", "BANNER_320x50", List.of(entry("NONE", "LORRERA_1", "501"), entry("KAKAO_BIZ", "KAKAO_1", "unit-1")));
        LorreraBannerView banner = loadBanner("501");
        assertEquals(List.of("true "), events);
        assertTrue(banner.getChildAt(0) instanceof BannerAdView);
    }

    @Test
    public void showNextAdSwapsInTheNextAdapterViewWithoutASecondCallback() throws Exception {
        // The NONE row fills the banner first; showNextAd then moves on to the KAKAO_BIZ row.
        ads.setSortList("501", "BANNER_320x50", List.of(entry("NONE", "LORRERA_1", "501"), entry("KAKAO_BIZ", "KAKAO_1", "unit-1")));
        LorreraBannerView banner = loadBanner("501");
        banner.showNextAd();
        // The swap finishes asynchronously, so the test waits until the only child is the Kakao
        // view; events must still hold just the one load callback.
        await(() -> banner.getChildCount() == 1 && banner.getChildAt(0) instanceof BannerAdView);
        assertTrue(banner.getChildAt(0) instanceof BannerAdView);
        assertEquals(List.of("true "), events);
    }

    @Test
    public void interstitialBuildsFromTheAdJsonAndClosesThroughItsButton() throws Exception {
        ads.setSortList("601", "INTERSTITIAL", List.of(entry("NONE", "LORRERA_601", "601")));
        InterstitialDialog dialog = new InterstitialDialog(activity, dialogCallback).setUnitId("601").build();
        dialog.load();
        // show waits for the load callback, so the dialog already has its ad when it is displayed.
        await(() -> !events.isEmpty());
        dialog.show();
        // Runs the dialog's show and layout work on the main looper before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageViewFullSize).getVisibility());
        dialog.findViewById(R.id.closeBtn).performClick();
        assertFalse(dialog.isShowing());
        // Expected order: the load success, then opened from show, then closed from the close
        // button.
        assertEquals(List.of("true ", "opened", "closed"), events);
    }

    @Test
    public void endingDialogBuildsFromTheAdJsonAndClosesThroughEachButton() throws Exception {
        ads.setSortList("602", "INTERSTITIAL", List.of(entry("NONE", "LORRERA_602", "602")));
        EndingDialog dialog = new EndingDialog(activity, dialogCallback).setUnitId("602").build();
        dialog.load();
        await(() -> !events.isEmpty());
        // Each pass shows the same dialog again and dismisses it with a different button.
        for (int button : new int[]{R.id.closeBtn, R.id.buttonExit, R.id.buttonClose}) {
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageViewFullSize).getVisibility());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Traced pass by pass after the load success: closeBtn gives opened then closed,
        // buttonExit gives opened then CLOSE_APP, and buttonClose gives opened then CLOSE_AD.
        assertEquals(List.of("true ", "opened", "closed", "opened", "CLOSE_APP", "opened", "CLOSE_AD"), events);
    }

    @Test
    public void nativeAdViewBindsTheAdJsonAndReportsATap() throws Exception {
        ads.setSortList("701", "NATIVE_AD", List.of(entry("NONE", "LORRERA_701", "701")));
        FrameLayout frame = new FrameLayout(activity);
        // The ad is laid out inside this frame, which becomes the activity's content view.
        activity.setContentView(frame);
        LorreraNativeAdView view = new LorreraNativeAdView(activity, "701", frame, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        view.setAdListener(bannerCallback);
        view.loadAd();
        // await returns the lambda's value: null until the ad has added its layout to the frame,
        // then the image view.
        ImageView image = await(() -> frame.getChildCount() > 0 ? frame.findViewById(R.id.lorrera_native_image) : null);
        // The title and description must match the texts in the server's ad for zone 701.
        assertEquals("보일러 온수 매트", ((TextView) frame.findViewById(R.id.lorrera_native_title)).getText().toString());
        assertEquals("89,000", ((TextView) frame.findViewById(R.id.lorrera_native_desc)).getText().toString());
        await(() -> image.getDrawable() instanceof TransitionDrawable);   // the picture fades in over the placeholder
        // Tapping the ad's root view must start an activity whose data is the landing address on
        // the test server, and must report clicked to the listener.
        frame.getChildAt(0).performClick();
        assertEquals(ads.baseUrl() + "/lr/landing/1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(List.of("true ", "clicked"), events);
    }
}
