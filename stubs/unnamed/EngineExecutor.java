// Stand-in for the Flutter engine's Dart executor: it holds the messenger between the Flutter side
// and the platform side.
package unnamed;

public final class EngineExecutor {
    public final MessageRelay binaryMessenger = new MessageRelay();
}
