/*
 * Tests meter self-reading from the page's bridge call to the server. The camera screen takes a
 * picture, the result screen shows the AI's reading, and a confirmed reading is posted to the
 * local app server, after which the page is told to reload. The rule tests build
 * MeasureResultActivity directly from a Measure with no picture, type a reading, and return the
 * text of the dialog that follows. They set the company code through InsertHeaderInterceptor's
 * static field. The WebView, dialog and looper helpers here are also used by BridgeTest.
 */
package com.lorrolor.scg;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrolor.scg.hybrid.PaasWebAppInterface;
import com.lorrolor.scg.net.dao.Measure;
import com.lorrolor.scg.net.interceptor.InsertHeaderInterceptor;

import dev.launcher.Servers;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Meter self-reading: camera, AI reading, the user's reading to the server, and the reading rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Servers servers;

    @Before
    public void start() throws Exception {
        servers = new Servers().start();
        // The camera screen needs this permission for its shutter to work.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        servers.stop();
        // Clears the company code that submit sets, because the static field would otherwise carry
        // into later tests.
        InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = null;
    }

    @Test
    public void selfReadingGoesFromTheCameraThroughTheAiToTheServerAndThePage() throws Exception {
        // The app server's AI answer for contract C100 reads 1234 on meter M-77.
        servers.app.setMeterAnalysis("C100", "1234", "M-77");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = webView(main);
        PaasWebAppInterface bridge = (PaasWebAppInterface) shadowOf(web).getJavascriptInterface("android");
        // A self reading for contract C100, whose last month stood at 1200, in the JSON the page
        // sends.
        bridge.openMeterMeasurePage("{\"pageType\":\"self\",\"contractNum\":\"C100\",\"lastMonthIndicatorQty\":\"1200\","
                + "\"mtrDigitCnt\":\"5\",\"meterNum\":\"M-77\",\"companyCode\":\"1\",\"companyName\":\"예시가스\","
                + "\"checkLastMonthQty\":\"Y\",\"changeYn\":\"N\",\"changeDate\":\"\",\"lastYearUsage\":\"40\","
                + "\"customerNum\":\"K1\",\"userType\":\"regular\",\"reverseIndicatorPopup\":\"N\","
                + "\"callCenterTelNumber\":\"1588-0000\",\"callCenterName\":\"콜센터\",\"callCenterGuide\":\"2\"}");
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MeasureCameraXActivity.class.getName(), camera.getComponent().getClassName());

        // The shutter takes the picture and starts the result screen, which is picked up through
        // await.
        Robolectric.buildActivity(MeasureCameraXActivity.class, camera).setup().get().findViewById(R.id.btnShutter).performClick();
        Intent result = await(() -> shadowOf(app).getNextStartedActivity());
        MeasureResultActivity screen = Robolectric.buildActivity(MeasureResultActivity.class, result).setup().get();
        EditText num = screen.findViewById(R.id.txtNum);
        await(() -> num.length() > 0);    // the AI's reading of the picture
        assertEquals("1234", num.getText().toString());

        num.setText("1250");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The dialog text is passed as the assertion message so a failure shows what the dialog
        // said.
        assertTrue(dialogText(), dialogText().contains("입력한 지침 1250㎥으로 등록할까요?"));
        clickPositive();
        // await repeats until the server has recorded a reading for C100.
        Map<String, String> reading = await(() -> servers.app.readings("C100").isEmpty() ? null : servers.app.readings("C100").get(0));
        assertEquals("1250 K1", reading.get("value") + " " + reading.get("customerNum"));
        // A positive size means the picture was uploaded with the reading.
        assertTrue(Integer.parseInt(reading.get("imageBytes")) > 0);
        await(() -> dialogText().contains("지침이 등록되었어요."));
        clickPositive();
        assertTrue(screen.isFinishing());
        // Closing the success dialog finishes the screen and makes the page reload.
        assertEquals("javascript:dispatchEventToApp('reloadCurrentPage');", shadowOf(web).getLastLoadedUrl());

        // a second reading in the same month: the server's message, and the screen closes
        MeasureResultActivity again = Robolectric.buildActivity(MeasureResultActivity.class,
                MeasureResultActivity.makeIntent(app, measure("self", "N", null, null), null, null)).setup().get();
        ((EditText) again.findViewById(R.id.txtNum)).setText("1300");
        again.findViewById(R.id.btnSubmit).performClick();
        clickPositive();
        // The server refuses a second reading in the month, and its message is shown.
        await(() -> dialogText().contains("이미 등록되었습니다"));
        clickPositive();
        assertTrue(again.isFinishing());
    }

    /**
     * Every case starts from last month's 1200. A reading of 1199 is refused only when
     * checkLastMonthQty is Y. With last year's usage at 40, the usage check starts at a usage of
     * 120. A drop to 1100 asks plainly for code 1 and needs a photo for code 10. It gets the
     * reverse-reading notice for code 6, or when the Measure's flag is Y; an explicit "N" turns
     * that notice off even for code 6.
     */
    @Test
    public void selfReadingRules() {
        Measure plain = measure("self", "N", null, null);
        assertTrue(submit(measure("self", "Y", null, null), "1", "1199").contains("전월 지침보다 작아 등록할 수 없어요"));
        assertTrue(submit(measure("self", "N", "40", null), "1", "1320").contains("사용량 확인"));  // 120 >= 3 x 40
        assertTrue(submit(measure("self", "N", "40", null), "1", "1319").contains("1319㎥으로 등록할까요?"));
        assertTrue(submit(plain, "1", "1100").contains("이 지침으로 등록할까요?"));
        assertTrue(submit(plain, "10", "1100").contains("사진 없이는 등록할 수 없어요.\n예시가스 콜센터(1588-0000, 1번)"));
        assertTrue(submit(plain, "6", "1100").contains("역지침은 계량기 사진 없이는"));
        assertTrue(submit(measure("self", "N", null, "Y"), "1", "1100").contains("역지침은 계량기 사진 없이는"));
        assertTrue(submit(measure("self", "N", null, "N"), "6", "1100").contains("이 지침으로 등록할까요?"));
    }

    @Test
    public void realTimeAndRelocationReadingRules() throws Exception {
        Measure real = measure("real", "N", null, null);
        // Real-time readings below 1200 are refused for code 2 and sent to the call centre for
        // codes 8 and 12, with the "1번" extension only for 12. For code 1 they are offered for
        // calculation, with the reading shown as "1,100".
        assertTrue(submit(real, "2", "1100").contains("1,100㎥이 전월 지침보다 작아 요금을 계산할 수 없어요"));
        assertTrue(submit(real, "8", "1100").contains("예시가스 콜센터(1588-0000)로 문의해 주세요"));
        assertTrue(submit(real, "12", "1100").contains("예시가스 콜센터(1588-0000, 1번)로 문의해 주세요"));
        assertTrue(submit(real, "1", "1100").contains("1,100㎥이 전월 지침보다 작아요.\n이 지침으로 요금을 계산할까요?"));
        clickPositive();
        // Confirming hands the reading back through a setMeterResult broadcast, which
        // lastBroadcast finds.
        assertEquals("1100", lastBroadcast().getStringExtra("meterValue"));

        Measure relocation = measure("relocation", "N", "40", null);
        assertTrue(submit(relocation, "1", "1199").contains("전월 지침보다 작아 사용량을 계산할 수 없어요"));
        // 1500 means a usage of 300 against last year's 40, far above the 120 that flags a self
        // reading.
        assertTrue(submit(relocation, "1", "1500").contains("입력한 지침 1500㎥으로 등록할까요?"));   // no 3x check on a move
        clickPositive();
        // Without a picture, recogQty is empty and only the typed value is sent.
        assertEquals("{\"recogQty\":\"\",\"indicatorQty\":\"1500\"}", lastBroadcast().getStringExtra("meterValue"));
    }

    /**
     * Builds a Measure with the values of the bridge JSON above, varying only the page type,
     * checkLastMonthQty, lastYearUsage and the reverse-reading popup flag.
     */
    private static Measure measure(String pageType, String checkLastMonthQty, String lastYearUsage, String reversePopup) {
        return new Measure(pageType, "C100", "K1", 1200, "5", "M-77", "1", "예시가스", checkLastMonthQty, "N", "",
                lastYearUsage, "regular", reversePopup, "1588-0000", "콜센터", null);
    }

    /** Submits a typed reading on a result screen without a picture; the text of the dialog that follows. */
    private String submit(Measure measure, String companyCode, String reading) {
        // The reading rules follow this code, not the "1" inside the Measure; stop clears it
        // again.
        InsertHeaderInterceptor.DIRECT_URL_COMPANY_CODE = companyCode;
        MeasureResultActivity screen = Robolectric.buildActivity(MeasureResultActivity.class,
                MeasureResultActivity.makeIntent(app, measure, null, null)).setup().get();
        ((EditText) screen.findViewById(R.id.txtNum)).setText(reading);
        // Remembering the latest dialog lets the method tell whether the click opened a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btnSubmit).performClick();
        idle();
        // An unchanged latest dialog gives "", so a click that opens nothing makes any contains
        // check fail.
        return ShadowDialog.getLatestDialog() == before ? "" : dialogText();
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Searches from the newest broadcast backwards, so the latest meter result wins.
        for (int i = sent.size() - 1; i >= 0; i--) if ("setMeterResult".equals(sent.get(i).getAction())) return sent.get(i);
        throw new AssertionError("no setMeterResult");
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        // Empty when no dialog exists or the latest one has been dismissed.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Visibility is checked on each view by itself. Buttons are TextViews too, so their labels
        // are included, and each text is followed by a newline.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) text.append(((TextView) view).getText()).append('\n');
        // Recurses into every child of a ViewGroup, whatever the group's own visibility.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
    }

    /** The WebView that MainActivity puts in its frame; the page's "android" bridge is on it. */
    static WebView webView(Activity activity) {
        // The WebView is the first child of frameWebView.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.frameWebView)).getChildAt(0);
    }

    /**
     * The latest dialog must be an AppCompat AlertDialog; idle then runs what its click posted.
     */
    static void clickPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Runs the tasks queued on the main looper, such as dialogs and callbacks posted by the
     * screens.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
