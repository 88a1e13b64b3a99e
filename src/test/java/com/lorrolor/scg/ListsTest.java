package com.lorrolor.scg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.net.dao.BoilerCompany;
import com.lorrolor.scg.net.dao.BoilerPoll;
import com.lorrolor.scg.net.dao.BoilerResult;
import com.lorrolor.scg.net.dao.MeterPoll;
import com.lorrolor.scg.net.dao.MeterResult;
import com.lorrolor.scg.net.dao.RangePoll;
import com.lorrolor.scg.net.dao.RangeResult;

import dev.launcher.Servers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's lists (issue 3): the server switch, the self-check result grading and the bottom-sheet picker. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final Context app = RuntimeEnvironment.getApplication();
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
    public void serverSwitchListsDebugDomainsAndChoosesOne() {
        DevelopDomainActivity screen = Robolectric.setupActivity(DevelopDomainActivity.class);
        RecyclerView list = await(() -> laidOut(screen.findViewById(R.id.recyclerView)));
        assertEquals(2, list.getAdapter().getItemCount());   // the "release" entry is left out
        assertEquals("dev", text(list.getChildAt(0), R.id.domainName));
        list.getChildAt(1).findViewById(R.id.domainName).performClick();

        assertEquals("https://stage.service-portal.example", Urls.API);
        assertEquals("https://stage.service-portal.example/#/", Urls.WEBVIEW_URL);
        assertEquals("stage", UserData.getDevelopDomain(app));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName() + "1", restart.getComponent().getClassName());   // the launcher entry
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // opened again, the chosen domain is the highlighted row
        DevelopDomainActivity reopened = Robolectric.setupActivity(DevelopDomainActivity.class);
        RecyclerView again = await(() -> laidOut(reopened.findViewById(R.id.recyclerView)));
        TextView stage = again.getChildAt(1).findViewById(R.id.domainName);
        assertEquals(ContextCompat.getColor(app, R.color.pColorBlue), stage.getCurrentTextColor());
        assertTrue(((TextView) again.getChildAt(0).findViewById(R.id.domainName)).getCurrentTextColor() != stage.getCurrentTextColor());
    }

    @Test
    public void selfCheckResultGradesAsSent() {
        // SelfCheckResultFragment counts the "N" answers (meter 1, range 2 and the boiler steps weigh more) and posts the grade
        Intent open = new Intent(app, SelfSafetyCheckActivity.class).putExtra("data", "{\"contractNum\":\"7001\"}");
        SelfSafetyCheckActivity host = Robolectric.buildActivity(SelfSafetyCheckActivity.class, open).setup().get();
        assertEquals("10", grade(host, meter("Y", "Y"), range("Y", "Y", "Y"), null));
        assertEquals("20", grade(host, meter("Y", "N"), null, null));
        assertEquals("30", grade(host, meter("Y", "N"), range("N", "Y", "N"), null));
        assertEquals("40", grade(host, meter("N", "Y"), null, null));
        assertEquals("40", grade(host, null, range("Y", "N", "Y"), null));
        BoilerResult boiler = new BoilerResult();
        boiler.setAiMakerNm("린나이");
        boiler.setChkRslt(1, "N");
        assertEquals("40", grade(host, null, null, boiler));
        Map<String, String> sent = servers.app.selfChecks("7001").get(5);
        assertEquals("린나이", sent.get("aiMakerNm"));
        assertEquals("N", sent.get("bChkRslt1"));
    }

    @Test
    public void boilerCentrePickerCallsBackWithTheTappedRow() {
        // as SelfCheckResultFragment offers the A/S centres, the detected maker moved first
        SelfSafetyCheckActivity host = Robolectric.setupActivity(SelfSafetyCheckActivity.class);
        List<BoilerCompany> centres = List.of(new BoilerCompany("린나이코리아", "1544-3651", true),
                new BoilerCompany("귀뚜라미 보일러", "1588-9000"), new BoilerCompany("롯데기공", "1588-8888"));
        List<Integer> taps = new ArrayList<>();
        MessageHelper.bottomLabelAlert(host, app.getString(R.string.label_choice), centres, taps::add);

        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = await(() -> laidOut(sheet.findViewById(R.id.recyclerView)));
        assertEquals("선택해 주세요", ((TextView) sheet.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("린나이코리아1544-3651", text(rows.getChildAt(0), R.id.txt));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.option).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.option).getVisibility());
        rows.getChildAt(1).performClick();
        assertEquals(List.of(1), taps);
        assertFalse(sheet.isShowing());

        // cancel closes without a call back
        MessageHelper.bottomLabelAlert(host, "", centres, taps::add);
        BottomSheetDialog second = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        second.findViewById(R.id.txtCancel).performClick();
        assertFalse(second.isShowing());
        assertEquals(List.of(1), taps);
    }

    /** Shows the result as SelfSafetyCheckActivity does, and returns the grade that the server got. */
    private String grade(SelfSafetyCheckActivity host, MeterResult meter, RangeResult range, BoilerResult boiler) {
        int before = servers.app.selfChecks("7001").size();
        ArrayList<MeterPoll> meterPolls = new ArrayList<>(List.of(new MeterPoll("1", "계량기 누출"), new MeterPoll("2", "계량기 외관")));
        ArrayList<RangePoll> rangePolls = new ArrayList<>(List.of(new RangePoll("1", "밸브"), new RangePoll("2", "호스"), new RangePoll("3", "불꽃")));
        BoilerPoll boilerPoll = new BoilerPoll(new HashMap<>(), new HashMap<>(),
                List.of(new BoilerPoll.Steps("1", "배기통", new ArrayList<>(), new ArrayList<>(), new ArrayList<>())));
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, SelfCheckResultFragment.newInstance(host,
                "점검결과", "result", new ArrayList<>(), meterPolls, meter, rangePolls, range, boilerPoll, boiler)).commitNow();
        return await(() -> servers.app.selfChecks("7001").size() > before ? servers.app.selfChecks("7001").get(before).get("chkRslt") : null);
    }

    private static MeterResult meter(String first, String second) {
        MeterResult meter = new MeterResult();
        meter.setmChkRslt1(first);
        meter.setmChkRslt2(second);
        return meter;
    }

    private static RangeResult range(String first, String second, String third) {
        RangeResult range = new RangeResult();
        range.setgChkRslt1(first);
        range.setgChkRslt2(second);
        range.setgChkRslt3(third);
        return range;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        return list != null && list.getChildCount() > 0 ? list : null;
    }

    /** Idles the main looper until value gives something (not null); 10 s at most. */
    private static <T> T await(Supplier<T> value) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T v = value.get();
            if (v != null) return v;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
