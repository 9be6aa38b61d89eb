/*
 * One shared instance, reached through get, writes each message at debug level under the caller's
 * tag.
 */
package unnamed;

import android.util.Log;

/**
 * Debug logging to android.util.Log.
 */
public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
