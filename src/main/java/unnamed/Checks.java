package unnamed;

import java.util.Objects;

/**
 * Argument and equality checks used by MainActivity.
 */
public final class Checks {
    private Checks() {
    }

    /**
     * Null-safe equality, so a missing argument compares unequal to Boolean.TRUE.
     */
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void requireArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
