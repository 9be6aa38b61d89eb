// Stand-in for the Flutter embedding's host activity (the renderer and Dart runtime are not in
// this code): it makes the engine in onCreate, hands it to configureFlutterEngine, and keeps it in
// `engine`, where the Flutter side sends its method calls.
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class FlutterHostActivity extends Activity {
    /** The fragment that shows Flutter, if this activity has one; this app has none. */
    public EngineFragment flutterFragment;
    public EngineHandle engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new EngineHandle();
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(EngineHandle flutterEngine) {
    }

    public final Fragments fragmentManager() {
        return new Fragments(getFragmentManager());
    }

    /** Looks up the fragments added to this activity. */
    public static final class Fragments {
        private final FragmentManager manager;

        Fragments(FragmentManager manager) {
            this.manager = manager;
        }

        public Fragment findByTag(String tag) {
            return manager.findFragmentByTag(tag);
        }
    }
}
