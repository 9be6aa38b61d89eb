/*
 * Robolectric tests of MainActivity after a normal launch, with location on and the contacts
 * permission granted. They cover the notification channels made at start, both method channels
 * reaching one dispatcher, the ringtone, bringing the activity forward, the notification settings
 * screen, the call service's foreground notification, cancelling a tagged notification and the
 * lock-screen flags. Each test sends a call on the "sistem" channel through Phone.call, which
 * waits for the answer. Robolectric shadows then show what the activity started, stopped or
 * changed.
 */
package tr.melsavel.edes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.provider.Settings;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Jobs 1 and 4 to 9: the launch, both channels, and the calls answered at once. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SISTEM = "tr.melsavel.edes/sistem";
    private MainActivity activity;

    @Before
    public void launch() {
        Phone.setUp(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Phone.Answer call(String method, Map<String, Object> arguments) {
        return Phone.call(activity, SISTEM, method, arguments);
    }

    @Test
    public void launchCreatesBothChannels() {
        final NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The messages channel must exist after launch with high importance and vibration on.
        final NotificationChannel mesajlar = manager.getNotificationChannel("edes_mesajlar");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, mesajlar.getImportance());
        assertTrue(mesajlar.shouldVibrate());
        final NotificationChannel aramalar = manager.getNotificationChannel("edes_aramalar");
        assertEquals("Sesli aramalar", aramalar.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, aramalar.getImportance());
        // The first value is the delay before vibrating, 0 ms here; after it come three 800 ms
        // buzzes separated by 600 ms pauses.
        assertArrayEquals(new long[]{0, 800, 600, 800, 600, 800}, aramalar.getVibrationPattern());
        // The calls channel plays the default ringtone, tagged with ringtone usage.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), aramalar.getSound());
        assertEquals(AudioAttributes.USAGE_NOTIFICATION_RINGTONE, aramalar.getAudioAttributes().getUsage());
    }

    @Test
    public void bothChannelsReachTheDispatcher() {
        // On each channel, a known method is answered by the dispatcher, while an unknown name
        // gets notImplemented.
        for (final String channel : new String[]{SISTEM, "tr.melsavel.edes/indirme"}) {
            final Phone.Answer known = Phone.call(activity, channel, "ringStop", null);
            assertTrue(known.done && !known.notImplemented);
            assertTrue(Phone.call(activity, channel, "unknownMethod", null).notImplemented);
        }
    }

    @Test
    public void ringStartPlaysAndRingStopStopsAndClears() {
        call("ringStart", null);
        final Ringtone first = activity.ringtone;
        assertTrue(first.isPlaying());
        // A second ringStart stops the first ringtone before playing a new one, so only one
        // ringtone plays at a time.
        call("ringStart", null);
        assertFalse(first.isPlaying());
        final Ringtone second = activity.ringtone;
        assertTrue(second.isPlaying());
        // ringStop stops the ringtone and clears the field. A second ringStop, with nothing
        // playing, is still answered.
        call("ringStop", null);
        assertFalse(second.isPlaying());
        assertNull(activity.ringtone);
        assertTrue(call("ringStop", null).done);
    }

    @Test
    public void bringToFrontReusesTheRunningActivity() {
        assertTrue(call("bringToFront", null).done);
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The restart carries the new-task, single-top and reorder-to-front flags, so the running
        // instance comes forward rather than a new one starting.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, started.getFlags());
    }

    @Test
    public void openNotificationSettingsOpensTheAppsOwn() {
        call("openNotificationSettings", null);
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());
        // The settings screen opened is this app's own, chosen by the package extra
        // "tr.melsavel.edes".
        assertEquals("tr.melsavel.edes", started.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    /**
     * Takes the next service intent the activity started and runs it through create and one
     * startCommand, so the service posts its foreground notification.
     */
    private CallService startedCallService() {
        final Intent intent = shadowOf(activity).getNextStartedService();
        return Robolectric.buildService(CallService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void callServiceShowsVideoOrVoiceAndStops() {
        call("callServiceStart", Collections.singletonMap("video", true));
        final CallService video = startedCallService();
        final Notification shown = shadowOf(video).getLastForegroundNotification();
        // A video call shows notification 7101 on the "edes_gorusme" channel. Its content intent
        // opens MainActivity, and the service runs with both the microphone and camera foreground
        // types.
        assertEquals(7101, shadowOf(video).getLastForegroundNotificationId());
        assertEquals("edes_gorusme", shown.getChannelId());
        assertEquals("Görüntülü arama sürüyor", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ic_bildirim, shown.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA,
                video.getForegroundServiceType());

        // With no arguments the call is treated as voice: the voice title and the microphone type
        // only.
        call("callServiceStart", null);
        final CallService voice = startedCallService();
        assertEquals("Sesli arama sürüyor",
                shadowOf(voice).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, voice.getForegroundServiceType());

        // callServiceStop must stop the CallService component.
        call("callServiceStop", null);
        assertEquals(CallService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void cancelNotificationRemovesOnlyTheTaggedOne() {
        final NotificationManager manager = activity.getSystemService(NotificationManager.class);
        for (final String tag : new String[]{"kanal-1", "kanal-2"}) {
            // Both notifications share id 0 and differ only by tag, so removing just one proves
            // the tag picks which one is cancelled.
            manager.notify(tag, 0, new Notification.Builder(activity, "edes_mesajlar")
                    .setSmallIcon(R.drawable.ic_bildirim).build());
        }
        call("cancelNotification", Collections.singletonMap("tag", "kanal-1"));
        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals("kanal-2", manager.getActiveNotifications()[0].getTag());
    }

    @Test
    public void lockScreenCallTurnsOnOnlyForTrue() {
        final ShadowActivity screen = shadowOf(activity);
        call("lockScreenCall", Collections.singletonMap("on", true));
        assertTrue(screen.getShowWhenLocked() && screen.getTurnScreenOn());
        // Only Boolean true switches the flags on. The string "true" is not equal to it, so both
        // flags turn off.
        call("lockScreenCall", Collections.singletonMap("on", "true"));
        assertFalse(screen.getShowWhenLocked() || screen.getTurnScreenOn());
    }
}
