package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import tr.melsavel.edes.MainActivity;

/**
 * Counts the sent results of one sendSms call's parts. The "index" extra names the number: a sent
 * part counts off one of its parts, a failed one marks it failed. Once every number is sent or
 * failed, the result is reported.
 */
public final class SmsSentReceiver extends BroadcastReceiver {
    private final ChannelResult result;
    private final BooleanHolder bitti;
    private final ValueHolder hataTuru;
    private final ValueHolder receiver;
    private final List numaralar;
    private final MainActivity activity;
    private final int[] parcaAdedi;
    private final boolean[] hatali;

    public SmsSentReceiver(ChannelResult result, BooleanHolder bitti, ValueHolder hataTuru,
            ValueHolder receiver, List numaralar, MainActivity activity, int[] parcaAdedi,
            boolean[] hatali) {
        this.result = result;
        this.bitti = bitti;
        this.hataTuru = hataTuru;
        this.receiver = receiver;
        this.numaralar = numaralar;
        this.activity = activity;
        this.parcaAdedi = parcaAdedi;
        this.hatali = hatali;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final int sira = intent.getIntExtra("index", 0);
        if (getResultCode() == Activity.RESULT_OK) {
            parcaAdedi[sira]--;
        } else {
            hatali[sira] = true;
            hataTuru.value = "generic";
        }
        for (int i = 0; i < parcaAdedi.length; i++) {
            if (!hatali[i] && parcaAdedi[i] > 0) {
                return;
            }
        }
        MainActivity.reportSmsResult(result, bitti, receiver, hataTuru, numaralar, activity,
                parcaAdedi, hatali);
    }
}
