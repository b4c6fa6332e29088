/*
 * Checks the kotlin.a collection helpers from Java: indexed iteration, list builders, array
 * lookups that accept null, and removal by predicate.
 */
package kotlin.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class CollectionHelpersTest {

    @Test
    public void indexedIterationStartsAtZeroOnEveryIterator() {
        List<String> items = Arrays.asList("a", "b");
        // The iterable is built from a function that returns a fresh iterator, and each iterator()
        // call must restart the index at 0, as both rounds check.
        IndexedIterable<String> indexed = new IndexedIterable<>(items::iterator);
        for (int round = 0; round < 2; round++) {
            Iterator<IndexedItem<String>> it = indexed.iterator();
            assertEquals(new IndexedItem<>(0, "a"), it.next());
            assertEquals(new IndexedItem<>(1, "b"), it.next());
            assertFalse(it.hasNext());
        }
    }

    @Test
    public void buildersAndArrayLookups() {
        assertEquals(Arrays.asList("x", "y"), ListBuildersKt.listOf("x", "y"));
        assertTrue(ListBuildersKt.emptyReadOnlyList().isEmpty());
        ArrayList<String> list = ListBuildersKt.arrayListOf("x");
        list.add("y");
        assertEquals(Arrays.asList("x", "y"), list);

        String[] array = {"a", null, "b"};
        assertTrue(ArrayHelpersKt.contains(array, "b"));
        assertFalse(ArrayHelpersKt.contains(array, "c"));
        // indexOf also matches null: the null sits at index 1.
        assertEquals(1, ArrayHelpersKt.indexOf(array, null));
        assertEquals("a", ArrayHelpersKt.firstOrNull(array));
        assertNull(ArrayHelpersKt.firstOrNull(new String[0]));
    }

    @Test
    public void removalByPredicateRemovesTheAcceptedElements() {
        // Copied into an ArrayList because a list from Arrays.asList cannot remove elements;
        // removing the evens 2 and 4 leaves 1 and 3 and returns true, and a predicate matching
        // nothing returns false.
        List<Integer> numbers = new ArrayList<>(Arrays.asList(1, 2, 3, 4));
        assertTrue(MutableCollectionHelpersKt.removeAll(numbers, n -> n % 2 == 0));
        assertEquals(Arrays.asList(1, 3), numbers);
        assertFalse(MutableCollectionHelpersKt.removeAll(numbers, n -> n > 10));
    }
}
