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
        q<String> indexed = new q<>(items::iterator);
        for (int round = 0; round < 2; round++) {
            Iterator<p<String>> it = indexed.iterator();
            assertEquals(new p<>(0, "a"), it.next());
            assertEquals(new p<>(1, "b"), it.next());
            assertFalse(it.hasNext());
        }
    }

    @Test
    public void buildersAndArrayLookups() {
        assertEquals(Arrays.asList("x", "y"), HKt.a("x", "y"));
        assertTrue(HKt.a().isEmpty());
        ArrayList<String> list = HKt.b("x");
        list.add("y");
        assertEquals(Arrays.asList("x", "y"), list);

        String[] array = {"a", null, "b"};
        assertTrue(EKt.a(array, "b"));
        assertFalse(EKt.a(array, "c"));
        assertEquals(1, EKt.b(array, null));
        assertEquals("a", EKt.a(array));
        assertNull(EKt.a(new String[0]));
    }

    @Test
    public void removalByPredicateRemovesTheAcceptedElements() {
        List<Integer> numbers = new ArrayList<>(Arrays.asList(1, 2, 3, 4));
        assertTrue(KKt.a(numbers, n -> n % 2 == 0));
        assertEquals(Arrays.asList(1, 3), numbers);
        assertFalse(KKt.a(numbers, n -> n > 10));
    }
}
