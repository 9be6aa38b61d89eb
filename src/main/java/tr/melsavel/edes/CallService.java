/*
 * Keeps the app in the foreground during a call by posting an ongoing, low-importance
 * notification. Tapping the notification reopens MainActivity. The "video" extra picks the
 * notification title and, on API 30 and up, adds the camera service type to the microphone type.
 */
package tr.melsavel.edes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import unnamed.ChannelSupport;

// Sesli/görüntülü arama süresince ön planda bir hizmet çalıştırır.
public final class CallService extends Service {
    /**
     * Channel id used both to create the channel and to build the notification on API 26+, so the
     * two must match.
     */
    private static final String KANAL = "edes_gorusme";
    /**
     * Fixed id, so each start replaces the same ongoing notification instead of adding another.
     */
    private static final int BILDIRIM_ID = 7101;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent girdi, int bayraklar, int baslangic) {
        // A null intent or a missing extra is treated as audio-only.
        final boolean video = girdi != null && girdi.getBooleanExtra("video", false);
        final NotificationManager yonetici =
                getSystemService(NotificationManager.class);
        // Notification channels exist only from API 26, and the builder below needs this channel
        // id on those versions.
        if (Build.VERSION.SDK_INT >= 26) {
            ChannelSupport.ensureAvailable();
            yonetici.createNotificationChannel(new NotificationChannel(
                    KANAL, "Süren görüşme", NotificationManager.IMPORTANCE_LOW));
        }
        // SINGLE_TOP brings back an existing top MainActivity rather than stacking a new one.
        // UPDATE_CURRENT with request code 0 refreshes any earlier matching PendingIntent.
        final PendingIntent dokunma = PendingIntent.getActivity(
                this,
                0,
                new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        final Notification bildirim = (
                Build.VERSION.SDK_INT >= 26
                        ? new Notification.Builder(this, KANAL)
                        : new Notification.Builder(this))
                .setContentTitle(video ? "Görüntülü arama sürüyor" : "Sesli arama sürüyor")
                .setContentText("Görüşmeye dönmek için dokun")
                .setSmallIcon(R.drawable.ic_bildirim)
                .setOngoing(true)
                .setContentIntent(dokunma)
                .build();
        // From API 30 the service types are passed explicitly. With video=true this gives
        // MICROPHONE|CAMERA; with video=false it gives MICROPHONE alone.
        if (Build.VERSION.SDK_INT >= 30) {
            int tur = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
            if (video) tur |= ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
            startForeground(BILDIRIM_ID, bildirim, tur);
        } else {
            startForeground(BILDIRIM_ID, bildirim);
        }
        // If the system kills the service, it is not recreated automatically.
        return START_NOT_STICKY;
    }
}
