/*
 * Hands data messages straight to ListenerService and checks several things: the notifications it
 * posts, the intents their taps carry, the badge count kept in UserData, and the routing
 * PushUrlControlActivity does on a tap. push compares the notification list before and after each
 * message, so a test can send several messages in a row and still see only what each one added.
 */
package com.lorrolor.scg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.lorrolor.scg.data.UserData;
import com.lorrolor.scg.fcm.ListenerService;
import com.lorrolor.scg.util.StaticFinalCollection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: a data message becomes a notification whose tap opens the linked page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands a data message (key, value, ...) to the app's messaging service; answers the notifications it added. */
    private List<Notification> push(String... data) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Snapshot taken before the message, so notifications from earlier calls in the same test
        // are not counted again.
        List<Notification> shown = new ArrayList<>(shadowOf(manager).getAllNotifications());
        RemoteMessage.Builder message = new RemoteMessage.Builder("scg@fcm.googleapis.com");
        // Arguments are read as key and value pairs; an odd count throws on the last key.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // onMessageReceived is called directly on a created service, with no messaging connection
        // involved.
        Robolectric.buildService(ListenerService.class).create().get().onMessageReceived(message.build());
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> added = new ArrayList<>(shadowOf(manager).getAllNotifications());
        added.removeAll(shown);
        return added;
    }

    private static Intent tap(Notification n) {
        // The intent saved in the notification's PendingIntent is what a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushShowsNotificationThatOpensLink() throws Exception {
        UserData.setUserToken(app, "tok");
        List<Notification> shown = push("link", "pathgasapp://3/bills?activeIndex=1",
                "notification", "{\"title\":\"요금 안내\",\"body\":\"이번 달 요금이 나왔어요\"}", "push", "77", "company", "3");
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("요금 안내", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("이번 달 요금이 나왔어요", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tap(n);
        assertEquals(PushUrlControlActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("77", tap.getStringExtra("pushId"));
        // The badge JSON counts pushes per company code: one for company 3.
        assertEquals("{\"3\":1}", UserData.getPushBadgeCount(app));

        StaticFinalCollection.isPasibleWebScript = false;   // the page has not loaded yet
        Robolectric.buildActivity(PushUrlControlActivity.class, tap).setup();
        // The tap activity passes the link on to MainActivity. The extra is named pushID there but
        // pushId on the notification's intent.
        Intent main = StartTest.nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("pathgasapp://3/bills?activeIndex=1", main.getStringExtra("pushUrl"));
        assertEquals("77", main.getStringExtra("pushID"));

        UserData.setUserToken(app, null);
        // Without a token, the same kind of message adds no notification.
        assertEquals(0, push("link", "pathgasapp://3/bills", "notification", "{\"title\":\"t\",\"body\":\"b\"}", "push", "78").size());
    }

    @Test
    public void pushLinkRules() {
        UserData.setUserToken(app, "tok");
        // an unknown link goes to the home page; a "null" title gives the default title
        Notification n = push("link", "ftp://files/x", "notification", "{\"title\":\"null\",\"body\":\"b\"}").get(0);
        assertEquals("pathgasapp://0/home", tap(n).getStringExtra("pushUrl"));
        assertEquals(app.getString(R.string.label_push_title_default), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // web and phone links open outside the app
        Intent web = tap(push("link", "https://example.org/event", "notification", "{\"body\":\"b\"}", "push", "9").get(0));
        // An https link gives a VIEW intent on the link itself.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/event", web.getDataString());
        Intent call = tap(push("link", "tel:15880000", "notification", "{\"body\":\"b\"}").get(0));
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // without the notification JSON nothing is shown; only app links with a push id count on the badge
        assertEquals(0, push("link", "pathgasapp://0/home", "push", "5").size());
        // Null shows that no push in this test counted. The https push had an id but was not an
        // app link, the ftp one had no id, and the last message showed nothing.
        assertNull(UserData.getPushBadgeCount(app));
    }
}
