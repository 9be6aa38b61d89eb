// Stand-in for the Flutter fragment: only its delegate's engineFromHost flag is read.
package unnamed;

import android.app.Fragment;

public class EngineFragment extends Fragment {
    public final Delegate delegate = new Delegate();

    public static final class Delegate {
        /** Set when the host activity, not the fragment, provides the engine. */
        public boolean engineFromHost;
    }
}
