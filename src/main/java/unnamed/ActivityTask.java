package unnamed;

import tr.melsavel.edes.MainActivity;

/**
 * Reads the contacts off the main thread, then answers on the main thread: the list, or an error
 * when reading fails (for example without the contacts permission).
 */
public final class ActivityTask implements Runnable {
    public final MainActivity activity;
    public final ChannelResult result;

    public ActivityTask(int id, MainActivity activity, ChannelResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            final Object contacts = activity.getContacts();
            activity.runOnUiThread(() -> result.success(contacts));
        } catch (final Exception e) {
            activity.runOnUiThread(() -> result.error("readContacts", e.getMessage(), null));
        }
    }
}
