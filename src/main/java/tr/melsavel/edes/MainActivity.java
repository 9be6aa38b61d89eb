/*
 * Hosts the Flutter UI and creates two notification channels at startup, one for messages and one
 * for calls. It answers platform calls on two method channels. handleMethodCall dispatches by
 * method name to a location-settings check, ringtone control, notification settings, the
 * CallService foreground service, lock-screen display, contact reading and bulk SMS sending. Two
 * instance fields carry state between calls: ringtone is replaced by ringStart and cleared by
 * ringStop, and pendingResult is answered once in onActivityResult. SMS sending shares per-number
 * arrays and flags between the send loop, a broadcast receiver and a 30-second timer, and
 * reportSmsResult replies at most once.
 */
package tr.melsavel.edes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.WorkSource;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.WindowManager;

import com.google.android.gms.location.LocationRequest;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.io.CloseableKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityTask;
import unnamed.ApiSettings;
import unnamed.BooleanHolder;
import unnamed.ChannelBinding;
import unnamed.ChannelCall;
import unnamed.ChannelCallHandler;
import unnamed.ChannelResult;
import unnamed.ChannelSupport;
import unnamed.Checks;
import unnamed.CollectionSizes;
import unnamed.DefaultApiOptions;
import unnamed.EngineExecutor;
import unnamed.EngineFragment;
import unnamed.EngineHandle;
import unnamed.FailureCallback;
import unnamed.FlutterHostActivity;
import unnamed.IndexIterator;
import unnamed.IndexRange;
import unnamed.IndexRanges;
import unnamed.LocationServiceState;
import unnamed.LocationSettingsClient;
import unnamed.LocationSettingsQuery;
import unnamed.MainExecutors;
import unnamed.Maps;
import unnamed.PendingTask;
import unnamed.PluginRegistrant;
import unnamed.PriorityChecks;
import unnamed.ResultCallback;
import unnamed.SmsSentReceiver;
import unnamed.SuccessListenerAdapter;
import unnamed.ValueHolder;
import unnamed.ValuePair;

public final class MainActivity extends FlutterHostActivity {
    /**
     * Request code that onActivityResult matches; results arriving with any other code leave
     * pendingResult untouched.
     */
    public final int activityRequestCode = 4711;
    /**
     * Holds at most one ringtone: ringStart stops the previous one before replacing it, and
     * ringStop stops it and sets the field to null.
     */
    public Ringtone ringtone;
    /**
     * Channel reply waiting for an activity result; onActivityResult answers it with a boolean and
     * then clears it.
     */
    public ChannelResult pendingResult;

    public MainActivity() {
    }

    @Override
    public final void onCreate(Bundle kayitliDurum) {
        super.onCreate(kayitliDurum);
        // Channels exist only from API 26, so older versions skip creation entirely and use no
        // channel.
        if (Build.VERSION.SDK_INT >= 26) {
            ChannelSupport.ensureAvailable();
            final NotificationChannel kanal = new NotificationChannel(
                    "edes_mesajlar",
                    "Mesajlar ve anılmalar",
                    NotificationManager.IMPORTANCE_HIGH);
            kanal.setDescription("Özel mesajlar ve kanalda rumuzun yazıldığında");
            kanal.enableVibration(true);
            final NotificationManager yonetici = getSystemService(
                    NotificationManager.class);
            if (yonetici != null) {
                yonetici.createNotificationChannel(kanal);
            }
            ChannelSupport.ensureAvailable();
            final NotificationChannel aramaKanali = new NotificationChannel(
                    "edes_aramalar",
                    "Sesli aramalar",
                    NotificationManager.IMPORTANCE_HIGH);
            aramaKanali.setDescription("Özel sohbetten gelen sesli aramalar");
            aramaKanali.enableVibration(true);
            // The pattern alternates delay and vibration in milliseconds: start at once, then
            // vibrate 800 ms, pause 600 ms, three times over.
            aramaKanali.setVibrationPattern(new long[]{0, 800, 600, 800, 600, 800});
            // Uses the device's default ringtone with ringtone usage attributes, so incoming calls
            // on this channel sound like a phone call rather than a short notification tone.
            aramaKanali.setSound(
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());
            final NotificationManager yonetici2 = getSystemService(
                    NotificationManager.class);
            if (yonetici2 != null) {
                yonetici2.createNotificationChannel(aramaKanali);
            }
        }
    }

    @Override
    public final void configureFlutterEngine(EngineHandle flutterEngine) {
        final EngineExecutor messenger = flutterEngine.executor;
        // Prefers the held fragment and otherwise looks one up by its "flutter_fragment" tag;
        // either may be null.
        final EngineFragment panelFragmani = flutterFragment != null
                ? flutterFragment : (EngineFragment) fragmentManager().findByTag("flutter_fragment");
        // Generated plugins are registered when there is no fragment, or when the fragment's
        // delegate has engineFromHost false.
        if (panelFragmani == null || !panelFragmani.delegate.engineFromHost) {
            PluginRegistrant.registerGeneratedPlugins(flutterEngine);
        }
        // Two channels on the same messenger each get a handler holding this activity; the integer
        // 0 or 1 is the only thing that tells the two handlers apart.
        new ChannelBinding(
                messenger.binaryMessenger,
                "tr.melsavel.edes/sistem"
        ).setHandler(
                new ChannelCallHandler(this, 0)
        );
        new ChannelBinding(
                messenger.binaryMessenger,
                "tr.melsavel.edes/indirme"
        ).setHandler(
                new ChannelCallHandler(this, 1)
        );
    }

    public static final void handleMethodCall(
            final MainActivity activity,
            ChannelCall call,
            final ChannelResult result
    ) {
        // Any method name not listed falls through to notImplemented.
        switch (call.method) {
            case "enableLocation": {
                final ArrayList liste = new ArrayList();
                Checks.requireArgument("intervalMillis must be greater than or equal to 0", 10000L >= 0L);
                PriorityChecks.validatePriority(100);
                // Builds a single request with priority 100 and 10000 ms interval values, then
                // asks whether the device's location settings satisfy it.
                liste.add(new LocationRequest(100, 10000L, 10000L, 10000L, Long.MAX_VALUE,
                        Long.MAX_VALUE, Integer.MAX_VALUE, 0.0F, true, 10000L, 0, 0, false,
                        new WorkSource(null), null));
                final LocationSettingsQuery ayarIstegi = new LocationSettingsQuery(liste, true, false);
                final int konumDurumu = LocationServiceState.code;
                final PendingTask gorev = new LocationSettingsClient(
                        activity, activity, LocationSettingsClient.api, DefaultApiOptions.NONE,
                        ApiSettings.DEFAULT)
                        .checkLocationSettings(ayarIstegi);
                // Success is delivered on the main thread. Both outcomes are passed to callback
                // objects that hold the channel result, so the reply comes from those callbacks
                // rather than from this method.
                gorev.addOnSuccessListener(MainExecutors.MAIN_THREAD,
                        new SuccessListenerAdapter(9, new ResultCallback(7, result)));
                gorev.addOnFailureListener(new FailureCallback(10, activity, result));
                break;
            }
            case "readContacts": {
                // Rehber okuma ayrı bir iş parçacığında yapılır.
                new Thread(new ActivityTask(11, activity, result)).start();
                break;
            }
            case "ringStop": {
                // Stops whatever ringtone is held, then clears the field, so a repeated ringStop
                // is harmless and replies success.
                final Ringtone zil = activity.ringtone;
                if (zil != null) {
                    zil.stop();
                }
                activity.ringtone = null;
                result.success(null);
                break;
            }
            case "bringToFront": {
                try {
                    // NEW_TASK lets this start from a non-activity context. REORDER_TO_FRONT moves
                    // an existing MainActivity up instead of creating a duplicate.
                    activity.startActivity(new Intent(activity, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                } catch (final Exception e) {
                    // Başlatılamazsa yok sayılır
                }
                // The caller gets success even when the start threw and was ignored.
                result.success(null);
                break;
            }
            case "ringStart": {
                final Ringtone eski = activity.ringtone;
                if (eski != null) {
                    eski.stop();
                }
                // getRingtone can return null; the field then becomes null, nothing plays, and the
                // reply is still success.
                final Ringtone zil = RingtoneManager.getRingtone(
                        activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                activity.ringtone = zil;
                if (zil != null) {
                    zil.play();
                }
                result.success(null);
                break;
            }
            case "openNotificationSettings": {
                final Intent ayar;
                // API 26+ opens this app's notification page; older versions fall back to the app
                // details screen, addressed by a package: URI.
                if (Build.VERSION.SDK_INT >= 26) {
                    ayar = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                } else {
                    ayar = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse(
                                    "package:" + activity.getPackageName()));
                }
                activity.startActivity(ayar.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                result.success(null);
                break;
            }
            case "callServiceStart": {
                // video is true only when the argument is exactly Boolean.TRUE; a missing or
                // non-boolean value gives false.
                final Intent hizmet = new Intent(activity, CallService.class)
                        .putExtra("video", Checks.areEqual(call.argument("video"), Boolean.TRUE));
                try {
                    // On API 26+ a foreground-service start must be followed by startForeground,
                    // which CallService does in onStartCommand. Start failures are ignored and the
                    // reply is still success.
                    if (Build.VERSION.SDK_INT >= 26) {
                        activity.startForegroundService(hizmet);
                    } else {
                        activity.startService(hizmet);
                    }
                } catch (final Exception e) {
                    // Başlatılamazsa yok sayılır
                }
                result.success(null);
                break;
            }
            case "callServiceStop": {
                activity.stopService(new Intent(activity, CallService.class));
                result.success(null);
                break;
            }
            case "cancelNotification": {
                final NotificationManager yonetici3 = activity.getSystemService(
                        NotificationManager.class);
                if (yonetici3 != null) {
                    // Cancels the notification posted with this tag and id 0; a null tag cancels
                    // the untagged id-0 notification.
                    yonetici3.cancel((String) call.argument("tag"), 0);
                }
                result.success(null);
                break;
            }
            case "lockScreenCall": {
                final boolean on = Checks.areEqual(call.argument("on"), Boolean.TRUE);
                // API 27+ sets the activity flags directly; older versions add or clear the
                // equivalent window flags, so on=false undoes on=true on either path.
                if (Build.VERSION.SDK_INT >= 27) {
                    activity.setShowWhenLocked(on);
                    activity.setTurnScreenOn(on);
                } else if (on) {
                    activity.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                }
                result.success(null);
                break;
            }
            case "sendSms": {
                // Metni her numaraya bölümler halinde gönderir; bölüm sonuçları yayın alıcısıyla toplanır.
                final List telefonlar = (List) call.argument("phones");
                // A missing "phones" argument becomes an empty list, and a missing "text" becomes
                // an empty string.
                final List numaralar = telefonlar == null ? EmptyList.INSTANCE : telefonlar;
                String metin = (String) call.argument("text");
                if (metin == null) {
                    metin = "";
                }
                // With no numbers there is nothing to send, so the reply is all zeros with an
                // empty error, and no receiver is registered.
                if (numaralar.isEmpty()) {
                    result.success(Maps.mapOf(new ValuePair("sent", 0),
                            new ValuePair("failed", 0), new ValuePair("pending", 0),
                            new ValuePair("error", "")));
                    break;
                }
                // From API 31 the SmsManager is taken from the activity; older versions use the
                // default instance.
                final SmsManager yonetici = Build.VERSION.SDK_INT >= 31
                        ? activity.getSystemService(SmsManager.class)
                        : SmsManager.getDefault();
                // The nanoTime suffix gives each sendSms call its own broadcast action, so results
                // from overlapping sends reach only their own receiver.
                final String eylem = "tr.melsavel.edes.SMS_SENT." + System.nanoTime();
                // The text is split once and the same parts are sent to every number. For example,
                // if it splits into 3 parts, each entry of parcaAdedi starts at 3.
                final ArrayList<String> parcalar = yonetici.divideMessage(metin);
                // Her numara için beklenen bölüm sonucu sayısı
                final int[] parcaAdedi = new int[numaralar.size()];
                for (int i=0; i<parcaAdedi.length; i++) {
                    parcaAdedi[i] = parcalar.size();
                }
                // hatali marks numbers whose send call threw. hataTuru holds the error kind, ""
                // until a failure, and bitti stops a second report.
                final boolean[] hatali = new boolean[numaralar.size()];
                final ValueHolder hataTuru = new ValueHolder();
                hataTuru.value = "";
                final BooleanHolder bitti = new BooleanHolder();
                final Handler anaIsleyici = new Handler(Looper.getMainLooper());
                // The holder is filled after construction so the receiver can receive a reference
                // to its own holder; reportSmsResult unregisters through that same holder.
                final ValueHolder receiver = new ValueHolder();
                receiver.value = new SmsSentReceiver(
                        result,
                        bitti,
                        hataTuru,
                        receiver,
                        numaralar,
                        activity,
                        parcaAdedi,
                        hatali
                );
                final IntentFilter filtre = new IntentFilter(eylem);
                // API 33 requires an export flag; NOT_EXPORTED keeps other apps from delivering
                // this action to the receiver.
                if (Build.VERSION.SDK_INT >= 33) {
                    activity.registerReceiver(
                            (BroadcastReceiver) receiver.value, filtre,
                            Context.RECEIVER_NOT_EXPORTED);
                } else {
                    activity.registerReceiver(
                            (BroadcastReceiver) receiver.value, filtre);
                }
                int sira = 0;
                int istekSayaci = 0;
                // sira is the number's position and is used as the "index" extra and the hatali
                // slot. It is incremented after the try block, so a failed number still advances
                // it.
                for (final Object numaraNesnesi : numaralar) {
                    final String numara = (String) numaraNesnesi;
                    try {
                        final ArrayList<PendingIntent> parcaNiyetleri = new ArrayList<>();
                        for (int j = 0; j < parcalar.size(); j++) {
                            // setPackage confines the broadcast to this app, and the index extra
                            // tells the receiver which number a part result belongs to.
                            final Intent sonucNiyeti = new Intent(eylem)
                                    .setPackage(activity.getPackageName())
                                    .putExtra("index", sira);
                            // Each part needs a distinct request code so its PendingIntent is not
                            // merged with another. The masked nanoTime plus a running counter
                            // keeps codes distinct within one call, and ONE_SHOT lets each fire
                            // only once.
                            final int istekKodu = (int) (System.nanoTime() & 0x7fffffffL) + istekSayaci;
                            istekSayaci++;
                            parcaNiyetleri.add(PendingIntent.getBroadcast(
                                    activity,
                                    istekKodu,
                                    sonucNiyeti,
                                    PendingIntent.FLAG_IMMUTABLE
                                    | PendingIntent.FLAG_ONE_SHOT));
                        }
                        yonetici.sendMultipartTextMessage(
                                numara, null, parcalar,
                                parcaNiyetleri, null);
                    } catch (final Exception e) {
                        // A failure marks only this number; later numbers are still tried. A later
                        // failure overwrites hataTuru, so the reported error kind comes from the
                        // last failure: SecurityException gives "permission", anything else gives
                        // "generic".
                        hatali[sira] = true;
                        hataTuru.value = e instanceof SecurityException
                                ? "permission"
                                : "generic";
                    }
                    sira++;
                }
                // One shared closure over the same state, so the timer path and the immediate path
                // report identically.
                final Runnable nihai = () -> reportSmsResult(
                        result,
                        bitti,
                        receiver,
                        hataTuru,
                        numaralar,
                        activity,
                        parcaAdedi,
                        hatali
                );
                final IndexRange dizinleri = IndexRanges.indices(numaralar);
                // Scans for any number whose send did not throw. For example, hatali
                // {true,false,true} sets hepsiHatali to false.
                boolean hepsiHatali = true;
                if (!((Object) dizinleri instanceof Collection) || !(
                        (Collection) (Object) dizinleri).isEmpty()
                ) {
                    final IndexIterator yineleyici = dizinleri.iterator();
                    while (yineleyici.hasMore) {
                        if (!hatali[yineleyici.nextInt()]) {
                            hepsiHatali = false;
                            break;
                        }
                    }
                } else {
                    nihai.run();
                    break;
                }
                // If every send threw, no part result can arrive, so the reply is sent at once
                // instead of after the wait.
                if (hepsiHatali) {
                    nihai.run();
                    break;
                } else {
                    // Gönderilen bölümlerin sonuçları için en çok 30 saniye beklenir
                    anaIsleyici.postDelayed(nihai, 30000L);
                    break;
                }
            }
            default:
                result.notImplemented();
        }
    }

    public static final void reportSmsResult(
            ChannelResult result,
            BooleanHolder bitti,
            ValueHolder receiver,
            ValueHolder hataTuru,
            List numaralar,
            MainActivity activity,
            int[] parcaAdedi,
            boolean[] hatali
    ) {
        // The flag makes repeat calls return without replying, so the channel result is answered
        // at most once even though more than one holder of this state can reach it.
        if (bitti.value) {
            return;
        }
        // Sonuç yalnızca bir kez bildirilir.
        bitti.value = true;
        // The receiver may already be unregistered; that exception is swallowed so the counts are
        // still reported.
        try {
            activity.unregisterReceiver((BroadcastReceiver) receiver.value);
        } catch (final Exception e) {
            // Alıcı kaydı silinemezse yok sayılır
        }
        int gonderildi = 0;
        int basarisiz = 0;
        int beklemede = 0;
        // A thrown send counts as failed whatever its count. Otherwise a count of 0 counts as sent
        // and anything else as pending. Nothing in this method lowers the counts; the receiver
        // holds the same array. For example, parcaAdedi {0,2,0} with hatali {false,false,true}
        // gives sent 1, pending 1, failed 1.
        for (int i=0; i<numaralar.size(); i++) {
            if (hatali[i]) {
                basarisiz += 1;
            } else if (parcaAdedi[i] == 0) {
                gonderildi += 1;
            } else {
                beklemede += 1;
            }
        }
        // The error field is "" when no send threw; otherwise it is "permission" or "generic".
        result.success(
                Maps.mapOf(new ValuePair("sent", gonderildi),
                        new ValuePair("failed", basarisiz), new ValuePair("pending", beklemede),
                        new ValuePair("error", hataTuru.value)));
    }

    @Override
    public final void onActivityResult(int istekKodu, int sonucKodu, Intent intent) {
        super.onActivityResult(istekKodu, sonucKodu, intent);
        // A result with the matching code is answered even when no reply is waiting; the field is
        // cleared either way.
        if (istekKodu == this.activityRequestCode) {
            final ChannelResult bekleyen = this.pendingResult;
            if (bekleyen != null) {
                // Any code other than RESULT_OK answers false.
                bekleyen.success(sonucKodu == RESULT_OK);
            }
            this.pendingResult = null;
        }
    }

    /**
     * Returns one map per contact, with a name and a list of phones, in display-name order. If the
     * query returns no cursor, the result is an empty list.
     */
    public final ArrayList getContacts() throws IOException {
        final Map rehber = new LinkedHashMap();
        // Queries phone-number rows, not contacts, so a contact with several numbers appears on
        // several rows. The rows are sorted by display name using localized collation.
        final Cursor imlec = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                },
                null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        if (imlec != null) {
            try {
                while (imlec.moveToNext()) {
                    final long kimlik = imlec.getLong(0);
                    // A null name becomes ""; the name is taken from the contact's first row only.
                    final String ad = imlec.getString(1) == null ? "" : imlec.getString(1);
                    final String numara = imlec.getString(2);
                    // Rows without a number are skipped, so a contact with no numbers never
                    // appears.
                    if (numara == null) {
                        continue;
                    }
                    // Rows are grouped by contact id, and the LinkedHashMap keeps the sorted
                    // first-seen order. For example, rows (5,"X","111"), (5,"X","111"),
                    // (5,"X","222") give a single entry X with phones [111, 222], because the set
                    // drops the repeated string.
                    ValuePair kisi = (ValuePair) rehber.get(kimlik);
                    if (kisi == null) {
                        kisi = new ValuePair(ad, new LinkedHashSet());
                        rehber.put(kimlik, kisi);
                    }
                    ((Set) kisi.second).add(numara);
                }
            } catch (final Throwable e) {
                // On any failure the cursor is closed before the exception is rethrown, so the
                // cursor is closed on both paths.
                CloseableKt.closeFinally(imlec, e);
                throw e;
            }
            imlec.close();
        }
        // Each grouped pair becomes a map with "name" and "phones" keys, and each contact's number
        // set becomes a list in insertion order.
        final Iterable tumu = rehber.values();
        final ArrayList sonuc = new ArrayList(CollectionSizes.sizeOrDefault(tumu));
        for (final Object kisiO : tumu) {
            final ValuePair kisi = (ValuePair) kisiO;
            sonuc.add(Maps.mapOf(
                    new ValuePair("name", kisi.first),
                    new ValuePair("phones", CollectionsKt.toList((Set) kisi.second))));
        }
        return sonuc;
    }
}
