// Stand-in for Google Play services' LocationRequest, whose 15-argument constructor the served
// class keeps package-private. It keeps only the priority, which the settings check reads.
package com.google.android.gms.location;

import android.os.WorkSource;

public final class LocationRequest {
    private final int priority;

    public LocationRequest(int priority, long intervalMillis, long minUpdateIntervalMillis,
            long maxUpdateDelayMillis, long durationMillis, long expirationRealtimeMillis,
            int maxUpdates, float minUpdateDistanceMeters, boolean waitForAccurateLocation,
            long maxUpdateAgeMillis, int granularity, int throttleBehavior,
            boolean bypass, WorkSource workSource, Object impersonation) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
