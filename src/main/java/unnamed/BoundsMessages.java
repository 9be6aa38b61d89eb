/*
 * Builds an index error message; outOfBounds("index", 5, 3) gives "index: 5, size: 3".
 */
package unnamed;

public final class BoundsMessages {
    private BoundsMessages() {
    }

    public static String outOfBounds(String name, int index, int size) {
        return name + ": " + index + ", size: " + size;
    }
}
