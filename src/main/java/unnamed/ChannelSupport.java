package unnamed;

import android.os.Build;

public final class ChannelSupport {
    private ChannelSupport() {
    }

    /**
     * Notification channels exist from API 26 on; callers check the version before they make one.
     */
    public static void ensureAvailable() {
        if (Build.VERSION.SDK_INT < 26) {
            throw new UnsupportedOperationException("Notification channels need API 26");
        }
    }
}
