/*
 * Robolectric tests of enableLocation with the GPS provider on, off or removed. Each launch first
 * sets the phone up with the chosen location state and then builds MainActivity. With location
 * off, the call stays unanswered until the settings screen started for a result comes back.
 */
package tr.melsavel.edes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.LocationManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 2: enableLocation, answered at once or after the user comes back from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class EnableLocationTest {
    private MainActivity launch(boolean locationOn) {
        Phone.setUp(locationOn);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Phone.Answer enableLocation(MainActivity activity) {
        return Phone.call(activity, "tr.melsavel.edes/sistem", "enableLocation", null);
    }

    @Test
    public void locationOnAnswersTrue() {
        // With GPS on, the call answers true at once and opens no screen.
        assertEquals(Boolean.TRUE, enableLocation(launch(true)).value);
    }

    @Test
    public void locationOffWaitsForTheSettingsScreen() {
        for (final int resultCode : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            final MainActivity activity = launch(false);
            final Phone.Answer answer = enableLocation(activity);
            final ShadowActivity screen = shadowOf(activity);
            final ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
            // The settings screen is opened with request code 4711 and the location source
            // settings action.
            assertEquals(4711, settings.requestCode);
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
            // A result for another request code, 4712, must not answer the pending call.
            screen.callOnActivityResult(4712, Activity.RESULT_OK, null);
            assertFalse(answer.done);
            screen.receiveResult(settings.intent, resultCode, null);
            // The settings result answers true only for RESULT_OK, and false for RESULT_CANCELED.
            assertEquals(resultCode == Activity.RESULT_OK, answer.value);
        }
    }

    @Test
    public void noGpsOnTheDeviceAnswersFalse() {
        final MainActivity activity = launch(false);
        // Once the GPS provider is removed, the call answers false instead of waiting on a
        // settings screen.
        shadowOf(activity.getSystemService(LocationManager.class)).removeProvider(LocationManager.GPS_PROVIDER);
        assertEquals(Boolean.FALSE, enableLocation(activity).value);
    }
}
