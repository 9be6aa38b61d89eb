package unnamed;

import java.util.Iterator;

/**
 * Base of the read-only iterators: remove always throws UnsupportedOperationException.
 */
public abstract class BaseIterator implements Iterator {
    /**
     * Which kind of read-only iterator this is, as its subclass gives it.
     */
    public final int kind;

    protected BaseIterator(int kind) {
        this.kind = kind;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
