/*
 * Tests the ad SDK's native ads, the browser landing reward, the inquiry page and the JavaScript
 * bridge under Robolectric, against the Zenvitec server from Servers. setUp starts the servers,
 * sets ZenvitecSdkTest.UNIT up as a BENEFIT_NATIVE unit, builds a host activity and initialises
 * the SDK on it; tearDown stops the servers and resets the SDK through ZenvitecSdkTest. loadAds()
 * runs a NativeAdLoader for the unit and waits until its listener has delivered ads or an error,
 * filling the ads and errors fields. Tests that load ads log a user in first, and the server's
 * reward check takes that user id.
 */
package com.zenvitec.buzzad.benefit;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrolor.scg.R;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.js.BuzzAdBenefitJavascriptInterface;
import com.zenvitec.buzzad.benefit.core.models.Event;
import com.zenvitec.buzzad.benefit.core.models.Reward;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder;
import com.zenvitec.buzzad.browser.BuzzAdBrowserActivity;
import com.zenvitec.sdk.ZenvitecSdkTest;

import dev.launcher.PlayServicesAdId;
import dev.launcher.Servers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Ads of a unit from the stand-in, shown in a NativeAdView, clicked into the browser; inquiry page; the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesAdId.class,
        instrumentedPackages = "com.google.android.gms.ads.identifier")
public class AdsTest {
    final Servers servers = new Servers();
    ActivityController<AppCompatActivity> screen;
    AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        servers.start();
        servers.zenvitec.setUnit(Long.parseLong(ZenvitecSdkTest.UNIT), "BENEFIT_NATIVE", Map.of());
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = screen.get();
        ZenvitecSdkTest.initialise(activity);
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        ZenvitecSdkTest.reset();
    }

    /**
     * Shared by every loadAds call within a test: the failed-load case clears ads before loading
     * again, while errors is never cleared.
     */
    final List<NativeAd> ads = new ArrayList<>();
    final List<AdError> errors = new ArrayList<>();

    /** The unit's ads as the loader hands them to its listener, or the error it reports. */
    void loadAds() throws InterruptedException {
        // Each call creates a new loader for the same unit, so a second load contacts the server
        // again.
        new NativeAdLoader(ZenvitecSdkTest.UNIT).loadAds(new NativeAdLoader.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(Collection<NativeAd> nativeAds) {
                ads.addAll(nativeAds);
            }

            @Override
            public void onLoadError(AdError error) {
                errors.add(error);
            }
        }, null);
        // Returns once the listener has fired either way, so the caller checks which list was
        // filled.
        await(() -> !ads.isEmpty() || !errors.isEmpty());
    }

    @Test
    public void adsOfAUnitBecomeNativeAdsAndAFailedLoadReportsAnError() throws Exception {
        ZenvitecSdkTest.logIn(activity, "u1");
        loadAds();
        assertEquals(List.of(), errors);
        // The first ad carries the configured unit id and an available reward of 5.
        assertEquals(6, ads.size());
        assertEquals("가스안전 점검 예약", ads.get(0).getTitle());
        assertEquals(ZenvitecSdkTest.UNIT, ads.get(0).getUnitId());
        assertEquals(5, ads.get(0).getAvailableReward());

        ads.clear();
        // With the server stopped, the loader reports exactly one error and delivers no ads.
        servers.zenvitec.stop();
        loadAds();
        assertEquals(List.of(), ads);
        assertEquals(1, errors.size());
    }

    @Test
    public void nativeAdIsImpressedAndItsClickOpensTheBrowserWhereTheLandingIsRewarded() throws Exception {
        ZenvitecSdkTest.logIn(activity, "u1");
        loadAds();
        NativeAd ad = ads.get(0);
        // The feed ad layout is inflated without a parent and becomes the whole content view.
        NativeAdView adView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.zenvitec_feed_view_feed_ad, null);
        activity.setContentView(adView);
        // The window gets focus before binding; the test then waits for the server to record ad
        // 1's impression.
        screen.windowFocusChanged(true);
        TextView title = adView.findViewById(R.id.textTitle);
        // The binder links the media view, title and call-to-action views to the ad, and the bound
        // title then shows the ad's title.
        new NativeAdViewBinder.Builder(adView, adView.findViewById(R.id.mediaView)).titleTextView(title)
                .ctaView(adView.findViewById(R.id.ctaView)).build().bind(ad);
        await(() -> servers.zenvitec.events().contains("impression ad=1"));
        assertEquals("가스안전 점검 예약", title.getText().toString());
        // Exactly one impression was sent, with no other events before the click.
        assertEquals(List.of("impression ad=1"), servers.zenvitec.events());

        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the bound title starts BuzzAdBrowserActivity, and its landing URL is ad 1's
        // landing path on the server.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BuzzAdBrowserActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(BuzzAdBrowserActivity.EXTRA_LANDING_URL);
        assertEquals(servers.zenvitec.baseUrl() + "/zv/landing/1", url);
        // The click event reaches the server asynchronously, so it is awaited rather than checked
        // at once.
        await(() -> servers.zenvitec.events().contains("click ad=1"));
        assertTrue(servers.zenvitec.events().contains("click ad=1"));

        BuzzAdBrowserActivity browser = Robolectric.buildActivity(BuzzAdBrowserActivity.class, intent).setup().get();
        ViewGroup layout = browser.findViewById(R.id.browserLayout);
        // The WebView is found among browserLayout's direct children; if there are several, the
        // last one is used.
        WebView webView = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof WebView) webView = (WebView) layout.getChildAt(i);
        }
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // No reward exists before the page has finished loading.
        assertFalse(servers.zenvitec.rewarded(1, "u1"));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);   // the page is in: the stay begins
        // The landing event's Reward becomes rewarded, and the server shows ad 1 rewarded for user
        // u1.
        Reward reward = ad.getAd().getEvent(Event.Type.LANDING).getReward();
        await(reward::isRewarded);
        assertTrue(servers.zenvitec.rewarded(1, "u1"));
        assertTrue(reward.isRewarded());
    }

    @Test
    public void inquiryPageOpensWithACheckedUrlOnlyWithAUser() throws Exception {
        BuzzAdBenefit.getInstance().showInquiryPage(activity, ZenvitecSdkTest.UNIT);   // no user yet: nothing opens
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        ZenvitecSdkTest.logIn(activity, "u1");
        BuzzAdBenefit.getInstance().showInquiryPage(activity, ZenvitecSdkTest.UNIT);
        // With a logged-in user, the start is recorded right after the call.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BuzzAdBrowserActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(BuzzAdBrowserActivity.EXTRA_LANDING_URL);
        // The URL is fetched over HTTP; a 200 response whose body contains value="<unit id>" shows
        // that the unit id reached the page.
        try (Response page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("value=\"" + ZenvitecSdkTest.UNIT + "\""));
        }
    }

    @Test
    public void bridgeSetProfileContextStoresTheProfileAndStartsItsSession() throws Exception {
        WebView page = new WebView(activity);
        BuzzAdBenefitJavascriptInterface bridge = new BuzzAdBenefitJavascriptInterface(page);
        // The JSON uses user_id, gender and birth_year; the user id and birth year are on the
        // profile as soon as the call returns.
        bridge.setProfileContext("{\"user_id\":\"u2\",\"gender\":\"M\",\"birth_year\":1985}");
        assertEquals("u2", BuzzAdBenefit.getUserProfile().getUserId());
        assertEquals(1985, BuzzAdBenefit.getUserProfile().getBirthYear());
        // The session key is set later, so it is awaited and must not be empty.
        await(() -> BuzzAdBenefit.getUserProfile().getSessionKey() != null);
        assertFalse(BuzzAdBenefit.getUserProfile().getSessionKey().isEmpty());

        // requestProfileContext answers by evaluating a script on the page, and the looper is
        // idled before the last script is read.
        bridge.requestProfileContext();
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The script calls window.BuzzAdBenefitWeb.setProfileContext with the profile JSON, which
        // holds the stored user id; the script text is the failure message.
        assertTrue(script, script.startsWith("window.BuzzAdBenefitWeb.setProfileContext('{") && script.contains("\"user_id\":\"u2\""));
    }
}
