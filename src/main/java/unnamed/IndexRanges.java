package unnamed;

import java.util.Collection;

public final class IndexRanges {
    private IndexRanges() {
    }

    /**
     * The valid indices of the collection, 0 to size - 1.
     */
    public static IndexRange indices(Collection collection) {
        return new IndexRange(0, collection.size() - 1);
    }
}
