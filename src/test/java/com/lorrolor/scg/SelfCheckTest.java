/*
 * Drives the self safety check screens under Robolectric against local test servers for contract
 * C100: it answers the gas range questions, stands in for the camera screen by sending the
 * broadcast that screen sends with a picture path, and reads what the check posts to the server.
 * Each test gets fresh Servers in start and stops them in stop, so server data set in one test,
 * such as the boiler analysis, is seen only by that test. Helpers find the current step as the
 * fragment in R.id.container, answer rows by clicking their radio buttons, and write single-tone
 * PNG files into the app's files directory. A camera button starts SelfCheckCameraActivity, which
 * started checks and consumes before the picture broadcast is sent.
 */
package com.lorrolor.scg;

import static com.lorrolor.scg.MeterTest.clickPositive;
import static com.lorrolor.scg.MeterTest.dialogText;
import static com.lorrolor.scg.MeterTest.idle;
import static com.lorrolor.scg.MeterTest.webView;
import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.adapter.SelfCheckResultTopItem;
import com.lorrolor.scg.hybrid.PaasWebAppInterface;

import dev.launcher.Servers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Self safety check: gas range, boiler with the AI picture, and the graded result sent to the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfCheckTest {
    /**
     * The Robolectric application, used to read started intents, send broadcasts and place picture
     * files.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Servers servers;

    @Before
    public void start() throws Exception {
        servers = new Servers().start();
    }

    @After
    public void stop() {
        servers.stop();
    }

    @Test
    public void gasRangeAndBoilerStepsEndInAGradedResultOnTheServer() throws Exception {
        // Primes the server's answer to a boiler picture before any picture is sent, so
        // recognition succeeds here; the second test sets nothing and gets the failure text
        // instead.
        servers.app.setBoilerAnalysis("린나이", List.of(1, 2, 3, 4), List.of(Map.of("part", 2, "text", "연결부를 확인해 주세요.", "label", "부위 보기")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page reaches native code through the object registered as "android"; openNativePage
        // takes JSON whose data field is itself a JSON string naming the activity and contract.
        PaasWebAppInterface bridge = (PaasWebAppInterface) shadowOf(webView(main)).getJavascriptInterface("android");
        bridge.openNativePage("{\"data\":\"{\\\"activity\\\":\\\"selfSafetyCheck\\\",\\\"contractNum\\\":\\\"C100\\\"}\"}");
        // started consumes the intent the bridge just started and asserts its target, so the check
        // is built from the extras the main screen sent.
        SelfSafetyCheckActivity check = Robolectric.buildActivity(SelfSafetyCheckActivity.class, started(SelfSafetyCheckActivity.class)).setup().get();

        View range = step(check);
        RecyclerView questions = range.findViewById(R.id.checkGroup);
        assertEquals(3, questions.getAdapter().getItemCount());
        assertEquals("가스레인지 주변에 타기 쉬운 물건이 없나요?", text(questions.findViewHolderForAdapterPosition(0).itemView, R.id.checkText));
        // Y clicks radioBtn2 and N clicks radioBtn1, row by row in order.
        answer(questions, "Y", "N", "Y");
        View next = range.findViewById(R.id.btnNext);
        assertFalse(next.isEnabled());      // no picture yet
        range.findViewById(R.id.btnCamera).performClick();
        // Consumes the camera screen's intent so the next started call sees only later starts.
        started(SelfCheckCameraActivity.class);
        // The range picture is sent with no file name extra.
        shot("selfCheckCamera", picture("range.png"), null);
        assertTrue(next.isEnabled());
        next.performClick();
        // Lets the step change run on the main looper before step reads the new fragment.
        idle();

        View boiler = step(check);
        boiler.findViewById(R.id.btnCamera).performClick();
        started(SelfCheckCameraActivity.class);
        shot("selfCheckCamera", picture("boiler.png"), null);
        // Recognition goes through the server, so the start button only turns visible after the
        // answer arrives.
        await(() -> boiler.findViewById(R.id.btnStart).getVisibility() == View.VISIBLE);
        assertEquals("보일러 인식 성공", text(boiler, R.id.resultTxt));
        boiler.findViewById(R.id.btnStart).performClick();
        idle();
        assertEquals("배기통이 빠지거나 찌그러진 곳이 없나요?", text(boiler, R.id.pollMessage));
        boiler.findViewById(R.id.btnYes).performClick();
        idle();
        boiler.findViewById(R.id.btnNo).performClick();      // a fault: its picture, then the next step
        started(SelfCheckCameraActivity.class);
        // A fault picture comes under its own action and carries the name bDefectPartFile2, which
        // later shows up as a sent field.
        shot("boilerNoCameraAbnormal", picture("defect.png"), "bDefectPartFile2");
        assertEquals("가스 밸브와 배관에 이상이 없나요?", text(boiler, R.id.pollMessage));
        // Back moves one question earlier, from the third question to the second, whose answer is
        // then given again.
        check.onBackPressed();
        idle();
        assertEquals("배기통 연결부가 단단히 고정되어 있나요?", text(boiler, R.id.pollMessage));
        boiler.findViewById(R.id.btnNo).performClick();
        // No camera intent is consumed this time; the resend still leaves a single N for question
        // 2 in bChkRslt2.
        shot("boilerNoCameraAbnormal", picture("defect.png"), "bDefectPartFile2");
        // Yes to the third and fourth questions ends the boiler step, which triggers the send.
        for (int i = 0; i < 2; i++) {
            boiler.findViewById(R.id.btnYes).performClick();
            idle();
        }

        // Polls until the server has a self check for C100 and takes the first one.
        Map<String, String> sent = await(() -> servers.app.selfChecks("C100").isEmpty() ? null : servers.app.selfChecks("C100").get(0));
        assertEquals("40", sent.get("chkRslt"));     // 경계: the hose question and a boiler part failed
        // Joining the three answers with spaces checks a whole group in one assertion; here the
        // second is N.
        assertEquals("Y N Y", sent.get("gChkRslt1") + " " + sent.get("gChkRslt2") + " " + sent.get("gChkRslt3"));
        assertEquals("Y N Y Y", sent.get("bChkRslt1") + " " + sent.get("bChkRslt2") + " " + sent.get("bChkRslt3") + " " + sent.get("bChkRslt4"));
        assertEquals("린나이", sent.get("aiMakerNm"));
        for (String file : new String[]{"gChkRsltFile", "bDefectPartFile2", "bChkRsltFile", "bAiFile"}) {
            // Each file field must end in " (N bytes)" with N a positive whole number, so a file
            // recorded with zero bytes fails, for example "x (0 bytes)".
            assertTrue(file, sent.get(file).matches(".* \\([1-9]\\d* bytes\\)"));
        }
        // After sending, the current step is the result screen, whose first row carries the grade.
        RecyclerView result = step(check).findViewById(R.id.resultRecyclerView);
        // Rows bind after layout, so the first holder is awaited before it is read.
        await(() -> result.findViewHolderForAdapterPosition(0) != null);
        assertEquals("경계", text(result.findViewHolderForAdapterPosition(0).itemView, R.id.txt));
    }

    @Test
    public void skippedStepsAndAPictureWithoutABoilerSendNothing() throws Exception {     // no analysis held: no boiler
        SelfSafetyCheckActivity check = Robolectric.buildActivity(SelfSafetyCheckActivity.class, opened()).setup().get();
        // btnNone skips the gas range step without answering or taking a picture.
        step(check).findViewById(R.id.btnNone).performClick();
        idle();
        View boiler = step(check);
        boiler.findViewById(R.id.btnCamera).performClick();
        shot("selfCheckCamera", picture("wall.png"), null);
        // With no analysis set on the server, the grey wall picture ends in the failure text.
        await(() -> "보일러 인식 실패".equals(text(boiler, R.id.resultTxt)));
        boiler.findViewById(R.id.btnNone).performClick();
        idle();
        // Skipping both steps leaves nothing to check: a dialog says so, confirming it finishes
        // the screen, and no self check reaches the server.
        assertTrue(dialogText().contains("점검 대상이 없습니다."));
        clickPositive();
        assertTrue(check.isFinishing());
        assertTrue(servers.app.selfChecks("C100").isEmpty());
    }

    @Test
    public void gasRangeAnswersStayWhenTheCameraIsLeftWithoutAPicture() throws Exception {
        SelfSafetyCheckActivity check = Robolectric.buildActivity(SelfSafetyCheckActivity.class, opened()).setup().get();
        View range = step(check);
        answer(range.findViewById(R.id.checkGroup), "Y", "N", "Y");
        range.findViewById(R.id.btnCamera).performClick();
        shot("selfCheckCamera", picture("range.png"), null);
        range.findViewById(R.id.btnCamera).performClick();      // the camera again, left without a picture
        // Next still works because the first picture stays after the camera was left the second
        // time.
        range.findViewById(R.id.btnNext).performClick();
        idle();
        step(check).findViewById(R.id.btnNone).performClick();  // no boiler
        Map<String, String> sent = await(() -> servers.app.selfChecks("C100").isEmpty() ? null : servers.app.selfChecks("C100").get(0));
        assertEquals("Y N Y", sent.get("gChkRslt1") + " " + sent.get("gChkRslt2") + " " + sent.get("gChkRslt3"));
    }

    @Test
    public void theZoomedPictureOutlastsATurnAndIsStillSent() throws Exception {
        SelfSafetyCheckActivity check = Robolectric.buildActivity(SelfSafetyCheckActivity.class, opened()).setup().get();
        View range = step(check);
        answer(range.findViewById(R.id.checkGroup), "Y", "Y", "Y");
        range.findViewById(R.id.btnCamera).performClick();
        started(SelfCheckCameraActivity.class);
        shot("selfCheckCamera", picture("range.png"), null);
        range.findViewById(R.id.btnZoom).performClick();
        // The zoom screen gets the picture's path in its "url" extra.
        Intent zoomed = started(PhotoViewActivity.class);
        ActivityController<PhotoViewActivity> zoom = Robolectric.buildActivity(PhotoViewActivity.class, zoomed).setup();
        // recreate puts the zoom screen through a configuration change; the file at that path must
        // still exist afterwards.
        zoom.recreate();
        assertTrue(new File(zoomed.getStringExtra("url")).exists());
        zoom.get().findViewById(R.id.btnBack).performClick();
        // Ends the zoom screen's lifecycle before returning to the check.
        zoom.pause().stop().destroy();

        range.findViewById(R.id.btnNext).performClick();
        idle();
        step(check).findViewById(R.id.btnNone).performClick();  // no boiler
        Map<String, String> sent = await(() -> servers.app.selfChecks("C100").isEmpty() ? null : servers.app.selfChecks("C100").get(0));
        // The picture that was zoomed is still uploaded with a non-zero size.
        assertTrue(sent.get("gChkRsltFile"), sent.get("gChkRsltFile").matches(".* \\([1-9]\\d* bytes\\)"));
    }

    @Test
    public void theCheckGoesOnWhenThePhoneIsTurned() {
        ActivityController<SelfSafetyCheckActivity> check = Robolectric.buildActivity(SelfSafetyCheckActivity.class, opened()).setup();
        // After the activity is recreated, the current step must again hold the three gas range
        // questions.
        check.recreate();
        idle();
        assertEquals(3, ((RecyclerView) step(check.get()).findViewById(R.id.checkGroup)).getAdapter().getItemCount());
    }

    @Test
    public void gradeFollowsTheFaultCounts() {
        // counts as the result step passes them: boiler faults, other faults, the range's hose question, the meter's first
        assertEquals("10", new SelfCheckResultTopItem(app, 0, 0, 0, 0).getChkRslt());
        // With no hose or boiler fault, other faults give the grade: none "10", two "20", three
        // "30".
        assertEquals("20", new SelfCheckResultTopItem(app, 0, 2, 0, 0).getChkRslt());
        assertEquals("30", new SelfCheckResultTopItem(app, 0, 3, 0, 0).getChkRslt());
        // One hose fault gives "40" with the call center button and no AS button; a single boiler
        // fault also gives "40", but with AS and reservation buttons and no call center button.
        SelfCheckResultTopItem hose = new SelfCheckResultTopItem(app, 0, 1, 1, 0);
        assertEquals("40", hose.getChkRslt());
        assertTrue(hose.isCallCenterBtn() && !hose.isASBtn());
        SelfCheckResultTopItem boiler = new SelfCheckResultTopItem(app, 1, 0, 0, 0);
        assertEquals("40", boiler.getChkRslt());
        assertTrue(boiler.isASBtn() && boiler.isReservationBtn() && !boiler.isCallCenterBtn());
    }

    private Intent started(Class<?> activity) {
        // Takes the next intent from the application's queue of started activities; if none was
        // started, intent is null and the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The intent that opens the self check for contract C100. */
    private Intent opened() {
        // The data extra is the same JSON string that the bridge passes inside openNativePage.
        return new Intent(app, SelfSafetyCheckActivity.class).putExtra("data", "{\"activity\":\"selfSafetyCheck\",\"contractNum\":\"C100\"}");
    }

    /** Answers the gas range questions in order, Y or N each. */
    private static void answer(RecyclerView questions, String... answers) {
        for (int i = 0; i < answers.length; i++) {
            // findViewHolderForAdapterPosition gives null for rows that are not bound, so the
            // answers must fit the laid-out rows.
            View row = questions.findViewHolderForAdapterPosition(i).itemView;
            row.findViewById(answers[i].equals("Y") ? R.id.radioBtn2 : R.id.radioBtn1).performClick();
        }
    }

    private static View step(SelfSafetyCheckActivity check) {
        // The step on screen is whichever fragment R.id.container holds at the time of the call.
        return check.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** What the camera screen broadcasts when its picture is taken. */
    private void shot(String action, File picture, String fileName) {
        // setPackage keeps the broadcast within the app; the picture's path goes in
        // boilerCameraImage.
        Intent intent = new Intent(action).setPackage(app.getPackageName()).putExtra("boilerCameraImage", picture.getPath());
        if (fileName != null) intent.putExtra("boilerCameraImageFileName", fileName);
        app.sendBroadcast(intent);
        // Runs the receivers on the main looper before returning, so callers can read their
        // effects at once.
        idle();
    }

    /** A 140x210 picture of one tone. */
    private File picture(String name) throws Exception {
        // 140 by 210 pixels filled with gray; PNG is lossless, so the quality argument of 100 has
        // no effect on the output.
        Bitmap bitmap = Bitmap.createBitmap(140, 210, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        File file = new File(app.getFilesDir(), name);
        // The stream is closed before the path is returned, so the file is complete when a
        // receiver reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
