package im.dlg.runtime.collections;

import im.dlg.runtime.function.Predicate;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list handed out whole, as one value of an observable value.
 */
public class ItemList<T> extends ArrayList<T> {

    public ItemList() {
    }

    public ItemList(Collection<? extends T> items) {
        super(items);
    }

    /**
     * False for an empty list.
     */
    public boolean anyMatch(Predicate<T> predicate) {
        for (T item : this) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }

    public T first() {
        // Throws IndexOutOfBoundsException on an empty list.
        return get(0);
    }
}
