/*
 * Tests three screens the ad SDK shows itself under Robolectric with the Zenvitec server from
 * Servers: the external sign-in dialog, the privacy consent sheet and the interstitial ad sheet.
 * Each test clears the SDK singletons with FeedTest.reset(), starts the servers with unit 3201 as
 * a benefit feed, and builds a plain host activity. The test then calls initialise() itself to
 * choose whether external sign-in is configured. Callbacks append to events, and the tests assert
 * both the order and the number of entries. follow() builds whatever activity was started last,
 * and dialogTexts() reads the visible texts of the newest dialog.
 */
package com.zenvitec;

import static com.zenvitec.FeedTest.texts;
import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrolor.scg.R;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.extauth.ExtauthConfig;
import com.zenvitec.buzzad.benefit.extauth.presentation.ExternalAuthViewManager;
import com.zenvitec.buzzad.benefit.extauth.presentation.view.ExternalAuthComebackDummyActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.feed.benefithub.BenefitHubActivity;
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme;
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeed;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdConfig;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdDataManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.sheet.InterstitialAdBottomSheet;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoaderParams;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet;
import com.zenvitec.sdk.ZenvitecSdk;

import dev.launcher.PlayServicesAdId;
import dev.launcher.Servers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's own sheets: privacy consent, the external sign-in and the interstitial ads, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesAdId.class, instrumentedPackages = "com.google.android.gms.ads.identifier")
public class SheetsTest {
    static final String UNIT = "3201";

    final Servers servers = new Servers();
    /**
     * A CopyOnWriteArrayList, so callbacks on any thread can append while the test thread polls
     * it.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        FeedTest.reset();
        servers.start();
        // An empty settings map: this unit gets no extra reward or ratio settings, unlike
        // FeedTest's.
        servers.zenvitec.setUnit(Long.parseLong(UNIT), "BENEFIT_FEED", Map.of());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    /** The SDK with a feed unit, and with the external sign-in when asked. */
    static void initialise(boolean externalSignIn) {
        Application app = RuntimeEnvironment.getApplication();
        // The app id comes from string resources, and the feed unit is UNIT.
        BuzzAdBenefitConfig.Builder config = new BuzzAdBenefitConfig.Builder(app.getString(R.string.buzz_app_id))
                .setDefaultFeedConfig(new FeedConfig.Builder(UNIT).build());
        // An ExtauthConfig is set only when externalSignIn is true; the privacy and interstitial
        // tests leave it out.
        if (externalSignIn) config.setExtauthConfig(new ExtauthConfig("%s 로그인", "%s 계정으로 적립", null));
        ZenvitecSdk.initialize(app, config.build());
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        FeedTest.reset();
    }

    /** The activity that the last one started, built and shown. */
    static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        // Reads from the application's shadow, so a start from any context in the app is seen;
        // each call takes the next recorded start, so follow() can be called once for each start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog was shown or the latest one is dismissed, so awaits on its texts
        // keep polling.
        return dialog == null || !dialog.isShowing() ? List.of() : texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void externalSignInFromProvidersBackWithAnAccount() throws Exception {
        initialise(true);
        int port = servers.zenvitec.port();
        servers.zenvitec.stop();                                      // the sign-in service fails first
        ExternalAuthViewManager manager = new ExternalAuthViewManager(host.get(), UNIT);
        // The callback gets a stream to subscribe to; its first emission records closed.
        manager.launchLoginView(closed -> {
            closed.subscribe(ok -> events.add("closed"));
            // The parameter is a Kotlin function, so the Java lambda returns Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        // With the server down, the dialog's load fails, and the test waits until it shows the
        // retry button.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.retryButton) != null);
        servers.zenvitec.start(port);
        ShadowDialog.getLatestDialog().findViewById(R.id.retryButton).performClick();
        // After the retry succeeds, the dialog lists the providers; each provider name contains a
        // line break.
        await(() -> dialogTexts().contains("도시가스\n포인트"));
        assertTrue(dialogTexts().contains("가스몰\n포인트"));

        ViewGroup providers = ShadowDialog.getLatestDialog().findViewById(R.id.authProvidersView);
        providers.getChildAt(0).performClick();                      // 도시가스 포인트: its login page opens
        shadowOf(Looper.getMainLooper()).idle();
        // The provider's login opens as an ACTION_VIEW intent to a URL outside the app.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, login.getAction());
        // The host is paused while the login page is handled and resumed afterwards, as when the
        // user leaves the app and comes back.
        host.pause();
        // The login page is fetched from the server's URL with OkHttp.
        String page = new OkHttpClient().newCall(new Request.Builder().url(login.getDataString()).build()).execute().body().string();
        // The first href on the page is taken as the link back into the app; the page text is the
        // failure message if there is none.
        Matcher back = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, back.find());                                // the page leads back to the app
        Intent comeback = new Intent(Intent.ACTION_VIEW, Uri.parse(back.group(1))).addCategory(Intent.CATEGORY_BROWSABLE);
        // The link, sent as a browsable VIEW intent, has to resolve through the manifest to
        // ExternalAuthComebackDummyActivity.
        ResolveInfo target = host.get().getPackageManager().resolveActivity(comeback, 0);
        assertEquals(ExternalAuthComebackDummyActivity.class.getName(), target.activityInfo.name);
        // The comeback activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(ExternalAuthComebackDummyActivity.class, comeback).setup().get().isFinishing());
        host.resume();

        // After the host resumes, the close callback fires exactly once.
        await(() -> events.contains("closed"));
        assertEquals(List.of("closed"), events);
        // The user is logged in with the account the server returned, and the sign-in dialog is no
        // longer showing.
        assertTrue(manager.isLoggedIn());
        assertEquals("scg-1", BuzzAdBenefit.getUserProfile().getUserId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void privacySheetStoresTheConsent() throws Exception {
        initialise(false);
        PrivacyPolicyManager privacy = BuzzAdBenefit.getPrivacyPolicyManager();
        // The callback records each answer as text, so the list shows both the order and the
        // value.
        privacy.showConsentUI(host.get(), accepted -> events.add("consent " + accepted));
        // showConsentUI opens the consent screen as a ZenvitecBottomSheet activity.
        ActivityController<ZenvitecBottomSheet> sheet = follow(ZenvitecBottomSheet.class);
        assertTrue(texts(sheet.get().getWindow().getDecorView(), new ArrayList<>()).contains("개인정보 수집 및 이용 동의"));
        sheet.get().findViewById(R.id.zenvitecBottomSheetBackground).performClick();   // closed without a choice: revoked
        sheet.pause().stop().destroy();
        // Closing without a choice reported false once, and only after the sheet was destroyed.
        assertEquals(List.of("consent false"), events);

        privacy.showConsentUI(host.get(), accepted -> events.add("consent " + accepted));
        sheet = follow(ZenvitecBottomSheet.class);
        Activity a = sheet.get();
        a.findViewById(R.id.privacyPolicyGrantButton).performClick();  // not checked yet: a notice, no consent
        assertEquals("필수 항목에 동의해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Ticking the required box first makes the next grant tap succeed and finish the sheet.
        a.findViewById(R.id.privacyPolicyCheckImageView).performClick();
        a.findViewById(R.id.privacyPolicyGrantButton).performClick();
        assertTrue(a.isFinishing());
        sheet.pause().stop().destroy();
        assertEquals(List.of("consent false", "consent true"), events);
        // The granted consent is kept by the manager, which then allows ad allocation.
        assertTrue(privacy.isConsentGranted());
        assertTrue(privacy.canAllocateAd());
    }

    @Test
    public void interstitialSheetShowsItsAdsAndCloses() throws Exception {
        initialise(false);
        List<NativeAd> ads = new CopyOnWriteArrayList<>();
        // count(3) asks for three ads; any error is recorded in events instead.
        new NativeAdLoader(UNIT).loadAds(new NativeAdLoader.OnAdsLoadedListener() {
            @Override
            public void onAdsLoaded(Collection<NativeAd> nativeAds) {
                ads.addAll(nativeAds);
            }

            @Override
            public void onLoadError(AdError error) {
                events.add("error " + error);
            }
        }, new NativeAdLoaderParams.Builder().count(3).build());
        // Waiting ends on either ads or an error; an error entry would fail the final check that
        // events holds only closed.
        await(() -> !ads.isEmpty() || !events.isEmpty());
        // The ads, the config and the close listener are stored in the manager under UNIT before
        // the sheet is built with that unit id in its extra.
        InterstitialAdDataManager data = InterstitialAdDataManager.getInstance();
        data.setNativeAds(UNIT, ads);
        data.setConfig(UNIT, new InterstitialAdConfig(BuzzAdFeed.createFeedNavigator(new FeedConfig.Builder(UNIT).build()),
                BuzzAdTheme.getGlobalTheme(), false));
        data.setInterstitialAdEventListener(() -> events.add("closed"));

        // The sheet is built directly from an intent that carries only the unit id.
        ActivityController<InterstitialAdBottomSheet> sheet = Robolectric.buildActivity(InterstitialAdBottomSheet.class,
                new Intent(host.get(), InterstitialAdBottomSheet.class).putExtra(InterstitialAdBottomSheet.EXTRA_UNIT_ID, UNIT)).setup();
        await(() -> texts(sheet.get().getWindow().getDecorView(), new ArrayList<>()).contains("가스안전 점검 예약"));
        // The loader returned exactly the three ads that were requested.
        assertEquals(3, ads.size());
        assertTrue(texts(sheet.get().getWindow().getDecorView(), new ArrayList<>()).contains("더 많은 적립 보러가기"));
        sheet.get().findViewById(R.id.linkViewContainer).performClick();   // the link opens the feed
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BenefitHubActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Tapping the background finishes the sheet; once it is destroyed, the listener has
        // recorded closed exactly once.
        sheet.get().findViewById(R.id.bottom_sheet_background_layout).performClick();
        assertTrue(sheet.get().isFinishing());
        sheet.pause().stop().destroy();
        assertEquals(List.of("closed"), events);
    }
}
