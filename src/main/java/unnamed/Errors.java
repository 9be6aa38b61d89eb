/*
 * Throws IndexOutOfBoundsException with the given message; the method never returns normally.
 */
package unnamed;

public final class Errors {
    private Errors() {
    }

    public static void throwIndexError(String message) {
        throw new IndexOutOfBoundsException(message);
    }
}
