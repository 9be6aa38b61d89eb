/*
 * Walks an IndexedList in both directions while refusing add and set. A cursor sits between
 * elements, from 0 to the list size: next reads at the cursor and then advances, previous steps
 * back and then reads. The size is captured once at construction, and hasNext and next bound
 * against that saved value.
 */
package unnamed;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends BaseIterator implements ListIterator {

    public final IndexedList list;
    public final int size;
    public int cursor;

    public ReadOnlyListIterator(IndexedList list, int position) {
        super(4);
        this.list = list;
        int size = list.size();
        this.size = size;
        // A position equal to size is allowed and places the cursor after the last element; a list
        // of size 3 accepts 0 to 3.
        if (position < 0 || position > size) {
            Errors.throwIndexError(BoundsMessages.outOfBounds("index", position, size));
            // If throwIndexError ever returned, throw null would still raise an exception, so a
            // bad position never yields an iterator.
            throw null;
        }
        this.cursor = position;
    }

    public final Object elementAt(int index) {
        return this.list.get(index);
    }

    @Override
    public final void add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return cursor > 0;
    }

    @Override
    public final Object next() {
        // With size 3 and cursor 2, this returns element 2 and leaves the cursor at 3, after which
        // hasNext is false.
        int i = cursor;
        if (i < this.size) {
            this.cursor = i + 1;
            return this.elementAt(i);
        }
        IteratorErrors.throwNoSuchElement();
        return null;
    }

    @Override
    public final int nextIndex() {
        return cursor;
    }

    @Override
    public final Object previous() {
        int i = cursor;
        if (i <= 0) {
            IteratorErrors.throwNoSuchElement();
            return null;
        }
        // Stepping back before reading means next followed by previous returns the same element
        // twice.
        int i2 = i - 1;
        this.cursor = i2;
        return this.elementAt(i2);
    }

    @Override
    public final int previousIndex() {
        // Gives -1 when the cursor is at the start.
        return cursor - 1;
    }

    @Override
    public final void set(Object element) {
        throw new UnsupportedOperationException();
    }
}
