// Stand-in for the Flutter engine's binary messenger: a call sent on a channel name goes to the
// handler bound under that name, with no encoding between the two sides.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class MessageRelay {
    private final Map<String, ChannelBinding.CallHandler> handlers = new HashMap<>();

    void bind(String channel, ChannelBinding.CallHandler handler) {
        handlers.put(channel, handler);
    }

    /** What the Flutter side does to call a method; with no handler bound the answer is notImplemented. */
    public void send(String channel, ChannelCall call, ChannelResult result) {
        final ChannelBinding.CallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
