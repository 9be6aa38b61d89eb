/*
 * Tests ReadOnlyListIterator, NoOpDelegate and ConstraintsChangedLambda, each through its public
 * behaviour. The iterator tests share one immutable three-element list and check walking in both
 * directions, position bounds and refused changes. NoOpDelegate is checked for the same failure on
 * each callback. ConstraintsChangedLambda is run under runBlocking, and its output is checked
 * through Robolectric's ShadowLog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Jobs 11 to 13: ReadOnlyListIterator, NoOpDelegate and ConstraintsChangedLambda. */
@RunWith(RobolectricTestRunner.class)
public class CalledByOtherCodeTest {
    /**
     * With three items the valid start positions are 0 to 3, where 3 starts the iterator at the
     * end.
     */
    private static final IndexedList LIST = new IndexedList(Arrays.asList("a", "b", "c"));

    @Test
    public void readOnlyListIteratorWalksBothWays() {
        final ReadOnlyListIterator iterator = new ReadOnlyListIterator(LIST, 0);
        assertEquals(-1, iterator.previousIndex());
        assertEquals("a", iterator.next());
        assertEquals("b", iterator.next());
        assertEquals("c", iterator.next());
        assertFalse(iterator.hasNext());
        // A failed next() leaves the position unchanged, as the check that nextIndex is still 3
        // confirms.
        assertThrows(NoSuchElementException.class, iterator::next);
        assertEquals(3, iterator.nextIndex());
        assertEquals("c", iterator.previous());
        assertEquals("b", iterator.previous());
        assertEquals("a", iterator.previous());
        assertFalse(iterator.hasPrevious());
        assertThrows(NoSuchElementException.class, iterator::previous);

        final ReadOnlyListIterator atEnd = new ReadOnlyListIterator(LIST, 3);
        assertFalse(atEnd.hasNext());
        assertEquals("c", atEnd.previous());
    }

    @Test
    public void readOnlyListIteratorRefusesBadPositionsAndChanges() {
        // -1 and 4 lie just outside 0..3. The message must name the index, the bad position and
        // the size 3.
        for (final int position : new int[]{-1, 4}) {
            final IndexOutOfBoundsException e = assertThrows(IndexOutOfBoundsException.class,
                    () -> new ReadOnlyListIterator(LIST, position));
            assertTrue(e.getMessage().contains("index") && e.getMessage().contains(String.valueOf(position))
                    && e.getMessage().contains("3"));
        }
        final ReadOnlyListIterator iterator = new ReadOnlyListIterator(LIST, 1);
        assertThrows(UnsupportedOperationException.class, () -> iterator.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> iterator.set("d"));
        assertThrows(UnsupportedOperationException.class, iterator::remove);
    }

    @Test
    public void noOpDelegateFailsEveryCallback() {
        // Arguments 1, "" and "" are enough for construction, since every callback fails whatever
        // state the delegate holds.
        final NoOpDelegate delegate = new NoOpDelegate(1, "", "");
        final List<Consumer<Connection>> callbacks = Arrays.asList(delegate::create, delegate::drop,
                delegate::onCreate, delegate::onOpen, delegate::onPreMigrate, delegate::onPostMigrate,
                delegate::check);
        for (final Consumer<Connection> callback : callbacks) {
            assertEquals("NOP delegate should never be called", assertThrows(IllegalStateException.class,
                    () -> callback.accept(new Connection() { })).getMessage());
            // A null connection gives NullPointerException rather than the state error, so the
            // null check comes before the failure.
            assertThrows(NullPointerException.class, () -> callback.accept(null));
        }
    }

    @Test
    public void constraintsChangedLambdaLogsTheTargetOrTellsUnsatisfied() throws InterruptedException {
        final ConstraintTarget target = new ConstraintTarget("upload");
        // The lambda, built with a target, runs as the coroutine block and finishes with Unit. Its
        // log line is read back under ConstraintTracker.TAG.
        assertEquals(Unit.INSTANCE, BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                new ConstraintsChangedLambda(target, null)));
        assertEquals("Constraints changed for " + target,
                ShadowLog.getLogsForTag(ConstraintTracker.TAG).get(0).msg);

        // With the int constructor, invoke answers false for a SatisfiedState and true for any
        // other ConstraintState.
        final ConstraintsChangedLambda unsatisfied = new ConstraintsChangedLambda(2, null);
        assertEquals(false, unsatisfied.invoke(new SatisfiedState(), null));
        assertEquals(true, unsatisfied.invoke(new ConstraintState() { }, null));
    }
}
