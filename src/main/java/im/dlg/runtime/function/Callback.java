package im.dlg.runtime.function;

/**
 * Told how a step ended, whichever way: its result, or the error it failed with.
 */
public interface Callback<R, E> {
    /**
     * In AsyncRunner.after, error is null on success and result is null on failure.
     */
    void accept(R result, E error);
}
