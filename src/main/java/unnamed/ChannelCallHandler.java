package unnamed;

import tr.melsavel.edes.MainActivity;

/**
 * The handler bound to each of MainActivity's channels: id 0 is "sistem", id 1 "indirme". Both pass
 * the call to MainActivity.handleMethodCall, which dispatches on the method name.
 */
public final class ChannelCallHandler implements ChannelBinding.CallHandler {
    public final MainActivity activity;

    public ChannelCallHandler(MainActivity activity, int id) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(ChannelCall call, ChannelResult result) {
        MainActivity.handleMethodCall(activity, call, result);
    }
}
