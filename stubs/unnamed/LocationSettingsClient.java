// Stand-in for Google Play services' settings client, which needs the Play services app: it checks
// each request against the device's own location providers. Priority 100 (high accuracy) needs GPS
// on; any other priority needs GPS or network on. A provider that is off fails with its fix, the
// system's location settings screen; a device with no such provider fails with no fix.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

public final class LocationSettingsClient {
    public static final Object api = new Object();

    private final Context context;

    public LocationSettingsClient(Context context, Activity activity, Object api,
            DefaultApiOptions options, ApiSettings settings) {
        this.context = context;
    }

    public PendingTask checkLocationSettings(LocationSettingsQuery query) {
        final LocationManager manager = context.getSystemService(LocationManager.class);
        final List<String> present = manager.getAllProviders();
        for (final Object item : query.requests) {
            final String[] providers = ((LocationRequest) item).getPriority() == 100
                    ? new String[]{LocationManager.GPS_PROVIDER}
                    : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            boolean exists = false;
            boolean on = false;
            for (final String provider : providers) {
                exists |= present.contains(provider);
                on |= present.contains(provider) && manager.isProviderEnabled(provider);
            }
            if (!exists) {
                return PendingTask.failed(new Exception("No location provider can satisfy the request"));
            }
            if (!on) {
                return PendingTask.failed(new ResolvableFailure(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
            }
        }
        return PendingTask.succeeded(query);
    }

    /** A settings failure that the user can fix on the screen its resolution starts. */
    public static final class ResolvableFailure extends Exception {
        public final Intent resolution;

        public ResolvableFailure(Intent resolution) {
            super("Location settings are not satisfied");
            this.resolution = resolution;
        }
    }
}
