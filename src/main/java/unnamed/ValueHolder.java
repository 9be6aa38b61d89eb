package unnamed;

/**
 * A value that a lambda or receiver can change after capture.
 */
public final class ValueHolder {
    public Object value;
}
