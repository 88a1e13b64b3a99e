/*
 * Drives CsTalkActivity under Robolectric against the chat server that Servers starts, covering
 * sending, staff replies and read marks, ending the chat, resending a message kept in SpeakStore,
 * and joining after leaving early. Each test opens the activity through open(), which builds it
 * for user 501 and runs it to resumed. The tests then use await to poll the RecyclerView. row()
 * finds the single row whose txtMessage matches, delivered() also requires the progress and
 * control views to be gone, and holder() returns the row's ViewHolder so its renderer class can be
 * checked.
 */
package com.lorrolor.scg.cstalk;

import static dev.launcher.Wait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolor.scg.R;
import com.lorrolor.scg.cstalk.renderer.CustomerMessageRenderer;
import com.lorrolor.scg.cstalk.renderer.EmpMessageRenderer;
import com.lorrolor.scg.cstalk.renderer.SystemMessageRenderer;
import com.lorrolor.scg.cstalk.store.SpeakStore;
import com.lorrolor.scg.data.Urls;
import com.lorrolor.scg.util.MessageHelper;

import dev.launcher.Servers;
import dev.server.ChatServer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The customer-service chat against the chat server stand-in: CsTalkActivity as LinkHelper/the page open it. */
@RunWith(RobolectricTestRunner.class)
public class CsTalkTest {
    /**
     * Every open() puts this user id in the intent, and the server is queried by it, so a reopened
     * activity sees the same conversation.
     */
    private static final int USER = 501;
    private Servers servers;
    private ChatServer back;

    @Before
    public void start() throws Exception {
        // Fresh servers per test keep message history and space state from carrying over between
        // tests.
        servers = new Servers().start();
    }

    @After
    public void stop() {
        servers.stop();
        // Only undeliveredMessageIsKeptAndSentAgain sets back; in the other tests it stays null.
        if (back != null) back.stop();
    }

    @Test
    public void talkWithStaffThenEndAndReturn() {
        ActivityController<CsTalkActivity> first = open();
        CsTalkActivity chat = first.get();
        // The test treats a listener on the option button as the sign that the connection is
        // ready; sending earlier could race the join.
        await(() -> chat.findViewById(R.id.btnOption).hasOnClickListeners());   // welcome, joined
        // No progress indicator may be left once the welcome has arrived.
        assertFalse(MessageHelper.hasProgress());

        // the customer writes: delivered, not read yet
        send(chat, "가스요금 문의드려요");
        // await hands back the row as soon as delivered() finds it, meaning the row exists and
        // neither its progress nor its control layout is visible.
        View mine = await(() -> delivered(chat, "가스요금 문의드려요"));
        assertTrue(holder(chat, mine) instanceof CustomerMessageRenderer);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.txtNotRead).getVisibility());
        // The server stored the text as this user's first message, under the key msg.
        assertEquals("가스요금 문의드려요", servers.chat.messages(USER).get(0).get("msg"));

        // staff answers (reading the customer's message): EmpMessageRenderer, the customer's unread mark goes
        servers.chat.empSays(USER, 7, "네, 확인해 드릴게요");
        View emp = await(() -> row(chat, "네, 확인해 드릴게요"));
        assertTrue(holder(chat, emp) instanceof EmpMessageRenderer);
        assertEquals(View.VISIBLE, emp.findViewById(R.id.txtName).getVisibility());
        assertTrue(((TextView) emp.findViewById(R.id.txtTime)).getText().length() > 0);
        // The row is looked up again on every poll because the list may rebind or replace its
        // views after the staff reply arrives.
        await(() -> {
            View read = delivered(chat, "가스요금 문의드려요");
            return read != null && read.findViewById(R.id.txtNotRead).getVisibility() == View.GONE;
        });

        // exit (two alerts) ends the space on the server
        chat.findViewById(R.id.btnOption).performClick();
        // The first confirmation opens a second alert, which is confirmed next; button() idles the
        // main looper first so the latest dialog is the one just shown.
        button(DialogInterface.BUTTON_POSITIVE);
        button(DialogInterface.BUTTON_POSITIVE);
        // Polls until the server reports 2 for this user's space, the state the test expects after
        // both confirmations.
        await(() -> servers.chat.spaceState(USER) == 2);
        // The first activity is fully destroyed, so the next open has to rebuild the screen from
        // the server instead of reusing a live instance.
        first.pause().stop().destroy();

        // back later: the history and the end notice as a system message
        CsTalkActivity again = open().get();
        // The expected notice is read from string resources, so the check follows the app's
        // wording.
        String ended = again.getString(R.string.cstalk_exit_3);
        View notice = await(() -> row(again, ended));
        assertTrue(holder(again, notice) instanceof SystemMessageRenderer);
        // A system notice row hides its divider line.
        assertEquals(View.GONE, notice.findViewById(R.id.viewLine).getVisibility());
        assertTrue(holder(again, await(() -> row(again, "네, 확인해 드릴게요"))) instanceof EmpMessageRenderer);
        View old = await(() -> row(again, "가스요금 문의드려요"));
        assertTrue(holder(again, old) instanceof CustomerMessageRenderer);
        // After reopening, the old customer message is already marked read.
        assertEquals(View.GONE, old.findViewById(R.id.txtNotRead).getVisibility());
    }

    @Test
    public void undeliveredMessageIsKeptAndSentAgain() throws Exception {
        ActivityController<CsTalkActivity> first = open();
        CsTalkActivity chat = first.get();
        await(() -> chat.findViewById(R.id.btnOption).hasOnClickListeners());
        servers.chat.stop();   // the connection drops; what the customer writes now can't be delivered
        send(chat, "연결이 끊겼나요?");
        // row() and not delivered(): the message is shown but never loses its progress or control
        // state.
        await(() -> row(chat, "연결이 끊겼나요?"));
        // The test leaves through the back button and then destroys the activity, so the unsent
        // text must outlive the screen in SpeakStore.
        chat.findViewById(R.id.btnBack).performClick();
        first.pause().stop().destroy();
        // Exactly one undelivered message is stored locally.
        assertEquals(1, stored());

        // Port 0 lets the new ChatServer take any free port.
        back = new ChatServer();
        back.start(0);
        // Points the chat URL at the new server so the reopened activity connects there rather
        // than to the stopped one.
        Urls.CSTALK = back.baseUrl();
        CsTalkActivity again = open().get();
        await(() -> again.findViewById(R.id.btnOption).hasOnClickListeners());
        View failed = await(() -> row(again, "연결이 끊겼나요?"));
        assertTrue(holder(again, failed) instanceof CustomerMessageRenderer);
        // A failed message keeps its control layout visible, and that layout holds the resend
        // button.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.layoutControl).getVisibility());
        failed.findViewById(R.id.btnResend).performClick();
        // Resending hides both progress and control, which is the state delivered() waits for.
        await(() -> delivered(again, "연결이 끊겼나요?"));
        assertEquals("연결이 끊겼나요?", back.messages(USER).get(0).get("msg"));
        // A delivered message is removed from the local store, so the count drops from 1 to 0.
        assertEquals(0, stored());
    }

    @Test
    public void leftBeforeConnectedThenBackJoins() {
        ActivityController<CsTalkActivity> c = open();
        c.pause().stop();   // the customer leaves before the connection is made
        // The same controller is restarted rather than rebuilt; the test passes only if this
        // instance still joins.
        CsTalkActivity chat = c.restart().start().resume().get();
        await(() -> chat.findViewById(R.id.btnOption).hasOnClickListeners());   // welcome, joined
    }

    private ActivityController<CsTalkActivity> open() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist when open() returns.
        ActivityController<CsTalkActivity> c = Robolectric.buildActivity(CsTalkActivity.class,
                CsTalkActivity.createIntent(RuntimeEnvironment.getApplication(), USER)).setup();
        return c;
    }

    private static void send(CsTalkActivity chat, String text) {
        ((TextView) chat.findViewById(R.id.txtInput)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
    }

    /**
     * Idling runs the posted work that shows the dialog before the latest one is fetched.
     */
    private static void button(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** The row showing text, or null (also while a change animation shows it twice). */
    private static View row(CsTalkActivity chat, String text) {
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.txtMessage);
            // Children without a txtMessage view, such as other row types, are skipped;
            // contentEquals compares the shown CharSequence as it is.
            if (message != null && text.contentEquals(message.getText())) {
                // Returning null instead of the first match keeps await polling until only one
                // copy of the text is left.
                if (row != null) return null;
                row = list.getChildAt(i);
            }
        }
        return row;
    }

    private static View delivered(CsTalkActivity chat, String text) {
        View row = row(chat, text);
        // If either the progress or the control view is still visible, the result is null, so
        // await keeps waiting.
        return row != null && row.findViewById(R.id.txtProgress).getVisibility() == View.GONE
                && row.findViewById(R.id.layoutControl).getVisibility() == View.GONE ? row : null;
    }

    private static RecyclerView.ViewHolder holder(CsTalkActivity chat, View row) {
        return ((RecyclerView) chat.findViewById(R.id.recyclerView)).getChildViewHolder(row);
    }

    /**
     * getAll delivers its result through a callback, so the count goes through a one-slot queue.
     */
    private static int stored() throws InterruptedException {
        BlockingQueue<Integer> count = new ArrayBlockingQueue<>(1);
        SpeakStore.getInstance().getAll(RuntimeEnvironment.getApplication(), speaks -> count.add(speaks.length));
        // poll waits up to 10 seconds and returns null on timeout; unboxing that null into int
        // throws a NullPointerException, which fails the test.
        return count.poll(10, TimeUnit.SECONDS);
    }
}
