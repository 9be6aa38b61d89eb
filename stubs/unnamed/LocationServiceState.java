// Stand-in for Google Play services' location service state; its code is read and not used.
package unnamed;

public final class LocationServiceState {
    public static int code;

    private LocationServiceState() {
    }
}
