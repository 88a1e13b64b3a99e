/*
 * Checks three list screens built on RecyclerView adapters: the debug server switch in
 * DevelopDomainActivity, the bottom-sheet picker that MessageHelper.bottomLabelAlert shows, and
 * SmartEyeActivity's tab strip. Lists are read only after laidOut sees rows through await, because
 * rows are attached only after layout. The picker tests check which row index reaches the
 * callback, and how a row is marked and then reset when its holder is bound again.
 */
package com.lorrolor.scg;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.util.MessageHelper;
import com.lorrolor.scg.net.dao.BoilerCompany;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListAdapter;

import dev.launcher.Servers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's lists: the server switch, the self-check result grading and the bottom-sheet picker. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Started before and stopped after each test, so screens that call the network find the local
     * servers.
     */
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
        // laidOut keeps await waiting until the list exists and has rows.
        RecyclerView list = await(() -> laidOut(screen.findViewById(R.id.recyclerView)));
        assertEquals(2, list.getAdapter().getItemCount());   // the "release" entry is left out
        assertEquals("dev", text(list.getChildAt(0), R.id.domainName));
        // Chooses the second row, the stage domain.
        list.getChildAt(1).findViewById(R.id.domainName).performClick();

        // The choice rewrites the static Urls fields as well as storing the domain name.
        assertEquals("https://stage.service-portal.example", Urls.API);
        assertEquals("https://stage.service-portal.example/#/", Urls.WEBVIEW_URL);
        assertEquals("stage", UserData.getDevelopDomain(app));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName() + "1", restart.getComponent().getClassName());   // the launcher entry
        // The restart intent carries CLEAR_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // opened again, the chosen domain is the highlighted row
        DevelopDomainActivity reopened = Robolectric.setupActivity(DevelopDomainActivity.class);
        RecyclerView again = await(() -> laidOut(reopened.findViewById(R.id.recyclerView)));
        // Row 1 is the stage entry chosen above; it alone takes the blue colour.
        TextView stage = again.getChildAt(1).findViewById(R.id.domainName);
        assertEquals(ContextCompat.getColor(app, R.color.pColorBlue), stage.getCurrentTextColor());
        assertTrue(((TextView) again.getChildAt(0).findViewById(R.id.domainName)).getCurrentTextColor() != stage.getCurrentTextColor());
    }

    /**
     * The third constructor argument true marks the first centre as the detected maker, so only
     * its row shows the option mark. The callback receives the tapped row's position.
     */
    @Test
    public void boilerCentrePickerCallsBackWithTheTappedRow() {
        // as SelfCheckResultFragment offers the A/S centres, the detected maker moved first
        SelfSafetyCheckActivity host = Robolectric.setupActivity(SelfSafetyCheckActivity.class);
        List<BoilerCompany> centres = List.of(new BoilerCompany("린나이코리아", "1544-3651", true),
                new BoilerCompany("귀뚜라미 보일러", "1588-9000"), new BoilerCompany("롯데기공", "1588-8888"));
        List<Integer> taps = new ArrayList<>();
        // taps::add records every position the picker calls back with.
        MessageHelper.bottomLabelAlert(host, app.getString(R.string.label_choice), centres, taps::add);

        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = await(() -> laidOut(sheet.findViewById(R.id.recyclerView)));
        assertEquals("선택해 주세요", ((TextView) sheet.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(3, rows.getAdapter().getItemCount());
        // The row text is the name and the number run together, with no separator.
        assertEquals("린나이코리아1544-3651", text(rows.getChildAt(0), R.id.txt));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.option).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.option).getVisibility());
        rows.getChildAt(1).performClick();
        // Tapping row 1 calls back once with 1 and dismisses the sheet.
        assertEquals(List.of(1), taps);
        assertFalse(sheet.isShowing());

        // cancel closes without a call back
        MessageHelper.bottomLabelAlert(host, "", centres, taps::add);
        BottomSheetDialog second = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // An empty title is accepted; cancel dismisses the sheet, and taps still holds only the
        // earlier 1.
        second.findViewById(R.id.txtCancel).performClick();
        assertFalse(second.isShowing());
        assertEquals(List.of(1), taps);
    }

    @Test
    public void aRecycledCentreRowLosesTheDetectedMakerMark() {
        SelfSafetyCheckActivity host = Robolectric.setupActivity(SelfSafetyCheckActivity.class);
        MessageHelper.bottomLabelAlert(host, "", List.of(new BoilerCompany("린나이코리아", "1544-3651", true),
                new BoilerCompany("롯데기공", "1588-8888")), position -> { });
        RecyclerView rows = await(() -> laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)));
        // Row 0 carries the mark; binding its holder to position 1 repeats what a recycled row
        // goes through.
        View first = rows.getChildAt(0);
        ((ListAdapter<?>) rows.getAdapter()).onBindViewHolder((ItemViewHolder) rows.getChildViewHolder(first), 1);   // the maker's row reused for the next
        // Position 1 is not the detected maker, so the option is hidden and the text goes back to
        // text_000.
        assertEquals(View.GONE, first.findViewById(R.id.option).getVisibility());
        assertEquals(ContextCompat.getColor(app, R.color.text_000), ((TextView) first.findViewById(R.id.txt)).getCurrentTextColor());
    }

    @Test
    public void smartEyeTabTapSelectsItsPage() {
        SmartEyeActivity eye = Robolectric.setupActivity(SmartEyeActivity.class);
        RecyclerView tabs = await(() -> laidOut(eye.findViewById(R.id.recyclerView)));
        tabs.getChildAt(1).performClick();   // 요금 계산
        // The tab turns blue once selected; await covers a selection that lands after the click.
        await(() -> ((TextView) tabs.getChildAt(1)).getCurrentTextColor() == ContextCompat.getColor(app, R.color.pColorBlue));
        eye.findViewById(R.id.btnShutter).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast carries the page URL for the shutter, "/charge?activeIndex=0".
        assertEquals("/charge?activeIndex=0", sent.get(sent.size() - 1).getStringExtra("url"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Null while the list is missing or empty, which keeps await polling.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        return list != null && list.getChildCount() > 0 ? list : null;
    }
}
