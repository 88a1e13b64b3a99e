/*
 * Interprets the launcher's one-line phone commands and simulates each device event on Robolectric
 * shadows: location fixes, downloads, alarms, notifications, widgets, Play Store updates, SMS,
 * fingerprint, contacts, installed apps and QR frames. command splits a line into a command word
 * and its argument and dispatches to one private handler. After the handler it idles and calls
 * launch.follow, or returns false for an unknown word. Some state lives across calls: widgetId,
 * once a widget is placed, and toasts, the count already printed by toast(). Several handlers
 * share static state with PlayStore, PlayServicesSms, PhoneBiometrics, PhoneContacts, PhoneCamera
 * and PhoneReceivers. deliver hands broadcasts directly to the app's registered receivers.
 */
package dev.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.play.core.install.model.AppUpdateType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

/**
 * The start command's commands for the phone itself: its location fix, download manager, alarms, notification
 * shade, home button and home-screen widget host, the Play Store, Play services' SMS retriever and the fingerprint
 * sensor. It does their part only; what the app does with it is the app's.
 */
final class Phone {
    /**
     * The android: namespace, used to read attributes such as initialLayout and configure from a
     * widget provider's XML.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * -1 until the first widget command places a widget. It then holds the id from createWidget,
     * which later calls tap and print.
     */
    private static int widgetId = -1;
    /**
     * How many toasts toast() has printed so far; it is compared with ShadowToast's running count.
     */
    private static int toasts;

    private Phone() {
    }

    /** The phone's settings before the app starts: location on, from GPS and network. */
    static void start(Context app) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location on, with both providers enabled, so an app that checks either provider before
        // asking for updates sees it available.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Runs a command of the phone; false if the line is none. */
    static boolean command(Launch launch, String line) throws Exception {
        // The limit of 2 keeps everything after the first word intact. For example, "contact Jo
        // Kim 0101" gives w[0] "contact" and the argument "Jo Kim 0101".
        String[] w = line.split("\\s+", 2);
        // A bare command gets an empty argument, which notes, widget and store take as "just
        // print".
        String arg = w.length > 1 ? w[1].trim() : "";
        Context app = RuntimeEnvironment.getApplication();
        switch (w[0]) {
            // Expects two numbers, as in "location 37.5 127.0". One number throws
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            case "location": location(app, arg.split("\\s+")); break;
            case "download": download(app); break;
            case "alarm": alarm(app); break;
            case "notes": notes(app, arg); break;
            case "stop": launch.home(); break;
            case "widget": widget(app, arg); break;
            case "store": store(arg); break;
            case "sms": sms(app, arg); break;
            case "finger": finger(arg); break;
            case "biometric": biometric(arg); break;
            case "contact": contact(arg); break;
            case "install": install(app, arg); break;
            case "qr": qr(arg); break;
            // Unknown words return false before any idling, so the caller can try other command
            // sets.
            default: return false;
        }
        // Runs the work each command queued, then lets the launcher follow whatever the app did.
        Launch.idle(0);
        launch.follow();
        return true;
    }

    /** A fix from the GPS, handed to the apps that listen for one. */
    private static void location(Context app, String[] latLng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(latLng[0]));
        fix.setLongitude(Double.parseDouble(latLng[1]));
        // Accuracy of 5 metres and both timestamps are set, so the fix has a wall-clock time and
        // an elapsed-realtime age like one from a real provider.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The shadow manager passes the fix to the listeners registered with it.
        shadowOf(manager).simulateLocation(fix);
        System.out.println("location " + fix.getLatitude() + "," + fix.getLongitude());
    }

    /** The download manager's work: fetches each waiting request to its destination, then DOWNLOAD_COMPLETE. */
    private static void download(Context app) throws Exception {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        int found = 0;
        // Scans ids from 0 up and stops once as many requests have been found as are enqueued, or
        // at id 1000. Example: with requests 1 and 2, the loop ends after id 2 with found = 2.
        for (long id = 0; found < manager.getRequestCount() && id < 1000; id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null) continue;
            found++;
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            // Requests already finished still count toward found but are not fetched again, so a
            // repeated download only handles new requests.
            if (shadow.getStatus() == DownloadManager.STATUS_SUCCESSFUL || shadow.getStatus() == DownloadManager.STATUS_FAILED) continue;
            File file = new File(shadow.getDestination().getPath());
            // -1 marks failure. It stays -1 on a non-200 answer or an IOException.
            long size = -1;
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(shadow.getUri().toString()).openConnection();
                if (http.getResponseCode() == 200) {
                    file.getParentFile().mkdirs();
                    try (InputStream in = http.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        // transferTo returns the bytes copied. An empty body gives 0, which still
                        // counts as success.
                        size = in.transferTo(out);
                    }
                }
            } catch (java.io.IOException e) {
                System.out.println("download " + id + ": " + e);
            }
            shadow.setStatus(size >= 0 ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            shadow.setTotalSize(size);
            // On failure the total size stays -1, while the bytes so far are clamped to 0.
            shadow.setBytesSoFar(Math.max(size, 0));
            System.out.println("download " + id + " " + shadow.getUri() + " -> " + file + (size >= 0 ? " (" + size + " bytes)" : " failed"));
            // One DOWNLOAD_COMPLETE per fetched request, carrying its id and sent only to
            // receivers in the app's package.
            deliver(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
        }
        if (found == 0) System.out.println("no download enqueued");
    }

    /** Lets time run to the next alarm (the clock moves to its time) and fires it. */
    private static void alarm(Context app) {
        ShadowAlarmManager manager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The earliest scheduled alarm, looked at without being removed; fireAlarm below fires it.
        ShadowAlarmManager.ScheduledAlarm next = manager.peekNextScheduledAlarm();
        if (next == null) {
            System.out.println("no alarm set");
            return;
        }
        boolean wall = next.getType() == AlarmManager.RTC || next.getType() == AlarmManager.RTC_WAKEUP;
        // RTC alarms are timed against the wall clock, and the others against elapsed realtime.
        // Example: an ELAPSED_REALTIME alarm at elapsed 65000 with elapsed now 60000 idles 5000
        // ms.
        Launch.idle(next.getTriggerAtMs() - (wall ? System.currentTimeMillis() : SystemClock.elapsedRealtime()));
        System.out.println("alarm " + new Date(next.getTriggerAtMs()) + ": " + shadowOf(next.operation).getSavedIntent());
        manager.fireAlarm(next);
    }

    /** The notification shade: lists what is shown, or taps the N-th (from 1). */
    private static void notes(Context app, String arg) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] shown = manager.getActiveNotifications();
        if (arg.isEmpty()) {
            // The list is numbered from 1, matching the number that "notes N" taps.
            for (int i = 0; i < shown.length; i++) {
                Notification n = shown[i].getNotification();
                System.out.println("note " + (i + 1) + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                        + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            if (shown.length == 0) System.out.println("no notification shown");
            return;
        }
        // N counts from 1. A number out of range or a non-number throws.
        StatusBarNotification tapped = shown[Integer.parseInt(arg) - 1];
        Notification n = tapped.getNotification();
        // An auto-cancel notification is removed as a real tap would remove it, and this happens
        // before its intent is sent.
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(tapped.getTag(), tapped.getId());
        // A notification without a content intent is only cancelled by the tap.
        if (n.contentIntent == null) return;
        System.out.println("tapped: " + shadowOf(n.contentIntent).getSavedIntent());
        n.contentIntent.send();
    }

    /**
     * The home screen's widget host: places the app's widget (once, with its configure screen) and prints it, or taps
     * the part of it with the given id.
     */
    private static void widget(Context app, String part) throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        if (widgetId < 0) {
            Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
            // The app's receivers that answer APPWIDGET_UPDATE. GET_META_DATA is needed so the
            // provider XML can be loaded below.
            for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
                ActivityInfo info = r.activityInfo;
                XmlResourceParser xml = info.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
                if (xml == null) continue;
                // Skips to the first start tag, the provider element, whose attributes are read
                // next.
                while (xml.next() != XmlPullParser.START_TAG) { }
                // The resource id of the widget's layout, or 0 when the XML gives none.
                int layout = xml.getAttributeResourceValue(ANDROID, "initialLayout", 0);
                String configure = xml.getAttributeValue(ANDROID, "configure");
                // The shadow creates the provider by class name and inflates the layout, giving
                // the id used by later commands.
                widgetId = shadowOf(manager).createWidget(Class.forName(info.name).asSubclass(AppWidgetProvider.class), layout);
                System.out.println("widget " + widgetId + " placed: " + info.name);
                // The configure screen gets the widget id. It is started with NEW_TASK because the
                // application context starts it.
                if (configure != null) {
                    app.startActivity(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                            .setComponent(new ComponentName(app.getPackageName(), configure))
                            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // Only the first receiver with provider XML is placed.
                break;
            }
            // Reached when no receiver carried provider meta-data.
            if (widgetId < 0) throw new IllegalStateException("the app has no widget");
        } else if (!part.isEmpty()) {
            // Resolves the part's id name in the app's resources. 0 means no such name, which is
            // reported below like a missing view.
            int id = app.getResources().getIdentifier(part, "id", app.getPackageName());
            View view = id == 0 ? null : shadowOf(manager).getViewFor(widgetId).findViewById(id);
            if (view == null) throw new IllegalArgumentException("no widget part " + part);
            view.performClick();
            System.out.println("tapped widget " + part);
        }
        // Lets the click's effects and any widget update run before the tree is printed.
        Launch.idle(0);
        print(shadowOf(manager).getViewFor(widgetId), "  ");
    }

    private static void print(View v, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // "(tap)" marks views with a click listener, the ones "widget PART" can press.
        System.out.println(indent + v.getClass().getSimpleName() + id + text + (v.hasOnClickListeners() ? " (tap)" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** The Play Store: prints the update it holds and shows, or the user accepts or declines the update screen. */
    private static void store(String arg) {
        PlayStore.Store store = PlayStore.store;
        // The Play Store shadow exists only once the app has asked for update info.
        if (store == null) {
            System.out.println("store: not asked yet");
            return;
        }
        Integer type = store.getTypeForUpdateInProgress();
        if (arg.equals("accept")) {
            store.userAcceptsUpdate();
            // A flexible update reports RESULT_OK to the flow activity first. The download then
            // starts and completes, and only an immediate update also installs.
            if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(type)) shadowOf(store.flowActivity).callOnActivityResult(store.flowRequestCode, Activity.RESULT_OK, null);
            store.downloadStarts();
            store.downloadCompletes();
            if (Integer.valueOf(AppUpdateType.IMMEDIATE).equals(type)) store.installCompletes();
        } else if (arg.equals("decline")) {
            store.userRejectsUpdate();
            // Declining rejects the update and sends RESULT_CANCELED to the activity that started
            // the flow.
            shadowOf(store.flowActivity).callOnActivityResult(store.flowRequestCode, Activity.RESULT_CANCELED, null);
        } else if (!arg.isEmpty()) {
            // An empty argument only prints the store's state; any other word is rejected.
            throw new IllegalArgumentException("store [accept|decline]");
        }
        Launch.idle(0);
        // Immediate is checked before flexible, and the install splash is added to whichever
        // screen is shown.
        System.out.println("store: update screen " + (store.isImmediateFlowVisible() ? "immediate" : store.isConfirmationDialogVisible() ? "flexible" : "none")
                + (store.isInstallSplashScreenVisible() ? ", installing" : ""));
    }

    /** Play services hand the SMS retriever, once started, the message received. */
    private static void sms(Context app, String text) {
        // Set when the app started the retriever. It is cleared before delivery, so each start
        // receives at most one message.
        if (!PlayServicesSms.waiting) {
            System.out.println("sms: no retriever waiting");
            return;
        }
        PlayServicesSms.waiting = false;
        deliver(app, new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app.getPackageName())
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, text));
        System.out.println("sms: " + text);
    }

    /** A finger on the sensor while a fingerprint prompt shows: "ok" (the enrolled finger) or "fail" (another). */
    private static void finger(String arg) {
        // The argument is checked first, so a bad word throws even when no prompt is shown.
        if (!arg.equals("ok") && !arg.equals("fail")) throw new IllegalArgumentException("finger ok|fail");
        if (ShadowBiometricPrompt.getCurrentPrompt() == null) {
            System.out.println("finger: no fingerprint prompt shown");
            return;
        }
        if (arg.equals("ok")) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        else ShadowBiometricPrompt.failCurrentSessionOnce();
        System.out.println("finger " + arg);
    }

    /** The device's fingerprint state, as set in its security settings: enrolled, none or nohw. */
    private static void biometric(String state) {
        String was = PhoneBiometrics.state;
        // Set before calling result(), which reads it. If result rejects the state, the previous
        // one is restored and the exception passes on.
        PhoneBiometrics.state = state;
        try {
            System.out.println("biometric " + state + ": canAuthenticate " + PhoneBiometrics.result());
        } catch (IllegalArgumentException e) {
            PhoneBiometrics.state = was;
            throw e;
        }
    }

    /** The user adds a contact to the phone's contact book: the last word is the number, the rest the name. */
    private static void contact(String arg) {
        // The last space splits name from number. Example: "Jo Kim 0101" gives name "Jo Kim" and
        // number "0101". Without a space the call throws.
        int split = arg.lastIndexOf(' ');
        if (split < 0) throw new IllegalArgumentException("contact NAME NUMBER");
        PhoneContacts.BOOK.add(new String[]{arg.substring(0, split).trim(), arg.substring(split + 1)});
        System.out.println("contact " + PhoneContacts.BOOK.size() + ": " + arg);
    }

    /** Another app installed on the phone, with a launcher entry (PACKAGE/.MainActivity). */
    private static void install(Context app, String pkg) {
        // Example: "com.example.app" gives com.example.app/.MainActivity.
        ComponentName entry = new ComponentName(pkg, pkg + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(entry);
        // The MAIN and LAUNCHER filter makes the activity show up in launcher-intent queries, like
        // an app with a home-screen icon.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(entry, launcher);
        System.out.println("installed " + entry.flattenToShortString());
    }

    /** A QR code of the text held in front of the camera for a second, while the preview sends it frames. */
    private static void qr(String text) throws InterruptedException {
        int frames = 0;
        // For one real second, a frame every 100 ms: about ten attempts, counting those for which
        // PhoneCamera.frame returns true.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Launch.waitReal(100)) {
            if (PhoneCamera.frame(text)) frames++;
        }
        System.out.println("qr \"" + text + "\": " + frames + " preview frame(s)");
    }

    /**
     * A system broadcast to the receivers that the app registered, each called with the context that registered it,
     * as on a device (Robolectric hands them the application's base context, from which no screen can be started).
     */
    private static void deliver(Context app, Intent intent) {
        for (ShadowApplication.Wrapper w : shadowOf((Application) app).getRegisteredReceivers()) {
            // A negative match result means the filter rejects the intent, so that receiver is
            // skipped.
            if (w.intentFilter.match(app.getContentResolver(), intent, false, "Phone") < 0) continue;
            // Calls each matching receiver in turn on this thread. It passes the context recorded
            // in PhoneReceivers.OWNERS, or the wrapper's own context when none is recorded.
            w.broadcastReceiver.onReceive(PhoneReceivers.OWNERS.getOrDefault(w.broadcastReceiver, w.context), intent);
        }
    }

    /** Prints a new toast. */
    static void toast() {
        // Prints only when ShadowToast's count has moved since the last call, so each toast is
        // printed once.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            View view = ShadowToast.getLatestToast().getView();
            TextView custom = view == null ? null : textView(view);
            // A toast built from a custom view has no plain text, so the first TextView in that
            // view is printed instead.
            System.out.println("toast: " + (text == null && custom != null ? custom.getText() : text));
        }
    }

    private static TextView textView(View v) {
        if (v instanceof TextView) return (TextView) v;
        // Depth-first: the first TextView found in child order is returned, and null if there is
        // none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = textView(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
