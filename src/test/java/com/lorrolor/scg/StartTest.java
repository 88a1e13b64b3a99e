/*
 * Covers how the intro screen routes plain starts and deep links, the maintenance notice reached
 * both from the service status and from a 510 reply, ResponseCodeHelper's dialogs and session
 * rules for error replies, and the main screen's WebView bridge. setUp clears static flags of
 * ResponseCodeHelper, InsertHeaderInterceptor and StaticFinalCollection, and tearDown clears the
 * error message parser and company code again, because these fields live for the whole process and
 * would carry one test's values into the next. The static helpers webView, loaded, nextActivity
 * and host are also used by SelfCheckTest and UserDataTest. Waits go through await, whose
 * suppliers return null until the awaited value is there.
 */
package com.lorrolor.scg;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrolor.scg.cstalk.CsTalkActivity;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.hybrid.PaasWebAppInterface;
import com.lorrolor.scg.net.Api;
import com.lorrolor.scg.net.interceptor.InsertHeaderInterceptor;
import com.lorrolor.scg.util.ResponseCodeHelper;
import com.lorrolor.scg.util.StaticFinalCollection;

import dev.launcher.PlayServicesPush;
import dev.launcher.Servers;

import java.util.Date;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;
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

import retrofit2.Response;

/** Start-up and deep links, the maintenance notice and ResponseCodeHelper's status rules, and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Servers servers;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets fresh local servers, stopped again in tearDown.
        servers = new Servers().start();
        app = RuntimeEnvironment.getApplication();
        ResponseCodeHelper.isMulti = false;
        ResponseCodeHelper.isLeaveMulti = false;
        InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = null;
        StaticFinalCollection.isPasibleWebScript = false;
    }

    @After
    public void tearDown() {
        StaticFinalCollection.ERROR_MESSAGE_PARSER = null;
        InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = null;
        servers.stop();
    }

    /** The main screen's WebView. */
    static WebView webView(Activity main) {
        // The WebView is the first child of the frameWebView container.
        return (WebView) ((ViewGroup) main.findViewById(R.id.frameWebView)).getChildAt(0);
    }

    /** Waits until the WebView's last loaded URL starts with start, and gives it. */
    static String loaded(WebView webView, String start) {
        return await(() -> {
            // Only the most recent load is seen, so the wait ends once the latest URL has the
            // wanted start.
            String url = shadowOf(webView).getLastLoadedUrl();
            return url != null && url.startsWith(start) ? url : null;
        });
    }

    static Intent nextActivity() throws InterruptedException {
        // Awaited because some screens start the next activity only after asynchronous work.
        return await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private Intent launch(String link) throws InterruptedException {
        Intent intent = new Intent(app, IntroActivity.class);
        // With a link the intent looks like a browser's VIEW with data; without one, like a tap on
        // the launcher icon.
        if (link != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        Activity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        // The intro screen finishes itself after handing on to the next screen.
        assertTrue(intro.isFinishing());
        return nextActivity();
    }

    @Test
    public void launcherRoutesLinks() throws Exception {
        assertEquals(MainActivity.class.getName(), launch(null).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), launch("https://example.org/bills").getComponent().getClassName());

        // For the pathgasapp scheme the host "7" becomes the stored company code, and the pushUrl
        // extra keeps the whole link.
        Intent push = launch("pathgasapp://7/bills?activeIndex=0");
        assertEquals(PushUrlControlActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("pathgasapp://7/bills?activeIndex=0", push.getStringExtra("pushUrl"));
        assertEquals("7", UserData.getCompanyCode(app));
        // PushUrlControlActivity hands the link on to the main screen
        Robolectric.buildActivity(PushUrlControlActivity.class, push).setup();
        assertEquals("pathgasapp://7/bills?activeIndex=0", nextActivity().getStringExtra("pushUrl"));

        // A link with host "0" keeps the stored code "3" and sets it as the header company code.
        UserData.setCompanyCode(app, "3");
        InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = null;
        launch("pathgasapp://0/home");
        assertEquals("3", InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE);

        // For the gaslock host, shortcutUrl holds the path and query, such as "/lock?on=Y".
        Intent lock = launch("pathgasapp://gaslock/lock?on=Y");
        assertEquals(PushUrlControlActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("/lock?on=Y", lock.getStringExtra("shortcutUrl"));
        assertEquals("/bills", launch("pathgasapp://gaslock/bills").getStringExtra("shortcutUrl"));
    }

    @Test
    public void chatLinkWithAQueryOpensTheChat() throws Exception {
        UserData.setUserId(app, 7);
        Intent push = launch("pathgasapp://0/cstalk?cstalk=Y");
        Robolectric.buildActivity(PushUrlControlActivity.class, push).setup();
        // The cstalk link opens the chat screen once PushUrlControlActivity handles it.
        assertEquals(CsTalkActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void serviceStatusWindowShowsNotice() throws Exception {
        long now = System.currentTimeMillis();
        // The window runs from one hour before now to one hour after, so the start falls inside
        // it.
        servers.app.setServiceStatus(new Date(now - 3_600_000), new Date(now + 3_600_000), "정기 점검 중입니다");
        Intent intent = launch(null);
        // The intro may route to the main screen first, which then opens the notice; either way
        // the notice must come next.
        if (intent.getComponent().getClassName().equals(MainActivity.class.getName())) intent = nextActivity();
        assertEquals("정기 점검 중입니다", notice(intent));
    }

    /** A plain screen to show alerts on. */
    static Activity host() {
        // A plain AppCompatActivity gives the dialogs a window to show in.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static String alertText() {
        // android.R.id.message holds an alert dialog's message text.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm() {
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /** The message that the maintenance screen opened with this intent shows. */
    private static String notice(Intent intent) {
        assertEquals(NotExtendedActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the notice screen from the intent so its message view shows what the intent
        // carried.
        Activity notice = Robolectric.buildActivity(NotExtendedActivity.class, intent).setup().get();
        return ((TextView) notice.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void status510OpensMaintenanceNotice() throws Exception {
        long now = System.currentTimeMillis();
        // With maintenance set on the server, the push call below is answered with status 510.
        servers.app.setMaintenance(new Date(now - 3_600_000), new Date(now + 3_600_000), "서버 점검");
        Activity activity = host();
        Response<?> response = Api.getService(activity, Api.AlarmService.class).push().execute();
        assertEquals(510, response.code());
        ResponseCodeHelper.totalError(activity, response);
        assertEquals("서버 점검", notice(nextActivity()));
    }

    @Test
    public void errorWithThreeButtonsShowsThemAll() throws Exception {
        Activity activity = host();
        // Three buttons: "닫기" is marked primary and becomes the positive button, and "요금" has
        // "back": "Y" with a URL that has no scheme.
        ResponseCodeHelper.totalError(activity, error(409, "{\"message\":\"해지된 계약입니다\",\"buttons\":[{\"title\":\"전화\",\"url\":\"tel:15880000\"},"
                + "{\"title\":\"요금\",\"url\":\"bills\",\"back\":\"Y\"},{\"title\":\"닫기\",\"primary\":\"Y\"}]}"));
        assertEquals("해지된 계약입니다", alertText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("닫기", ((TextView) dialog.findViewById(android.R.id.button1)).getText().toString());
        // Clicking "요금" finishes the screen and clears isMulti, so later errors can show again.
        dialog.findViewById(android.R.id.button2).performClick();   // "요금": a link without a scheme, then back
        assertTrue(activity.isFinishing());
        assertFalse(ResponseCodeHelper.isMulti);
    }

    private static Response<String> error(int code, String json) {
        // Builds a failed retrofit response with the given status and a JSON body.
        return Response.error(code, ResponseBody.create(MediaType.get("application/json"), json));
    }

    @Test
    public void errorStatusRules() throws Exception {
        Activity activity = host();
        // a server message with ${...} filled from the page's values, and the server's buttons
        StaticFinalCollection.ERROR_MESSAGE_PARSER = "{\"callcenterTelephone\":\"1588-0000\"}";
        ResponseCodeHelper.totalError(activity, error(409, "{\"message\":\"문의: ${callcenterTelephone} ${companyName}\","
                + "\"buttons\":[{\"title\":\"닫기\",\"back\":\"Y\"}]}"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("문의: 1588-0000 -", alertText());
        // while it is up, another error shows nothing; its button ("back": "Y") closes the screen
        ResponseCodeHelper.totalError(activity, error(500, "{}"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        confirm();
        assertTrue(activity.isFinishing());
        assertFalse(ResponseCodeHelper.isMulti);

        // no readable body: the generic message with the code
        ResponseCodeHelper.totalError(host(), error(404, "not json"));
        assertEquals(String.format(app.getString(R.string.common_etc_error), 404), alertText());
        confirm();

        // 401 code "100" logs out on confirm; code "110" only ends the session
        UserData.setUserToken(app, "t1");
        UserData.setCompanyCode(app, "5");
        // Code "110" clears the token but keeps company "5"; code "100" clears the token, sets the
        // company back to "0" and starts the main screen.
        ResponseCodeHelper.totalError(host(), error(401, "{\"code\":\"110\"}"));
        confirm();
        assertNull(UserData.getUserToken(app));
        assertEquals("5", UserData.getCompanyCode(app));
        UserData.setUserToken(app, "t2");
        ResponseCodeHelper.totalError(host(), error(401, "{\"code\":\"100\"}"));
        confirm();
        assertNull(UserData.getUserToken(app));
        assertEquals("0", UserData.getCompanyCode(app));
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenLoadsHomeAndAnswersInitInfo() throws Exception {
        UserData.setUserToken(app, "tok");
        UserData.setUserId(app, 42);
        // Only create runs first, so the home URL is already loaded during onCreate; the rest of
        // the lifecycle follows.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        WebView webView = webView(controller.get());
        assertEquals(Urls.WEBVIEW_URL + "home", shadowOf(webView).getLastLoadedUrl());
        controller.start().postCreate(null).resume().visible();

        PaasWebAppInterface bridge = (PaasWebAppInterface) shadowOf(webView).getJavascriptInterface("android");
        // getInitInfo stores the page's webVersion and answers by loading a JavaScript call that
        // carries the user's data.
        bridge.getInitInfo("{\"webVersion\":\"3.1\"}");
        String prefix = "javascript:dispatchEventToApp('setInitInfo','";
        String js = loaded(webView, prefix);
        // Drops the prefix and the last three characters that close the call, leaving the JSON
        // object.
        JSONObject info = new JSONObject(js.substring(prefix.length(), js.length() - 3));
        assertEquals(42, info.getInt("usrno"));
        assertEquals("tok", info.getString("token"));
        assertEquals("3.1", UserData.getWebVersion(app));
    }

    @Test
    @Config(shadows = {PlayServicesPush.class, PlayServicesPush.Messaging.class},
            instrumentedPackages = {"com.google.android.gms.common.GoogleApiAvailability", "com.google.firebase.messaging.FirebaseMessaging"})
    public void pushTokenIsStoredAndReachesTheMembersSession() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the main screen has stored a push token.
        String token = await(() -> UserData.getUserFKey(app));
        PaasWebAppInterface bridge = (PaasWebAppInterface) shadowOf(webView(main)).getJavascriptInterface("android");
        // completeAuth for user 42 must bring the stored push token into that user's session on
        // the server.
        bridge.completeAuth("{\"usrno\":\"42\",\"token\":\"tok\"}");
        assertEquals(token, await(() -> servers.app.session("42")).get("pushToken"));
    }
}
