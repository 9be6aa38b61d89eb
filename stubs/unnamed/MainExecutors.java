// Stand-in for Google Play services' main thread executor.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainExecutors {
    private MainExecutors() {
    }

    public static final Executor MAIN_THREAD =
            command -> new Handler(Looper.getMainLooper()).post(command);
}
