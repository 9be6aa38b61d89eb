/*
 * Plays the Flutter side of the app under Robolectric by reading system properties and printing
 * what the app does in response. First it prepares the phone's location state and contact rows and
 * builds MainActivity through its full startup. It can post a notification before any calls are
 * sent. Each call is then sent through Phone.call, and the test prints the result of that call.
 * The printout covers any screen or service it started or stopped, the ringing and lock-screen
 * state, and the answer once it is done. callService carries a started service from one call to
 * the next, so a later stop can destroy it.
 */
package tr.melsavel.edes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app as Android does and plays the Flutter side: each call given in -Dcalls is sent on
 * its channel and its answer printed when it comes. -Dcalls is a JSON array of calls, each a method
 * name or [method, {arguments}] or [method, {arguments}, "indirme"]. The phone: -Dcontacts, a JSON
 * object of name to numbers; -Dlocation=off; -Dposted=tag, a notification posted under that tag and
 * id 0 before the calls; -Dback=ok or cancel, how the user comes back from a screen started for result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Sms.class)
public class Start {
    @Test
    public void start() throws Exception {
        // Location is on unless the property is exactly "off"; an absent property or any other
        // value leaves it on.
        Phone.setUp(!"off".equals(System.getProperty("location")));
        final JSONObject contacts = new JSONObject(System.getProperty("contacts", "{}"));
        final List<Object[]> rows = new ArrayList<>();
        long id = 0;
        // id advances once per name, not once per number, so all numbers of a name share one id:
        // {"A":["1","2"],"B":["3"]} gives rows (0,A,1), (0,A,2), (1,B,3).
        for (final Iterator<String> names = contacts.keys(); names.hasNext(); id++) {
            final String name = names.next();
            final JSONArray numbers = contacts.getJSONArray(name);
            for (int i = 0; i < numbers.length(); i++) {
                // A JSON null in a name's array becomes a row with a null number.
                rows.add(new Object[]{id, name, numbers.isNull(i) ? null : numbers.getString(i)});
            }
        }
        // Phone.contacts is not called when there are no rows, which happens with an empty object
        // or with names whose arrays are all empty.
        if (!rows.isEmpty()) {
            Phone.contacts(rows.toArray(new Object[0][]));
        }
        // setup() drives the activity through create, start and resume before any call is sent.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        if (System.getProperty("posted") != null) {
            // The notification goes on the "edes_mesajlar" channel with id 0, so it is counted
            // among the active notifications printed after each call.
            notifications.notify(System.getProperty("posted"), 0, new Notification.Builder(activity, "edes_mesajlar")
                    .setContentTitle("Yeni mesaj").setSmallIcon(R.drawable.ic_bildirim).build());
        }
        // This is kept outside the loop so that a stop seen during a later call can still destroy
        // a service started by an earlier one.
        ServiceController<CallService> callService = null;
        final JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            // A bare method name is wrapped as a one-element array, so index 1 reads as null (no
            // arguments) and index 2 falls back to "sistem".
            final JSONArray call = calls.optJSONArray(i) != null ? calls.getJSONArray(i) : new JSONArray().put(calls.get(i));
            // The third element picks the channel suffix: "indirme" gives
            // "tr.melsavel.edes/indirme", and no third element gives "tr.melsavel.edes/sistem".
            final String channel = "tr.melsavel.edes/" + call.optString(2, "sistem");
            // A second element that is neither null nor a JSON object makes getJSONObject throw
            // and ends the test.
            final Map<String, Object> arguments = call.isNull(1) ? null : toMap(call.getJSONObject(1));
            System.out.println(channel + " <- " + call.getString(0) + " " + (arguments == null ? "" : arguments));
            final Phone.Answer answer = Phone.call(activity, channel, call.getString(0), arguments);
            final ShadowActivity screen = shadowOf(activity);
            // This takes the next recorded start. A negative request code marks a plain start, and
            // those land in the else branch with their flags printed.
            final ShadowActivity.IntentForResult forResult = screen.getNextStartedActivityForResult();
            if (forResult != null && forResult.requestCode >= 0) {
                System.out.println("  started for result " + forResult.requestCode + ": " + forResult.intent);
                if (System.getProperty("back") != null) {
                    // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED, so any back value other
                    // than "ok" comes back as a cancel.
                    screen.receiveResult(forResult.intent, "ok".equals(System.getProperty("back")) ? -1 : 0, null);
                    // The test waits on the answer only after the result is delivered. When back
                    // is unset, nothing is delivered and the answer is printed as it stands.
                    Phone.await(answer, 1);
                }
            } else if (forResult != null) {
                System.out.println("  started: " + forResult.intent + " flags 0x" + Integer.toHexString(forResult.intent.getFlags()));
            }
            // Every queued service start is drained. Each one is created and given one start
            // command with flags 0 and start id 1, and a later start replaces callService.
            for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null; ) {
                callService = Robolectric.buildService(CallService.class, service).create().startCommand(0, 1);
                final CallService running = callService.get();
                final Notification shown = shadowOf(running).getLastForegroundNotification();
                System.out.println("  foreground " + shadowOf(running).getLastForegroundNotificationId() + " on "
                        + shown.getChannelId() + ": " + shown.extras.getString(Notification.EXTRA_TITLE)
                        + " (type " + running.getForegroundServiceType() + ")");
            }
            // Every stop is printed, but callService is destroyed only once, because it is set to
            // null right after.
            for (Intent service; (service = shadowOf(activity).getNextStoppedService()) != null; ) {
                System.out.println("  stopped: " + service.getComponent().getShortClassName());
                if (callService != null) {
                    callService.destroy();
                    callService = null;
                }
            }
            // A null ringtone prints as not ringing.
            System.out.println("  ringing " + (activity.ringtone != null && activity.ringtone.isPlaying())
                    + ", over lock screen " + screen.getShowWhenLocked() + ", turns screen on " + screen.getTurnScreenOn()
                    + ", notifications " + notifications.getActiveNotifications().length);
            System.out.println("  -> " + (answer.done ? answer : "no answer yet"));
        }
    }

    /**
     * Copies the top-level keys into a LinkedHashMap in the iterator's order. Only arrays one
     * level deep become lists, and their items are kept as org.json values. A top-level
     * JSONObject.NULL becomes null, while a NULL inside an array stays JSONObject.NULL.
     */
    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        final Map<String, Object> map = new LinkedHashMap<>();
        for (final Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            final Object value = json.get(key);
            if (value instanceof JSONArray) {
                final List<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(((JSONArray) value).get(i));
                }
                map.put(key, list);
            } else {
                map.put(key, value == JSONObject.NULL ? null : value);
            }
        }
        return map;
    }
}
