package unnamed;

import tr.melsavel.edes.MainActivity;

/**
 * The failure listener of enableLocation. A failure that carries its fix keeps the result in
 * pendingResult and starts the fix for activityRequestCode, so onActivityResult answers it; any
 * other failure answers false.
 */
public final class FailureCallback implements PendingTask.FailureListener {
    public final MainActivity activity;
    public final ChannelResult result;

    public FailureCallback(int id, MainActivity activity, ChannelResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onFailure(Exception failure) {
        if (failure instanceof LocationSettingsClient.ResolvableFailure) {
            activity.pendingResult = result;
            activity.startActivityForResult(
                    ((LocationSettingsClient.ResolvableFailure) failure).resolution,
                    activity.activityRequestCode);
        } else {
            result.success(Boolean.FALSE);
        }
    }
}
