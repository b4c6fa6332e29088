package im.dlg.runtime.function;

/**
 * A one-argument function: a step that turns a value into another.
 */
public interface Mapper<T, R> {
    /**
     * Returns what the value turns into; T and R may be different types.
     */
    R apply(T value);
}
