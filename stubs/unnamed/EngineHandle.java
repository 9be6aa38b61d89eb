// Stand-in for the Flutter engine: it holds the executor whose messenger carries channel calls.
package unnamed;

public final class EngineHandle {
    public final EngineExecutor executor = new EngineExecutor();
}
