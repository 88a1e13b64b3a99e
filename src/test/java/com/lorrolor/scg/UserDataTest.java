/*
 * Covers the session held in UserData and read through WUNDERApp: a lock logout keeps the device
 * settings, while a full logout clears them, finishes the screen and reopens the main screen. It
 * also covers a token read from a cookie without attributes, DateConditionHelper's review prompt,
 * which stays closed after "next time" until a stored past date without a review, and the alarm
 * setting sheet opened from the main screen. Static state set here, such as the header company
 * code and DateConditionHelper's isAppAlarm, is put into a known value first.
 */
package com.lorrolor.scg;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.net.interceptor.InsertHeaderInterceptor;
import com.lorrolor.scg.util.DateConditionHelper;
import com.lorrolor.scg.util.StaticFinalCollection;

import dev.launcher.Servers;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The session (UserData through WUNDERApp) and DateConditionHelper's review and alarm-setting prompts. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
    /**
     * The application is cast to WUNDERApp to reach isLoggedIn.
     */
    private final WUNDERApp app = (WUNDERApp) RuntimeEnvironment.getApplication();

    @Test
    public void lockLogoutKeepsSettingsAndLogoutClearsAll() throws Exception {
        InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = null;   // a deep link's company, process-wide
        UserData.setUserToken(app, "tok");
        UserData.setUserId(app, 42);
        UserData.setCompanyCode(app, "5");
        UserData.setVibrateYn(app, "Y");
        assertTrue(app.isLoggedIn());

        Activity screen = StartTest.host();
        // A lock logout ends the login and drops the user id but keeps company "5" and vibration
        // "Y", and the screen stays open.
        UserData.lockLogout(screen);
        assertFalse(app.isLoggedIn());
        assertNull(UserData.getUserId(app));
        assertEquals("5", UserData.getCompanyCode(app));
        assertEquals("Y", UserData.getVibrateYn(app));
        assertFalse(screen.isFinishing());

        UserData.setUserToken(app, "tok2");
        UserData.setPushBadgeCount(app, "{\"5\":3}");
        // A full logout resets company to "0", vibration to "N" and the badge count to null,
        // finishes the screen and starts the main screen with CLEAR_TOP.
        UserData.logout(screen);
        assertFalse(app.isLoggedIn());
        assertEquals("0", UserData.getCompanyCode(app));
        assertEquals("N", UserData.getVibrateYn(app));
        assertNull(UserData.getPushBadgeCount(app));
        assertTrue(screen.isFinishing());
        Intent main = StartTest.nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Intent badge = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void tokenFromCookieWithoutAttributes() {
        UserData.setCookie(app, Collections.singleton("TOKEN=abc"));   // a Set-Cookie with no "; Path=/"
        assertEquals("abc", UserData.getUserToken(app));
    }

    private static boolean reviewShown(Activity screen) {
        // A new dialog object after the call means the review prompt was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        DateConditionHelper.reviewCheck(screen);
        return ShadowDialog.getLatestDialog() != before;
    }

    @Test
    public void reviewPopupShownOnceThenKeptClosed() {
        Activity screen = StartTest.host();
        assertTrue(reviewShown(screen));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();   // "next time"
        // After "next time" it stays closed, on this screen and on a new one.
        assertFalse(reviewShown(screen));
        assertFalse(reviewShown(StartTest.host()));

        // a stored date that has passed opens it again unless the user already reviewed
        UserData.setReviewCheckData(app, "{\"isReview\":false,\"clickDate\":\"20200101\"}");
        // The stored date 20200101 has passed, so the prompt comes back unless isReview is true.
        assertTrue(reviewShown(screen));
        UserData.setReviewCheckData(app, "{\"isReview\":true,\"clickDate\":\"20200101\"}");
        assertFalse(reviewShown(screen));
    }

    @Test
    public void alarmSettingCheckAndSheet() throws Exception {
        Servers servers = new Servers().start();
        try {
            UserData.setUserToken(app, "tok");
            UserData.setUserId(app, 42);
            servers.app.setAcceptances("42", "Y", "Y");
            Field appAlarm = DateConditionHelper.class.getDeclaredField("isAppAlarm");   // process-wide, left by the last answer
            appAlarm.setAccessible(true);
            // Set to true before the main screen opens, so the check starts from a known value.
            appAlarm.set(null, true);
            // the main screen checks the acceptances; all on: not asked again until the stored date
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
            // With both acceptances on, the main screen records today as checked, which is
            // awaited.
            assertTrue(await(() -> main.isAlarmSetting(today)));

            // notices off: the sheet (opened from the acceptances answer; here on the main thread, as on a device)
            UserData.setAlarmOnOffCheck(app, null);
            DateConditionHelper.alarmOpen(main);
            Dialog sheet = ShadowDialog.getLatestDialog();
            StaticFinalCollection.isMainWebView = true;   // set by the page's bridge calls on the main screen
            sheet.findViewById(R.id.btn1).performClick();
            String push = Urls.WEBVIEW_URL + "members/push";
            WebView web = StartTest.webView(main);   // the sheet's tracking event follows in the queue: one task at a time
            // The loop also stops when the queue is empty, so it ends even if the push page never
            // loads.
            while (!push.equals(shadowOf(web).getLastLoadedUrl()) && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals(push, shadowOf(web).getLastLoadedUrl());
            // After btn1 the sheet is closed, the push settings page is loaded and today still
            // counts as checked.
            assertFalse(sheet.isShowing());
            assertTrue(main.isAlarmSetting(today));
        } finally {
            // Stops the servers even when an assertion fails.
            servers.stop();
        }
    }
}
