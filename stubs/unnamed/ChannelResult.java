// Stand-in for Flutter's method channel result: the platform side answers each call once, and the
// Flutter side, which hands it in, receives the answer.
package unnamed;

public interface ChannelResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
