// Stand-in for Google Play services' location settings request: the location requests to satisfy.
package unnamed;

import java.util.List;

public final class LocationSettingsQuery {
    public final List requests;

    public LocationSettingsQuery(List requests, boolean alwaysShow, boolean needBle) {
        this.requests = requests;
    }
}
