// Stand-in for Google Play services' Task: the outcome of a settings check, handed to each listener.
// Listeners run on the main thread, as the served Task runs them.
package unnamed;

import java.util.concurrent.Executor;

public final class PendingTask {
    private final Object result;
    private final Exception failure;

    private PendingTask(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    static PendingTask succeeded(Object result) {
        return new PendingTask(result, null);
    }

    static PendingTask failed(Exception failure) {
        return new PendingTask(null, failure);
    }

    public void addOnSuccessListener(Executor executor, SuccessListener listener) {
        if (failure == null) {
            executor.execute(() -> listener.onSuccess(result));
        }
    }

    public void addOnFailureListener(FailureListener listener) {
        if (failure != null) {
            MainExecutors.MAIN_THREAD.execute(() -> listener.onFailure(failure));
        }
    }

    public interface SuccessListener {
        void onSuccess(Object result);
    }

    public interface FailureListener {
        void onFailure(Exception failure);
    }
}
