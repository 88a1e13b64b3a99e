/*
 * Exercises PaasWebAppInterface, the object that MainActivity's WebView exposes to page script
 * under the name "android", by calling its methods directly as script would. Each test starts the
 * local servers and a fresh MainActivity. It then checks what the call leaves behind: views added
 * to the activity, activities started, values stored in UserData, or the javascript: URL the
 * WebView last loaded to answer the page. The nested Contacts provider answers the contacts
 * queries for the contact-list test.
 */
package com.lorrolor.scg;

import static com.lorrolor.scg.MeterTest.idle;
import static com.lorrolor.scg.MeterTest.webView;
import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrolor.scg.buzz.DataStorageWrapper;
import com.lorrolor.scg.cstalk.CsTalkActivity;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.hybrid.PaasWebAppInterface;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;

import dev.launcher.Servers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Calls of the page's "android" bridge on MainActivity's WebView, as the page's script makes them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Servers servers;
    private MainActivity main;
    private WebView web;
    /**
     * Fetched from the WebView in start, so every test talks to the same instance the page would.
     */
    private PaasWebAppInterface bridge;

    @Before
    public void start() throws Exception {
        servers = new Servers().start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = webView(main);
        // The bridge is looked up by its script name; a cast failure here means some other object
        // was registered under "android".
        bridge = (PaasWebAppInterface) shadowOf(web).getJavascriptInterface("android");
    }

    @After
    public void stop() {
        servers.stop();
    }

    /** The page's own banner with this link and name, its picture served by the app server. */
    private String ownBanner(String link, String name) throws Exception {
        File png = File.createTempFile("banner", ".png");
        png.deleteOnExit();
        // An 8×4 RGB image gives the banner a real picture to load from the app server.
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        servers.app.setFile("/files/banner.png", png);
        // Banner JSON in the form the page sends, with an empty unit id, advertType SCGLAB, and
        // the picture URL pointing at the file served above.
        return "{\"isShow\":true,\"kakaoUnitId\":\"\",\"advertType\":\"SCGLAB\",\"isAnim\":false,\"bannerImage\":\""
                + servers.app.baseUrl() + "/files/banner.png\",\"bannerLink\":\"" + link + "\",\"bannerName\":\"" + name
                + "\",\"bannerCategory\":\"배너\"}";
    }

    @Test
    public void ownBannerStripHoldsOneBannerAndItsInAppLinkKeepsTheQuery() throws Exception {
        String banner = ownBanner("pathgasapp://0/bills?month=3", "요금");
        bridge.kakaoLorreRaAdvert(banner);
        bridge.kakaoLorreRaAdvert(banner);
        // The strip is looked up through await, because the views appear only after the call's
        // work has run.
        ViewGroup strip = await(() -> main.findViewById(R.id.kakaoAdFitBiz));
        await(() -> strip.getChildCount() > 0);
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).performClick();
        assertEquals("javascript:dispatchEventToApp('moveUrl','/bills?month=3');", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * A bare path such as "/cash" reaches the page's moveUrl event unchanged.
     */
    @Test
    public void ownBannerLinkWithoutASchemeOpensInThePage() throws Exception {
        bridge.kakaoLorreRaAdvert(ownBanner("/cash", "캐시"));
        ViewGroup strip = await(() -> main.findViewById(R.id.kakaoAdFitBiz));
        await(() -> strip.getChildCount() > 0);
        strip.getChildAt(0).performClick();
        assertEquals("javascript:dispatchEventToApp('moveUrl','/cash');", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void openPopupWindowShowsThePageInASubWindowAndTellsThePageWhenItCloses() {
        String url = Urls.WEBVIEW_URL + "notice";
        // isInAppOpen "N" with a page URL opens the app's own sub-window activity.
        bridge.openPopupWindow("{\"url\":\"" + url + "\",\"title\":\"공지사항\",\"isInAppOpen\":\"N\"}");
        ShadowActivity.IntentForResult popup = shadowOf(main).getNextStartedActivityForResult();
        // Request code 1000 is what MainActivity sees on the result when the popup returns.
        assertEquals(1000, popup.requestCode);
        SubWebViewActivity sub = Robolectric.buildActivity(SubWebViewActivity.class, popup.intent).setup().get();
        assertEquals("공지사항", ((TextView) sub.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(url, shadowOf(webView(sub)).getLastLoadedUrl());

        ((PaasWebAppInterface) shadowOf(webView(sub)).getJavascriptInterface("android")).closePopupWindow();
        assertTrue(sub.isFinishing());
        // Even a cancelled result for the popup makes MainActivity tell its page that the window
        // closed.
        shadowOf(main).receiveResult(popup.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:dispatchEventToApp('closeWindow');", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void changeMainCompanyCodeKeepsTheCodeAndStartsTheRewardSdk() {
        bridge.changeMainCompanyCode("{\"companyCode\":\"3\",\"gasLockUnitId\":\"u1\",\"gasLockAppId\":\"a1\","
                + "\"gasLockUnitName\":\"서울\",\"nativeFeedUnitId\":\"f1\"}");
        idle();
        assertEquals("3", UserData.getCompanyCode(app));
        assertEquals("u1", new DataStorageWrapper(app).get("KEY_UNIT_ID"));
        assertTrue(BuzzAdBenefit.isInitialized());
    }

    @Test
    public void setVibrateYNAndCheckFunction() {
        bridge.setVibrateYN("{\"vibrateYN\":\"Y\"}");
        assertEquals("Y", UserData.getVibrateYn(app));
        // checkFunction answers whether the bridge supports a named function: true for
        // openRealChattingPage, false for an unknown name.
        assertTrue(bridge.checkFunction("openRealChattingPage"));
        assertFalse(bridge.checkFunction("openSomethingElse"));
    }

    /**
     * Registers the Contacts provider under the contacts authority and grants READ_CONTACTS, then
     * waits for the answer the bridge loads into the page. The expected list holds two entries.
     * The second contact comes first, with the space and "!" removed from its name. The number
     * listed twice appears once, and the contact without a phone number is left out.
     */
    @Test
    public void getPhoneNumberListSendsTheContactsSortedOncePerNumber() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        bridge.getPhoneNumberList("{}");
        String call = await(() -> shadowOf(web).getLastLoadedUrl().contains("setPhoneNumberList") ? shadowOf(web).getLastLoadedUrl() : null);
        assertEquals("javascript:dispatchEventToApp('setPhoneNumberList','[{\"name\":\"김철수\",\"phoneNumber\":\"010-3333-4444\"},"
                + "{\"name\":\"홍길동\",\"phoneNumber\":\"010-1111-2222\"}]');", call);
    }

    @Test
    public void openRealChattingPageOpensTheChatForAMemberWithThePagesHistory() {
        String history = "[{\"m\":\"요금 문의\",\"t\":\"2024-05-01 10:00:00\"}]";
        bridge.openRealChattingPage(history);
        // Without a user id, nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());     // no member yet
        UserData.setUserId(app, 7);
        bridge.openRealChattingPage(history);
        android.content.Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(CsTalkActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(7, chat.getIntExtra("user", 0));
        // The page's history JSON arrives as parcelable items whose toString shows t and m.
        List<?> items = chat.getParcelableArrayListExtra("preHistoryItem");
        assertEquals("[Item{t='2024-05-01 10:00:00', m='요금 문의'}]", items.toString());
    }

    /** A contacts book: two people with numbers (one number listed twice) and one without. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                // The third row has HAS_PHONE_NUMBER 0 and no numbers below, so it must not appear
                // in the result.
                MatrixCursor people = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                people.addRow(new Object[]{1, "홍길동", 1});
                people.addRow(new Object[]{2, "김 철수!", 1});
                people.addRow(new Object[]{3, "No Phone", 0});
                return people;
            }
            MatrixCursor numbers = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Any query other than the contacts list is treated as a phone query; ids other than 1
            // and 2 give an empty cursor.
            if ("1".equals(args[0])) {
                numbers.addRow(new Object[]{"010-1111-2222"});
                numbers.addRow(new Object[]{"010-1111-2222"});
            } else if ("2".equals(args[0])) {
                numbers.addRow(new Object[]{"010-3333-4444"});
            }
            return numbers;
        }

        /**
         * Only query serves data; the write operations store nothing and answer null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
