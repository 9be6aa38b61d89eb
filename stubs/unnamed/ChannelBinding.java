// Stand-in for Flutter's method channel: it binds a handler to a channel name on the messenger.
package unnamed;

public final class ChannelBinding {
    private final MessageRelay relay;
    private final String name;

    public ChannelBinding(MessageRelay relay, String name) {
        this.relay = relay;
        this.name = name;
    }

    public void setHandler(CallHandler handler) {
        relay.bind(name, handler);
    }

    /** Answers the method calls that arrive on a channel. */
    public interface CallHandler {
        void onMethodCall(ChannelCall call, ChannelResult result);
    }
}
