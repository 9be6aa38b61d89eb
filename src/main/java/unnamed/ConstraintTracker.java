/*
 * Holds only the log tag for constraint tracker messages; never instantiated.
 */
package unnamed;

public final class ConstraintTracker {
    public static final String TAG = "ConstraintTracker";

    private ConstraintTracker() {
    }
}
