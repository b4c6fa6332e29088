package im.dlg.runtime.function;

/**
 * Told a value: a result, an error, an update.
 */
public interface ResultListener<T> {
    /**
     * Receives one value per call and returns nothing to the caller.
     */
    void accept(T value);
}
