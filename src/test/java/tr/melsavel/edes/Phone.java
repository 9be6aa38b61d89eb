package tr.melsavel.edes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

import unnamed.ChannelCall;
import unnamed.ChannelResult;

/**
 * The parts of a phone that Robolectric lacks, for the start and the tests: a contacts provider, the
 * location switch, an SMS service that reports each part it is handed, and a default ringtone that
 * sounds; and the Flutter side's end of a channel, which sends a call and waits for its answer.
 */
public final class Phone {
    private Phone() {
    }

    public static void setUp(boolean locationOn) {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        // Robolectric has no "isms" service; this one answers every question with no or nothing.
        final Binder binder = new Binder();
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
                ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                (proxy, method, args) -> method.getReturnType() == IBinder.class ? binder
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? 0 : null));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        Sms.silent.clear();
        Sms.failing.clear();
        Sms.refused.clear();
    }

    /** Serves the rows {contact id, name, number} as the phone's contacts. */
    public static void contacts(Object[]... rows) {
        Contacts.rows = rows;
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Sends a call as the Flutter side does and runs the main looper until it is answered. */
    public static Answer call(MainActivity activity, String channel, String method, Map<String, Object> arguments) {
        final Answer answer = new Answer();
        activity.engine.executor.binaryMessenger.send(channel, new ChannelCall(method, arguments), answer);
        await(answer, 60);
        return answer;
    }

    /** Runs the main looper on, 0.1 s a step, until the answer comes or the seconds have passed. */
    public static void await(Answer answer, int seconds) {
        for (int step = 0; !answer.done && step < seconds * 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The Flutter side's record of one call's answer. */
    public static final class Answer implements ChannelResult {
        public boolean done;
        public Object value;
        public String error;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            done = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            done = true;
            error = code + ": " + message;
        }

        @Override
        public void notImplemented() {
            done = true;
            notImplemented = true;
        }

        @Override
        public String toString() {
            return notImplemented ? "notImplemented" : error != null ? "error " + error : "success " + value;
        }
    }

    /** The phone's contacts: one row for each phone number, refused without READ_CONTACTS. */
    public static final class Contacts extends ContentProvider {
        static Object[][] rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CONTACTS, "contacts");
            final MatrixCursor cursor = new MatrixCursor(projection);
            for (final Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The SMS service: each part handed to it is reported sent, failed for a failing number, not at
     * all for a silent one; a refused number is not taken, as without the SMS permission.
     */
    @Implements(SmsManager.class)
    public static class Sms extends ShadowSmsManager {
        public static final Set<String> silent = new HashSet<>();
        public static final Set<String> failing = new HashSet<>();
        public static final Set<String> refused = new HashSet<>();

        @Implementation
        @Override
        protected void sendMultipartTextMessage(String to, String center, ArrayList<String> parts,
                ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
            if (refused.contains(to)) {
                throw new SecurityException("Sending SMS message: uid does not have SEND_SMS");
            }
            super.sendMultipartTextMessage(to, center, parts, sent, delivered);
            if (silent.contains(to)) {
                return;
            }
            for (final PendingIntent part : sent) {
                try {
                    part.send(RuntimeEnvironment.getApplication(), failing.contains(to)
                            ? SmsManager.RESULT_ERROR_GENERIC_FAILURE : Activity.RESULT_OK, null);
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
