// Stand-in for Flutter's generated plugin registrant: the app's Flutter plugins are not in this
// code, so there is nothing to register.
package unnamed;

public final class PluginRegistrant {
    private PluginRegistrant() {
    }

    public static void registerGeneratedPlugins(EngineHandle engine) {
    }
}
