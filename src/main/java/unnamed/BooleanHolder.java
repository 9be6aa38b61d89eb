package unnamed;

/**
 * A flag that a lambda or receiver can change after capture.
 */
public final class BooleanHolder {
    public boolean value;
}
