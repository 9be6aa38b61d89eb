package unnamed;

import java.util.List;

/**
 * A list read by index, as ReadOnlyListIterator walks it.
 */
public final class IndexedList {
    private final List items;

    public IndexedList(List items) {
        this.items = items;
    }

    public int size() {
        return items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }
}
