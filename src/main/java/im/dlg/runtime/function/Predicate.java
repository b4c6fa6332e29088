package im.dlg.runtime.function;

/**
 * A test on a value.
 */
public interface Predicate<T> {
    /**
     * True when the value passes the test, false otherwise.
     */
    boolean test(T value);
}
